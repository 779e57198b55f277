/*
 * Connects the shape bar's polygon toggle to the toolbar. Each toggle passes the new state and the
 * layer's polygon tool to updateTool.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import app.editor.listeners.ShapeToolbar;
import app.editor.tools.AnnotationLayer;
import app.editor.ui.Toggleable;

/**
 * A toggle of the app (shrunk name): the shape bar's polygon tool.
 */
public final class i_2 implements Toggleable {

    public final ShapeToolbar toolbar;
    public final AnnotationLayer state;

    public i_2(ShapeToolbar toolbar, AnnotationLayer state) {
        this.toolbar = toolbar;
        this.state = state;
    }

    @Override
    public final void setToggled(boolean on) {
        // The tool is read from the layer on every call, not captured at construction.
        toolbar.updateTool(on, state.polygonTool);
    }
}
