/*
 * Puts every bar in one horizontally scrolling row above a divider and the editor view: navigation
 * bar, tool bar, context bar container and action bar, in that order. The row and every registered
 * context panel use ON_UP click mode.
 */
package editor.bar;

import app.editor.EditorTab;

import android.annotation.SuppressLint;
import android.widget.HorizontalScrollView;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.ClickMode;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import ui.DividerView;

/**
 * The factored style where the toolbar style has a single scrollable row.
 * Similar to the combined style, but with scrolling.
 */
@SuppressLint("ViewConstructor")
public final class ScrollToolLayout extends EditorToolbarBase {

    public ScrollToolLayout(final EditorTab editor, final EditorView editorView) {
        super(editor, editorView);

        final var scrollBar = new HorizontalScrollView(activity);
        final var toolbar = new Toolbar(activity);

        this.addView(scrollBar);
        scrollBar.addView(toolbar);
        this.addView(new DividerView(activity));
        this.addView(editorView);

        toolbar.addItem(0, 0, navBar);
        toolbar.addItem(.5f, 0, toolBar);
        toolbar.addItem(.5f, 0, container);
        toolbar.addItem(0, 0, actionBar);
        toolbar.setClickMode(ClickMode.ON_UP);

        // toolPairs already holds every panel here, because the base constructor fills it before
        // this body runs.
        for (final var pair : toolPairs.values())
            pair.second.setClickMode(ClickMode.ON_UP);
    }
}
