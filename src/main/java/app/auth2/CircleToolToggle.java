/*
 * Passes the toggle's new on/off state, together with the layer's rectTool, to
 * ShapeToolbar.updateTool.
 */
package app.auth2;

import app.editor.listeners.ShapeToolbar;
import app.editor.tools.AnnotationLayer;
import app.editor.ui.Toggleable;

/**
 * The shape bar's circle (its tool, RectangleTool, creates the OvalShape) toggle.
 */
public final class CircleToolToggle implements Toggleable {

    public final ShapeToolbar toolbar;
    public final AnnotationLayer state;

    public CircleToolToggle(ShapeToolbar toolbar, AnnotationLayer state) {
        this.toolbar = toolbar;
        this.state = state;
    }

    @Override
    public final void setToggled(boolean on) {
        // Uses rectTool, not ovalTool, which is the reverse of the pairing in SquareToolToggle.
        toolbar.updateTool(on, state.rectTool);
    }
}
