/*
 * Stacks two toolbar rows and the editor view, separated by dividers: the top row holds the
 * navigation bar, tool bar and action bar, and the bottom row holds only the context bar
 * container.
 */
package editor.bar;

import app.editor.EditorTab;

import android.widget.LinearLayout;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import ui.DividerView;

/**
 * The classic toolbar style where there are two rows of toolbars,
 * one at the top and another lower down for a total of two.
 */
public final class DualToolbarLayout extends EditorToolbarBase {

    public DualToolbarLayout(final EditorTab editor, final EditorView editorView) {
        super(editor, editorView);

        final var topToolbar = new Toolbar(activity);
        final var botToolbar = new Toolbar(activity);

        this.addView(topToolbar);
        this.addView(new DividerView(activity));
        this.addView(botToolbar);
        this.addView(new DividerView(activity));
        this.addView(editorView);

        final var fixedParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes a child take the width its wrap-content siblings leave:
        // in the top row toolBar fills the space between navBar and actionBar, and in the bottom
        // row the container takes the whole width.
        final var varParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        varParams.weight = 1;

        topToolbar.addView(navBar, fixedParams);
        topToolbar.addView(toolBar, varParams);
        topToolbar.addView(actionBar, fixedParams);

        botToolbar.addView(container, varParams);
    }
}
