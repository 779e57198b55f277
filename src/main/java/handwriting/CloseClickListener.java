/*
 * Close button handler that asks the writing controller to close the text editor being written
 * into.
 */
package handwriting;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final TextPredictionTool tool;

    public CloseClickListener(TextPredictionTool tool) {
        this.tool = tool;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View unused) {
        this.tool.host.closeTextEditor();
    }
}
