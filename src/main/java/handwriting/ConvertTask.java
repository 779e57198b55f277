/*
 * Delayed job that turns the pending handwritten strokes into text once the pen has rested. It
 * builds an ML Kit Ink from the strokes and starts recognition, whose result reaches
 * RecognitionSuccessListener and then ApplyResultTask. Afterwards the strokes are discarded and
 * the pages are redrawn.
 */
package handwriting;

import static app.core.AppLog.logInfo;
import static app.core.AppLog.logWarning;

import android.widget.TextView;

import com.google.mlkit.vision.digitalink.Ink;
import com.lanlario.lanlario.CoreActivity;
import stroke.PointSequence;

import java.util.ArrayList;

public final class ConvertTask implements Runnable {
    public final InkRecognitionTool owner;

    public ConvertTask(InkRecognitionTool owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InkRecognitionTool tool = owner;
        ArrayList<PointSequence> strokes = tool.strokes;
        // onStrokeStart resets lastStrokeTime to 0, so a task posted for an earlier stroke does
        // nothing while a new stroke is being drawn. Example: a stroke ending at 1000 ms posts
        // this task for 1500 ms; 1500 - 1000 = 500 > 400, so it converts.
        if (!strokes.isEmpty() && tool.lastStrokeTime != 0 && System.currentTimeMillis() - tool.lastStrokeTime > 400f) {
            logInfo("Converting to Text");
            TextView edit = tool.host.editText;
            if (!strokes.isEmpty() && edit != null) {
                int start = edit.getSelectionStart();
                int end = edit.getSelectionEnd();

                if (start < 0 || start > edit.length() || end < start || start > edit.length())
                    logWarning("DirectWriting conditions not met.");
                else {
                    if (!tool.modelReady) {
                        CoreActivity.showMessage("Please wait for handwriting recognizer to download");
                    } else {
                        Ink.Builder inkBuilder = Ink.builder();
                        for (PointSequence stroke : strokes) {
                            inkBuilder.addStroke(stroke.toInkStroke());
                        }
                        Ink ink = inkBuilder.build();
                        tool.recognizer.recognize(ink).addOnSuccessListener(new RecognitionSuccessListener(tool));
                    }
                }
            }
            // The strokes are dropped even when the selection is invalid or the model is not
            // ready, so that ink is not retried.
            strokes.clear();
            tool.editorView.refreshPages();
        }
    }
}
