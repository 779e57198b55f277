/*
 * Keeps the writing controller's bold flag in step with the bold button, and restyles text only
 * when the state really changes.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import app.editor.spans.FontSpan;
import app.editor.ui.Toggleable;
import app.textedit.DirectWritingController;

/**
 * A toggle of the app (shrunk name): the text bar's bold button. The flag is always stored; when
 * it changed and a text is being edited, a font span with the new weight is applied to the
 * selection, or queued at the cursor.
 */
public final class k_2 implements Toggleable {
    public final DirectWritingController controller;

    public k_2(DirectWritingController controller) {
        this.controller = controller;
    }

    @Override public final void setToggled(boolean toggled) {
        DirectWritingController controller = this.controller;
        // The comparison must come before the store, since afterwards the flag always equals
        // toggled.
        boolean changed = controller.bold != toggled;
        controller.bold = toggled;
        // With no edit text, or when the button repeats the current state, only the flag is kept
        // and no span is added.
        if (controller.editText != null && changed) {
            // The span carries over the current format and the italic state, so only the weight
            // changes.
            controller.applySpan(new FontSpan(controller.currentFormat, toggled, controller.italic));
        }
    }
}
