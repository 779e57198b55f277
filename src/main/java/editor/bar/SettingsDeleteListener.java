/*
 * Kind 0 opens the settings screen of the toolbar's activity; any other kind deletes the selection
 * of a SelectTool's editor as one undoable DeleteAction.
 */
package editor.bar;

import android.util.Pair;
import android.view.View;

import app.document.PageElement;
import app.editor.action.DeleteAction;
import editor.gesture.SelectTool;

import java.util.ArrayList;

/** Click handler shared by the settings button and the action that deletes the selected elements. */
public final class SettingsDeleteListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public SettingsDeleteListener(final Object target,final int kind) {
        this.kind   = kind;
        this.target = target;
    }
    @Override
    public void onClick(final View v) {
        switch (kind){
            case 0:
                ((EditorToolbarBase)target).activity.navigate("Settings");
                break;
            default:
                final var selectTool = (SelectTool)target;
                final var tool       = selectTool;
                final var editor     = tool.editor;

                final var page  = editor.getPage();
                final var items = new ArrayList<Pair<Integer, PageElement>>();

                // Each element is paired with its current index on the page, and elements not on
                // the page (index -1) or rejected by canDelete are skipped; with three selected
                // and one rejected, two pairs are kept.
                for (final PageElement element : editor.getSelection()) {
                    final int i = page.indexOf(element);
                    if (i == -1 || !page.canDelete(element)) continue;
                    items.add(new Pair<>(i, element));
                }

                final var action = new DeleteAction(editor, page, items);
                // The action is applied here, then recorded, and then the selection is cleared and
                // the tool's buttons refreshed; an empty list still produces a recorded action.
                action.redo();
                editor.recordAction(action);
                tool.editor.clearSelection();
                tool.updateButtons();
                break;
        }
    }

}
