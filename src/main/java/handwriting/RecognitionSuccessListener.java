package handwriting;

import app.tasks.TaskScheduler;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.digitalink.RecognitionResult;

/**
 * Posts the result through TaskScheduler.defaultExecutor (the main thread), where ApplyResultTask edits the text field.
 */
public final class RecognitionSuccessListener implements OnSuccessListener<RecognitionResult> {
    public final InkRecognitionTool owner;

    public RecognitionSuccessListener(InkRecognitionTool owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final RecognitionResult result) {
        InkRecognitionTool tool = owner;
        TaskScheduler.defaultExecutor.runOrPost(new ApplyResultTask(tool, result));
    }
}
