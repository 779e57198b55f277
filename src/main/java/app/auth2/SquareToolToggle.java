/*
 * Passes the toggle's new on/off state, together with the layer's ovalTool, to
 * ShapeToolbar.updateTool.
 */
package app.auth2;

import app.editor.listeners.ShapeToolbar;
import app.editor.tools.AnnotationLayer;
import app.editor.ui.Toggleable;

/**
 * The shape bar's square (its tool, OvalTool, creates the RectShape) toggle.
 */
public final class SquareToolToggle implements Toggleable {

    public final ShapeToolbar toolbar;
    public final AnnotationLayer state;

    public SquareToolToggle(ShapeToolbar toolbar, AnnotationLayer state) {
        this.toolbar = toolbar;
        this.state = state;
    }

    @Override
    public final void setToggled(boolean on) {
        // Uses ovalTool, not rectTool, which is the reverse of the pairing in CircleToolToggle.
        toolbar.updateTool(on, state.ovalTool);
    }
}
