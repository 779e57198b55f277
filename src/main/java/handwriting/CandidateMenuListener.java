/*
 * Menu item handler that swaps the text inserted by the last recognition for the chosen candidate.
 */
package handwriting;

import android.view.MenuItem;

import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

public final class CandidateMenuListener implements MenuItem.OnMenuItemClickListener {
	public final TextPredictionTool tool;
	public final RecognitionCandidate candidate;

	public CandidateMenuListener(TextPredictionTool tool, RecognitionCandidate candidate) {
		this.tool = tool;
		this.candidate = candidate;
	}

	@Override
	public boolean onMenuItemClick(MenuItem unused) {
		TextPredictionTool tool = this.tool;
		// Both bounds are -1 until insertText records a span, and they are reset by clear and by
		// outside edits, so a stale menu item changes nothing.
		if (tool.replaceStart != -1 && tool.replaceEnd != -1) {
			TextInputView input = tool.host.editText;
			if (input != null) {
				input.getText().replace(tool.replaceStart, tool.replaceEnd, "");
				String finalString = candidate.getText();
				// Inserting at a collapsed range lets insertText add the leading space again; for
				// example, " world" after "hello" becomes " word".
				tool.insertText(input, finalString, tool.replaceStart, tool.replaceStart);
			}
		}
		return true;
	}
}
