/*
 * Applies a finished ink recognition on whatever thread runs it. It copies the result's candidates
 * into the prediction tool and refreshes the overflow-menu button. It then inserts the top
 * candidate at the current selection through insertText, which also records the span that the menu
 * can later replace.
 */
package handwriting;

import static app.core.AppLog.logWarning;

import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.google.mlkit.vision.digitalink.RecognitionResult;

import com.lanlario.lanlario.imf.objects.text.TextInputView;

import java.util.ArrayList;
import java.util.List;

public final class ApplyResultTask implements Runnable {
    public final InkRecognitionTool owner;
    public final RecognitionResult result;

    public ApplyResultTask(InkRecognitionTool owner, RecognitionResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        InkRecognitionTool tool = owner;
        // The owner is cast to TextPredictionTool, so this task works only when the recognizing
        // tool is that subclass.
        TextPredictionTool predictionTool = (TextPredictionTool) tool;
        ArrayList<RecognitionCandidate> stored = predictionTool.candidates;
        stored.clear();
        stored.addAll(result.getCandidates());
        predictionTool.updateButton();
        List<RecognitionCandidate> candidates = result.getCandidates();
        stored.clear();
        stored.addAll(candidates);
        String text;
        if (candidates.isEmpty()) {
            text = null;
        } else {
            text = candidates.get(0).getText();
        }
        // With no candidates or blank top text, the field is left untouched, but the stored
        // candidate list has still been replaced.
        if (text != null && !text.isEmpty()) {
            TextInputView edit = predictionTool.host.editText;
            if (edit != null) {
                int start = edit.getSelectionStart();
                int end = edit.getSelectionEnd();
                if (start >= 0 && start <= edit.length() && end >= start && start <= edit.length()) {
                    predictionTool.insertText(edit, text, start, end);
                } else {
                    logWarning("DirectWriting conditions not met.");
                }
            }
        }
    }
}
