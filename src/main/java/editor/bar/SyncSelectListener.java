/*
 * Kind 0 starts a sync on the toolbar's activity; any other kind hands a single selected image to
 * the SelectTool for editing.
 */
package editor.bar;

import android.view.View;

import app.image.ImageElement;
import editor.gesture.SelectTool;

/** Click handler shared by the sync button and the action that starts editing a single selected image. */
public final class SyncSelectListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public SyncSelectListener(final Object target, final int kind) {
        this.kind   = kind;
        this.target = target;
    }
    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0: ((EditorToolbarBase)target).activity.startSync(); break;
            default:
                final var selectTool = (SelectTool)target;
                final var tool       = selectTool;
                final var editor     = tool.editor;

                // Acts only when exactly one item is selected and it is an ImageElement; two
                // selected images, or one selected shape, leave everything unchanged.
                if (editor.getSelection().selectedItems.size() != 1 || !(editor.getSelection().firstItem() instanceof ImageElement))
                    return;

                selectTool.active = true;
                selectTool.pageView = editor.getPageView();
                // The image is taken from the selection before the selection is cleared below.
                selectTool.selectedItem = (ImageElement)editor.getSelection().firstItem();

                tool.editor.clearSelection();
                tool.updateButtons();
                break;
        }
    }

}
