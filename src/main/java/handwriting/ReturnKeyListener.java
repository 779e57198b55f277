/*
 * Return button handler that replaces the current selection in the writing controller with a
 * newline.
 */
package handwriting;

import android.view.View;

public final class ReturnKeyListener implements View.OnClickListener {
    public final TextPredictionTool tool;

    public ReturnKeyListener(TextPredictionTool tool) {
        this.tool = tool;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View unused) {
        this.tool.host.replaceSelectedText("\n");
    }
}
