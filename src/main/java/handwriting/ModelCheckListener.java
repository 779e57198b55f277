/*
 * Handles the answer to whether the recognition model is on the device. If it is, the tool is
 * marked ready. Otherwise a download starts; its success marks the tool ready through
 * ModelDownloadListener, and its failure goes to ModelDownloadCallback.
 */
package handwriting;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;

import app.editor.listeners.ModelDownloadCallback;

public final class ModelCheckListener implements OnSuccessListener<Boolean> {
    public final InkRecognitionTool owner;
    public final RemoteModelManager modelManager;
    public final DigitalInkRecognitionModel model;

    public ModelCheckListener(InkRecognitionTool owner, RemoteModelManager modelManager, DigitalInkRecognitionModel model) {
        this.owner = owner;
        this.modelManager = modelManager;
        this.model = model;
    }

    @Override
    public void onSuccess(Boolean downloaded) {
        InkRecognitionTool tool = owner;
        if (downloaded) {
            tool.modelReady = true;
        } else {
            // Default conditions set no Wi-Fi or charging requirement, so the download may start
            // on any network.
            final DownloadConditions conditions = new DownloadConditions.Builder().build();
            modelManager.download(model, conditions)
                    .addOnSuccessListener(new ModelDownloadListener(tool, model))
                    .addOnFailureListener(new ModelDownloadCallback(model));
        }
    }
}
