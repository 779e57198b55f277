/*
 * Marks the ink tool ready once the recognition model download succeeds, and logs the model name.
 */
package handwriting;

import static app.core.AppLog.logInfo;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;

public final class ModelDownloadListener implements OnSuccessListener<Void> {
    public final InkRecognitionTool owner;
    public final DigitalInkRecognitionModel model;

    public ModelDownloadListener(InkRecognitionTool owner, DigitalInkRecognitionModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onSuccess(Void unused) {
        // Until this runs, ConvertTask shows a wait message and discards the strokes.
        owner.modelReady = true;
        logInfo("Model downloaded: " + model.getModelName());
    }

}
