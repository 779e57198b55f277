/*
 * Lays out the editor as two horizontally scrolling rows above the editor view, each followed by a
 * divider. The top row is one Toolbar holding the navigation, tool and action bars, and the bottom
 * row holds the context bar container. The top row and every context panel use ON_UP click mode,
 * and context bars get wrap-content width with side margins of half a button size.
 */
package editor.bar;

import app.editor.EditorTab;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.ClickMode;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import ui.DividerView;

/**
 * The scrollable style where the context bar sits in its own horizontally scrolling row.
 */
@SuppressLint("ViewConstructor")
public final class ContextScrollLayout extends EditorToolbarBase {

    public ContextScrollLayout(final EditorTab tab, final EditorView editorView) {
        super(tab, editorView);

        final var topScroll = new HorizontalScrollView(activity);
        final var botScroll = new HorizontalScrollView(activity);

        final var toolbar = new Toolbar(activity);

        this.addView(topScroll);
        this.addView(new DividerView(activity));
        this.addView(botScroll);
        this.addView(new DividerView(activity));
        this.addView(editorView);

        topScroll.addView(toolbar);
        // Wrap-content width lets the container grow wider than the screen, so the bottom scroll
        // view can scroll it.
        botScroll.addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        toolbar.addItem(0, 0, navBar);
        toolbar.addItem(.5f, .5f, toolBar);
        toolbar.addItem(0, 0, actionBar);
        toolbar.setClickMode(ClickMode.ON_UP);

        for (final var pair : toolPairs.values()) {
            pair.second.setClickMode(ClickMode.ON_UP);
            pair.second.setFitToScreen(true);
        }

        final var params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // For example, a button size of 48 gives margins of 24 on each side; the params are stored
        // and used each time onItemTapped adds a context bar to the container.
        final var padding = Math.round(Toolbar.getButtonSize() / 2f);
        params.leftMargin = params.rightMargin = padding;
        setContextBarParams(params);
    }
}
