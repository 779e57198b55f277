/*
 * Select-all toggle for the selection tool. When the toggle state is inactive, a click selects
 * every page object the tool's filter admits and refreshes the tool's buttons; otherwise it clears
 * the selection. Either way the active flag flips, so clicks alternate between the two.
 */
package app.editor.listeners;

import android.view.View;

import app.document.Page;
import app.document.PageElement;
import com.lanlario.lanlario.editor.views.EditorView;
import editor.filters.ElementFilter;
import editor.tools.SelectionTool;

public final class PageToggleListener implements View.OnClickListener {
    public final SelectionToolbar toggleState;
    public final SelectionTool controller;

    @Override
    public final void onClick(View view) {
        SelectionToolbar state = this.toggleState;
        if (!state.active) {
            SelectionTool tool = this.controller;
            EditorView editor = tool.editor;
            Page page = editor.getPage();
            if (page != null) {
                int count = page.getCount();
                int index = 0;

                // Select every object on the page that the tool's filter accepts
                while (index < count) {
                    PageElement element = page.getObject(index);
                    // Null slots are skipped, and a null filter admits every element.
                    if (element != null) {
                        ElementFilter filter = tool.toolFilter;
                        if (filter == null || filter.accepts(element.getClass())) {
                            editor.selectObject(element, false);
                        }
                    }

                    ++index;
                }

                tool.updateButtons();
            }
        } else {
            this.controller.resetSelection();
        }

        // Flips even when the page is null, so the next click resets the selection instead.
        state.active ^= true;
    }

    public PageToggleListener(SelectionToolbar toggleState, SelectionTool controller) {
        this.toggleState = toggleState;
        this.controller = controller;
    }
}
