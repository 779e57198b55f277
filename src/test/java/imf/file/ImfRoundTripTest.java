/*
 * Robolectric tests of the notebook file format, run through the app's DataModel. Each test opens
 * a fresh model in a temporary folder, creates notebooks as the Start page does, and checks what
 * survives an unload and reload. Written and read graphs are compared as strings built by dump,
 * which walks every object reachable from the file's meta object. Helpers build pages, three-point
 * pen strokes, a one-page PDF and a small PNG used as resources.
 */
package imf.file;

// J8 J18 J21 J28 J58 J64 (IMF file format, issue 4): a notebook of every object kind written, closed and read back
// equal; torn files logged, not opened; freed space reused; copies into another file; legacy page index.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import annotation.DrawAnnotation;
import annotation.HighlightAnnotation;
import annotation.PathAnnotation;

import app.background.ColorBackground;
import app.background.GridBackground;
import app.background.ImageBackground;
import app.background.LinedBackground;
import app.background.PdfBackground;
import app.document.DocumentNode;
import app.document.GroupNode;
import app.document.ImfObject;
import app.document.Page;
import app.document.PageElement;
import app.editor.ResourceBackgroundProducer;
import app.editor.link.PageLinkExt;
import app.editor.link.WebLinkExt;
import app.editor.spans.SizeSpan;
import app.editor.spans.UnderlineSpan;
import app.image.ImageElement;
import app.imf.file.DataModel;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.patterns.SpacedPatternProducer;
import app.patterns.TintedPatternProducer;
import app.resource.ImageResource;
import app.resource.IndexedSource;
import app.shapes.LineShape;
import app.shapes.OvalShape;
import app.shapes.PolygonShape;
import app.shapes.RectShape;
import app.text.edit.SpannedTextData;

import com.lanlario.lanlario.imf.objects.text.ImfTextObject;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import imf.primitive.BytesPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * model and notes are reassigned by openModel before every test, so no test sees another's
 * notebooks.
 */
@RunWith(RobolectricTestRunner.class)
public class ImfRoundTripTest {
    /**
     * Gives each test its own root folder, so notebooks and resources never carry over between
     * tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    public DataModel model;
    public ImfFolder notes;

    @Before
    public void openModel() throws Exception {
        // What CoreActivity sets up at start.
        android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
        // Properties, the crash logger and the PDF renderer are set up before the model loads. The
        // renderer is created only when pdfiumCore is not yet set.
        app.core.AppProperties.load(context);
        app.core.AppLog.crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        if (app.core.PdfiumReflection.pdfiumCore == null)
            app.core.PdfiumReflection.pdfiumCore = new com.shockwave.pdfium.PdfiumCore(context);
        // The model is rooted in the temporary folder. ensureEntry makes sure the documents entry
        // exists, and that entry is the folder the tests create notebooks in.
        model = new DataModel(tmp.getRoot());
        model.load();
        model.documentsStore.ensureEntry();
        notes = (ImfFolder) model.documentsStore.entry;
    }

    /** A new notebook as Start's "New Document" makes it, opened. */
    public ImfDataFile create(String name) throws Exception {
        // Creates the named entry and loads it, so imfFile is the open notebook; the assert stops
        // the test early if loading failed.
        ImfDataFile file = notes.files.createNamedEntry(name, true);
        file.loadData();
        assertNotNull(file.imfFile);
        return file;
    }

    /** Closed as the editor leaves it, then opened again by the app's reader. */
    public static ImfFile reopen(ImfDataFile file) {
        // Unloading drops the open notebook and loading parses the file on disk, so the result
        // reflects only what was written.
        file.unloadData();
        file.loadData();
        return file.imfFile;
    }

    public static Page addPage(ImfFile imf, app.background.PageBackground background) {
        // Pages are 595 by 842 and appended after the last page; a null background is passed
        // through unchanged.
        Page page = new Page(imf, 595, 842);
        page.setBackground(background);
        DocumentNode doc = imf.rootObject;
        doc.setPage(doc.getPageCount(), page);
        return page;
    }

    public static DrawAnnotation pen(ImfFile imf, float x, float y) {
        // Starts at (x, y) with width 3 and adds two points, so the finished stroke holds three
        // points, as the round-trip test checks.
        DrawAnnotation stroke = new DrawAnnotation(imf, x, y, 3f, Color.BLUE);
        stroke.addPoint(x + 20, y + 5);
        stroke.addPoint(x + 40, y + 30);
        stroke.finish();
        return stroke;
    }

    /** Every object reachable from o as type names and stored bytes, in file order. */
    public static String dump(ImfObject o, HashSet<ImfObject> seen) {
        // Each object is printed in full once, and later references print only @ and its uid, so
        // shared objects and cycles do not recurse forever. Each field adds its type code and
        // stored bytes, and a reference's target is dumped inline, so equal strings mean the same
        // graph with the same bytes in the same order.
        if (o == null) return "null";
        if (!seen.add(o)) return "@" + o.uid.value;
        StringBuilder out = new StringBuilder(o.getTypeName()).append('{');
        for (Primitive field : o.fields) {
            out.append(field.getTypeCode()).append(java.util.Arrays.toString(field.toBytes())).append(';');
            if (field instanceof ReferencePrimitive)
                out.append(dump(((ReferencePrimitive) field).getTarget(), seen));
        }
        return out.append('}').toString();
    }

    /**
     * A blank one-page PDF saved to memory and used as a page background resource.
     */
    public byte[] onePagePdf() throws Exception {
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    public static byte[] png() {
        // A 4 by 4 bitmap filled red and compressed losslessly to PNG.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void everyKindOfObjectIsReadBackEqual() throws Exception {
        ImfDataFile file = create("Book.imf");
        ImfFile imf = file.imfFile;
        byte[] image = png();
        // Both resources are registered in the model's resource manager from in-memory streams;
        // the PDF is a PackResource tagged pdf.
        ImageResource imageRes = model.resourceManager.getImage(() -> new ByteArrayInputStream(image));
        byte[] pdf = onePagePdf();
        IndexedSource pdfRes = model.resourceManager.getOrCreate(app.resource.PackResource.class,
                () -> new ByteArrayInputStream(pdf), "pdf");
        assertNotNull(imageRes);
        assertNotNull(pdfRes);

        // Five pages get one background kind each; the two producers come back as a grid and a
        // lined background, as the asserts below expect.
        Page first = addPage(imf, new ColorBackground(imf, Color.YELLOW));
        Page second = addPage(imf, new TintedPatternProducer(Color.WHITE).apply(imf));
        addPage(imf, new SpacedPatternProducer(28, 0f, 0f, Color.WHITE).apply(imf));
        addPage(imf, new ResourceBackgroundProducer(imageRes).apply(imf));
        addPage(imf, new PdfBackground(imf, pdfRes, 0));

        DrawAnnotation pen = pen(imf, 50, 60);
        // The stroke links to the second page, so the reader must resolve a reference to another
        // page.
        pen.setExtension(new PageLinkExt(imf, second));
        first.addObject(pen);
        HighlightAnnotation marker = new HighlightAnnotation(imf, 100, 100, 12f, 0x80FFFF00);
        marker.addPoint(200, 100);
        marker.finish();
        first.addObject(marker);
        PathAnnotation brush = new PathAnnotation(imf, 10, 10, 2f, Color.BLACK);
        brush.addPoint(30, 40, 4f);
        brush.finish();
        first.addObject(brush);

        LineShape line = new LineShape(imf, 300, 300);
        line.setStrokeColor(Color.RED);
        line.setStrokeWidth(2f);
        // Sets order.character to 1, so this field carries a nonzero value through the round trip.
        line.order.character = 1;
        first.addObject(line);
        RectShape rect = new RectShape(imf, new RectF(20, 400, 120, 460));
        rect.cornerRadius.setValue(6f);
        rect.fill.setValue(Color.GREEN);
        rect.setExtension(new WebLinkExt(imf, "example.org/notes"));
        first.addObject(rect);
        OvalShape oval = new OvalShape(imf, new RectF(200, 400, 260, 480));
        oval.setStrokeCap((char) 2);
        first.addObject(oval);
        PolygonShape polygon = new PolygonShape(imf, 400, 500);
        polygon.points.add(new android.graphics.PointF(450, 520));
        polygon.points.add(new android.graphics.PointF(420, 560));
        // Besides its two added points, the polygon gets a 24-byte point data field added by hand.
        polygon.addField(polygon.pointData = new BytesPrimitive(imf, new byte[24]));
        first.addObject(polygon);

        ImfTextObject text = new ImfTextObject(imf, new RectF(50, 600, 300, 640), true);
        SpannableStringBuilder typed = new SpannableStringBuilder("Hello, notebook");
        typed.setSpan(new SizeSpan(18f), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        typed.setSpan(new UnderlineSpan(), 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        for (int i = 0; i < 600; i++) typed.setSpan(new UnderlineSpan(), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // past 3000 bytes
        text.loadTextData(new SpannedTextData(imf, typed));
        first.addObject(text);

        first.addObject(new ImageElement(imf, (app.resource.DrawableSource) imageRes, new RectF(300, 50, 340, 90)));
        // A group of two strokes covers nested page elements.
        first.addObject(new GroupNode(imf, new PageElement[]{pen(imf, 400, 700), pen(imf, 450, 720)}));
        file.saveData();

        // The written graph and the file id are captured before reopening, to compare with what
        // the reader builds.
        String written = dump(imf.meta, new HashSet<>());
        long id = imf.meta.id.value;
        ImfFile read = reopen(file);

        assertNotNull(read);
        // The error log's text becomes the failure message, so a read problem shows directly.
        assertTrue(read.errorLog.toString(), read.errorLog.isEmpty());
        assertEquals(id, read.meta.id.value);
        assertEquals(written, dump(read.meta, new HashSet<>()));

        DocumentNode doc = read.rootObject;
        assertEquals(5, doc.getPageCount());
        Class<?>[] backgrounds = {ColorBackground.class, GridBackground.class, LinedBackground.class,
                ImageBackground.class, PdfBackground.class};
        // Each page's overlay has the expected background class, in page order.
        for (int i = 0; i < 5; i++) assertSame(backgrounds[i], doc.getPage(i).overlay.getClass());
        Page page = doc.getPage(0);
        Class<?>[] kinds = {DrawAnnotation.class, HighlightAnnotation.class, PathAnnotation.class, LineShape.class,
                RectShape.class, OvalShape.class, PolygonShape.class, ImfTextObject.class, ImageElement.class, GroupNode.class};
        // Page 0 holds exactly the ten objects, in the order they were added.
        assertEquals(kinds.length, page.getCount());
        for (int i = 0; i < kinds.length; i++) assertSame(kinds[i], page.getObject(i).getClass());

        DrawAnnotation readPen = (DrawAnnotation) page.getObject(0);
        assertEquals(3, readPen.points.size());
        // The link resolves to the reread second page itself.
        assertSame(doc.getPage(1), ((PageLinkExt) readPen.extension).link.getTarget());
        assertEquals("example.org/notes", ((WebLinkExt) ((RectShape) page.getObject(4)).extension).link.s);
        ImfTextObject readText = (ImfTextObject) page.getObject(7);
        assertEquals("Hello, notebook", readText.getText().toString());
        assertEquals(18f, readText.getText().getSpans(0, 5, SizeSpan.class)[0].size, 0f);
        assertEquals(1, readText.getText().getSpans(7, 15, UnderlineSpan.class).length);
        // All 600 identical spans over the first character come back, none merged.
        assertEquals(600, readText.getText().getSpans(0, 1, UnderlineSpan.class).length);
        assertNotNull(((ImageElement) page.getObject(8)).bitmap);
        assertEquals(2, ((GroupNode) page.getObject(9)).children.length);
        // The notebook references exactly the image and the PDF.
        assertEquals(2, read.getResources().size());

        // The image deleted and the image background replaced, the image is no longer the notebook's.
        page.removeObject(page.getObject(8));
        // Both users of the image are gone: the image element above and now the image background
        // on page 3.
        doc.getPage(3).setBackground(new ColorBackground(read, Color.WHITE));
        file.saveData();
        java.util.List<app.resource.Resource> left = reopen(file).getResources();
        // After saving and reopening, only the PDF remains among the notebook's resources, and it
        // is the same object the model handed out.
        assertEquals(1, left.size());
        assertSame(pdfRes, left.get(0));
    }

    @Test
    public void unreadableFilesAreLoggedNotOpened() throws Exception {
        ImfDataFile file = create("Torn.imf");
        // A one-page notebook is saved and unloaded, so the file on disk can be truncated.
        addPage(file.imfFile, new ColorBackground(file.imfFile, Color.WHITE));
        file.saveData();
        file.unloadData();
        File disk = file.file;

        // Cut inside its objects: it opens, and reading the lost parts is logged for the Logs menu.
        try (RandomAccessFile raf = new RandomAccessFile(disk, "rw")) { raf.setLength(raf.length() - 40); }
        // With its last 40 bytes cut, the file still loads, but page 0 reads as null and the loss
        // is logged.
        file.loadData();
        assertNotNull(file.imfFile);
        assertEquals(null, file.imfFile.rootObject.getPage(0));
        assertTrue(!file.imfFile.errorLog.isEmpty());
        // Unloaded again, so the next load reads the shorter file.
        file.unloadData();

        // Cut before its first object: not opened at all, and no exception escapes.
        try (RandomAccessFile raf = new RandomAccessFile(disk, "rw")) { raf.setLength(20); }
        // Cut to 20 bytes, the file leaves imfFile null on loading and raises nothing.
        file.loadData();
        assertEquals(null, file.imfFile);

        // Not an IMF file at all.
        java.nio.file.Files.write(disk.toPath(), "%PDF-1.4 something else".getBytes());
        // A file with a foreign header is likewise refused, leaving imfFile null.
        file.loadData();
        assertEquals(null, file.imfFile);
    }

    @Test
    public void freedSpaceIsReusedAndCopiesTakeANewIdentity() throws Exception {
        ImfDataFile file = create("Slots.imf");
        ImfFile imf = file.imfFile;
        Page page = addPage(imf, new ColorBackground(imf, Color.WHITE));
        DrawAnnotation big = pen(imf, 10, 10), next = pen(imf, 90, 10);
        page.addObject(big);
        page.addObject(next);
        // Writes the pending objects, so both strokes have file offsets.
        imf.processTasks();
        // The first stroke's offset is where the merged slot must start.
        long freedAt = big.fileOffset;
        // The merged slot's size must equal the sum of the two strokes' index values.
        int freed = big.index + next.index;
        // The file length before any reuse, used later to show that the file did not grow.
        long length = file.file.length();

        // Two neighbours freed become one slot.
        page.removeObject(big);
        page.removeObject(next);
        imf.processTasks();
        // Removing adjacent objects leaves one empty slot at the first one's offset, sized as
        // their sum.
        assertEquals(1, imf.emptySlots.size());
        assertEquals(freedAt, imf.emptySlots.get(0).position);
        assertEquals(freed, imf.emptySlots.get(0).size.value);

        // A smaller object goes into the freed slot, not at the end of the file.
        LineShape line = new LineShape(imf, 5, 5);
        page.addObject(line);
        imf.processTasks();
        // The line is written at the freed offset, and the file length is unchanged.
        assertEquals(freedAt, line.fileOffset);
        assertEquals(length, file.file.length());

        // The slot chain survives closing: reopened, the remainder is still free.
        ImfFile read = reopen(file);
        // Reading the file back rebuilds the empty slot list without logging errors.
        assertEquals(1, read.emptySlots.size());
        assertTrue(read.errorLog.toString(), read.errorLog.isEmpty());

        // Copy two pages, the first linking to the second, into another notebook: fresh uids,
        // written there, and the link follows the copied page.
        Page target = addPage(read, new ColorBackground(read, Color.BLUE));
        // Page 0's line gets a link to a new last page, and processTasks writes both before
        // copying.
        Page source = read.rootObject.getPage(0);
        ((LineShape) source.getObject(0)).setExtension(new PageLinkExt(read, target));
        read.processTasks();
        ImfDataFile other = create("Other.imf");
        java.util.ArrayList<Page> copies = ImfObject.copyObjects(
                new java.util.ArrayList<>(java.util.List.of(source, target)), other.imfFile);
        assertNotNull(copies);
        assertSame(other.imfFile, copies.get(0).file);
        // The copies belong to the other file and have uids different from the source pages.
        assertTrue(copies.get(0).uid.value != source.uid.value);
        // The copies are placed at indices 0 and 1 of the new notebook.
        other.imfFile.rootObject.setPage(0, copies.get(0));
        other.imfFile.rootObject.setPage(1, copies.get(1));
        other.saveData();
        ImfFile otherRead = reopen(other);
        assertEquals(2, otherRead.rootObject.getPageCount());
        LineShape copiedLine = (LineShape) otherRead.rootObject.getPage(0).getObject(0);
        // After reopening, the copied line's link points at the copied target page in the same
        // file.
        assertSame(otherRead.rootObject.getPage(1), ((PageLinkExt) copiedLine.extension).link.getTarget());
        assertTrue(otherRead.errorLog.toString(), otherRead.errorLog.isEmpty());
        // The new notebook has its own file id.
        assertTrue(otherRead.meta.id.value != read.meta.id.value);

        // Duplicating a notebook gives the copy a new file identity.
        notes.replaceResource(file, "Slots copy.imf");
        // replaceResource duplicates the notebook under the new name. The copy, looked up by that
        // name, must have its own file id and keep both pages.
        ImfDataFile dup = notes.files.findEntry("Slots copy.imf");
        assertTrue(dup.imfFile.meta.id.value != file.imfFile.meta.id.value);
        assertEquals(2, reopen(dup).rootObject.getPageCount());
    }

    @Test
    public void legacyActivePageIsHandedOnOnce() throws Exception {
        ImfDataFile file = create("Old.imf");
        ImfFile imf = file.imfFile;
        // Four pages with no background.
        for (int i = 0; i < 4; i++) addPage(imf, null);
        ((imf.primitive.IntPrimitive) imf.rootObject.fields[3]).setValue(3); // as older versions stored it
        // Saved with 3 in the root object's fourth field, the page index field in this format.
        file.saveData();

        ImfFile read = reopen(file);
        // On reading, the stored index is handed to AppProperties as the current page.
        assertEquals(3, app.core.AppProperties.getCurrentPageIndex(read));
        // The root field is then zeroed, so a later read cannot override the property again.
        assertEquals(0, ((imf.primitive.IntPrimitive) read.rootObject.fields[3]).value);
        app.core.AppProperties.setCurrentPageIndex(read, 1);
        // Later changes go through AppProperties alone and survive a reopen.
        assertEquals(1, app.core.AppProperties.getCurrentPageIndex(reopen(file)));
    }
}
