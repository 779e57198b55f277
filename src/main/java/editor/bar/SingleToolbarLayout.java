/*
 * Puts all four parts in one toolbar row above a divider and the editor view: navigation bar, tool
 * bar, context bar container and action bar.
 */
package editor.bar;

import app.editor.EditorTab;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import ui.DividerView;

/**
 * The factored style where the toolbar style has a single row where
 * every menu is attached.
 */
@SuppressLint("ViewConstructor")
public final class SingleToolbarLayout extends EditorToolbarBase {

    public SingleToolbarLayout(final EditorTab editor, final EditorView editorView) {
        super(editor, editorView);

        final var flatToolbar = new Toolbar(activity);

        this.addView(flatToolbar);
        this.addView(new DividerView(activity));
        this.addView(editorView);

        final var fixedParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // toolBar and container both get zero width with weight 1, so they split equally the width
        // the wrap-content bars leave; a 1000 pixel row with bars of 150 and 250 leaves 600,
        // giving 300 each.
        final var varParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        varParams.weight = 1;

        flatToolbar.addView(navBar, fixedParams);
        flatToolbar.addView(toolBar, varParams);
        flatToolbar.addView(container, varParams);
        flatToolbar.addView(actionBar, fixedParams);
    }
}
