package app.editor2;

import android.view.View;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.pages.PageDisplay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpScratchTest extends PagesTestBase {
    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        openPages(notebook("Select", 4));
        System.out.println("TP stack " + app.activity.backStack);
        AppHarness.runUntil(() -> false || true, 1000);
        System.out.println("TP root " + app.activity.rootView.getWidth() + "x" + app.activity.rootView.getHeight()
            + " grid " + pages.pagesView.getWidth() + "x" + pages.pagesView.getHeight() + " children " + pages.pagesView.getChildCount()
            + " adapter " + pages.pagesView.getAdapter() + " count " + pages.adapter.getItemCount());
        for (int i = 0; i < pages.pagesView.getChildCount(); i++) {
            View v = pages.pagesView.getChildAt(i);
            System.out.println("TP child " + v + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                + " idx " + ((PageDisplay) v).getPageIndex() + " screen " + ((PageDisplay) v).screen);
        }
        tap(0);
        AppHarness.idle();
        System.out.println("TP after tap: pageDisplay " + pages.pageDisplay + " current " + app.activity.currentConfiguration + " loading " + app.activity.loadingKeys);
    }
}
