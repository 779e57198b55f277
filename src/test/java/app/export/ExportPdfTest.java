/*
 * Builds a three-page notebook with a web link, a shape carrying a typed web address, a red ink
 * stroke and a page link, plus a third page backed by a page of a generated PDF. It exports the
 * notebook through the card menu as a PDF in Downloads and reads that file back with PDFBox. The
 * checks cover the page count and sizes, the stroke as a vector path in the first page's content
 * stream, and the links as URI and go-to actions.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.Environment;

import annotation.DrawAnnotation;

import app.background.PdfBackground;
import app.document.Page;
import app.editor.link.PageLink;
import app.editor.link.WebLink;
import app.editor.link.WebLinkExt;
import app.editor2.PagesTestBase;
import app.imf.file.ImfDataFile;
import app.resource.IndexedSource;
import app.resource.PackResource;
import app.shapes.RectShape;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J73 export as PDF: card menu Export › PDF → Downloads/<name>.pdf with the pages' sizes, vector ink, a source PDF page and links (a typed address gets https://). */
@RunWith(RobolectricTestRunner.class)
public class ExportPdfTest extends PagesTestBase {
    @Test
    public void exportedPdfHasPagesSizesAndLinks() throws Exception {
        ImfDataFile file = notebook("Out", 2);
        File pdf = makePdf(new File(app.activity.getCacheDir(), "bg.pdf"));
        IndexedSource source = app.activity.viewModel.dataModel.resourceManager.getOrCreate(
                PackResource.class, () -> new FileInputStream(pdf), "pdf");
        Page first = file.imfFile.rootObject.getPage(0), second = file.imfFile.rootObject.getPage(1);
        // A new 500 by 200 page is set at index 2, so the exported file has three pages and the
        // third is 500 wide.
        Page third = new Page(file.imfFile, 500, 200);
        third.setBackground(new PdfBackground(file.imfFile, source, 1));
        file.imfFile.rootObject.setPage(2, third);
        first.addObject(new WebLink(file.imfFile, new RectF(10, 10, 60, 40), "https://example.org/b"));
        RectShape typed = new RectShape(file.imfFile, new RectF(10, 50, 60, 80));
        // The address has no scheme, and the export is expected to prefix it with https, as
        // checked on the second annotation of the first page.
        typed.setExtension(new WebLinkExt(file.imfFile, "example.org/notes"));
        first.addObject(typed);
        // The ink is opaque red, 0xFFFF0000, and gets a second point at (80, 150) before finish is
        // called.
        DrawAnnotation ink = new DrawAnnotation(file.imfFile, 20, 100, 4, 0xFFFF0000);
        ink.addPoint(80, 150);
        ink.finish();
        first.addObject(ink);
        // The link on the second page targets the first page, so the export must turn it into a
        // go-to action pointing at page index 0.
        second.addObject(new PageLink(file.imfFile, new RectF(20, 20, 70, 50), first));
        file.imfFile.processTasks();
        grantStorage();

        cardMenu(file, "Export");
        ShadowDialog.getLatestDialog().findViewById(R.id.export_as_pdf_box).performClick();
        AppHarness.runUntil(() -> "Saved to Downloads as Out.pdf".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000);
        try (PDDocument doc = PDDocument.load(new File(Environment.getExternalStorageDirectory(), "Download/Out.pdf"))) {
            assertEquals(3, doc.getNumberOfPages());
            assertEquals(100, doc.getPage(0).getMediaBox().getWidth(), 0.5);
            // The stroke is drawn as a red vector path.
            PDFStreamParser parser = new PDFStreamParser(doc.getPage(0));
            // parse fills the token list with each operator's operands followed by the operator,
            // in the order of the content stream.
            parser.parse();
            List<Object> ops = parser.getTokens();
            // The first stroke operator S marks the ink, and a moveto m before it shows the stroke
            // was written as a vector path rather than an image.
            int stroke = ops.indexOf(Operator.getOperator("S"));
            assertTrue(ops.toString(), stroke > 0 && ops.subList(0, stroke).contains(Operator.getOperator("m")));
            // RG sets the stroke colour from the three numbers just before it, so the last RG
            // before S holds the ink colour; red must read 1, 0, 0, each within 0.01.
            int colour = ops.subList(0, stroke).lastIndexOf(Operator.getOperator("RG"));
            for (int i = 0; i < 3; i++)
                assertEquals(ops.toString(), i == 0 ? 1 : 0, ((COSNumber) ops.get(colour - 3 + i)).floatValue(), 0.01);
            // The second page must keep its size, 110 wide and 200 high, and the third its width
            // of 500.
            assertEquals(110, doc.getPage(1).getMediaBox().getWidth(), 0.5);
            assertEquals(200, doc.getPage(1).getMediaBox().getHeight(), 0.5);
            assertEquals(500, doc.getPage(2).getMediaBox().getWidth(), 0.5);
            // Annotations are read by position: on the first page the plain web link must come
            // first and the shape with the typed address second, the order the objects were added
            // in.
            PDAnnotationLink web = (PDAnnotationLink) doc.getPage(0).getAnnotations().get(0);
            assertEquals("https://example.org/b", ((PDActionURI) web.getAction()).getURI());
            PDAnnotationLink typedWeb = (PDAnnotationLink) doc.getPage(0).getAnnotations().get(1);
            assertEquals("https://example.org/notes", ((PDActionURI) typedWeb.getAction()).getURI());
            PDAnnotationLink go = (PDAnnotationLink) doc.getPage(1).getAnnotations().get(0);
            PDPageDestination target = (PDPageDestination) ((PDActionGoTo) go.getAction()).getDestination();
            // The destination's page object is looked up in the document's page list, so index 0
            // means the link leads to the first page.
            assertEquals(0, doc.getPages().indexOf(target.getPage()));
        }
    }
}
