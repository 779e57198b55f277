/*
 * Describes an editor page that is also a transform child: it exposes its page view, lets child
 * pages attach and detach, and lists the page elements it holds. The default methods reach the
 * editor through the page view and measure bounds against that editor with the inherited
 * getRectInView.
 */
package app.editor.model;

import android.graphics.RectF;

import app.document.PageElement;
import app.editor3.PageView;
import com.lanlario.lanlario.editor.views.EditorView;
import transform.TransformChild;

public interface EditorPage extends TransformChild {

    PageView getPageView();

    void attachChild(EditorPage editorPage);
    void detachChild(EditorPage editorPage);

    boolean isAttached();

    int getPageObjectNum();

    Iterable<PageElement> getPageObjects();

    void removeChild(EditorPage editorPage);

    void refresh();

   default EditorView getEditor() {
        return getPageView().getEditor();
    }

    default boolean containsObject(PageElement element) {
        // Membership is tested with equals on each element in turn, so the cost grows with the
        // object count, and a page with no objects returns false.
        for (PageElement pageObject : getPageObjects())
            if (pageObject.equals(element)) return true;
        return false;
    }

    default RectF getEditorBounds() {
        return getRectInView(getEditor());
    }

}
