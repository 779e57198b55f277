/*
 * Opens the Media tool's sticker popup and checks that its first tab reads "Stickers" and its grid
 * has items. It then checks that clicking the first cell places exactly one ImageElement on the
 * page. The open helper forces a layout so the grid's cells exist in this headless run.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.editor.listeners.ImageToolPanel;
import app.textedit.EditorDriver;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;
import editor.bar.EditorToolbarBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J53: Media tool sticker toggle → popup with the "Stickers" tab and its image grid; a tap places a sticker. */
@RunWith(RobolectricTestRunner.class)
public class StickerBookTest {
    /**
     * Clicks the Media tool and then the sticker toggle, and takes the ImageBookView from the
     * image tool's panel. It measures and lays the popup out at exactly popupWidth × popupHeight.
     * Without that layout the RecyclerView binds no view holders, and
     * findViewHolderForAdapterPosition would return null. The final idle runs any work the layout
     * posted.
     */
    static ImageBookView open(EditorDriver d) {
        EditorDriver.click(d.button("Media tool"));
        EditorDriver.click(d.button("Open sticker panel"));
        ImageBookView book = ((ImageToolPanel) d.bar(d.view.imageTool)).imageBook;
        assertNotNull(book);
        assertTrue(book.isAttachedToWindow());
        book.measure(View.MeasureSpec.makeMeasureSpec(book.popupWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(book.popupHeight, View.MeasureSpec.EXACTLY));
        book.layout(0, 0, book.popupWidth, book.popupHeight);
        AppHarness.idle();
        return book;
    }

    @Test
    public void tapPlacesSticker() {
        EditorDriver d = new EditorDriver();
        ImageBookView book = open(d);
        assertEquals("Stickers", book.tabLayout.getTabAt(0).getText().toString());
        assertTrue(book.recyclerView.getAdapter().getItemCount() > 0);
        // A holder exists for position 0 only because open laid the popup out at its full size.
        View cell = book.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        EditorDriver.click(cell);
        // One click adds exactly one object to an empty page.
        assertEquals(1, d.page().getCount());
        assertTrue(d.page().getObject(0) instanceof ImageElement);
    }
}
