package app.editor;

import android.view.MotionEvent;
import app.document.Page;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends EditorTestBase {
    @Test
    public void explore() throws Exception {
        openNewNotebook();
        System.out.println("XX view " + view.getWidth() + "x" + view.getHeight() + " pages " + view.document.getPageCount() + " idx " + view.getPageIndex());
        System.out.println("XX page " + page().pageInfo + " objs " + page().getCount());
        System.out.println("XX pv " + view.pageView.getLeft() + "," + view.pageView.getTop() + " " + view.pageView.getWidth() + "x" + view.pageView.getHeight());
        click("Draw tool");
        System.out.println("XX tool " + view.tool);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        stroke(MotionEvent.TOOL_TYPE_STYLUS, 0, cx, cy, cx + 20, cy + 10, cx + 40, cy + 30);
        System.out.println("XX objs " + page().getCount() + (page().getCount() > 0 ? " " + page().getObject(0) : ""));
    }
}
