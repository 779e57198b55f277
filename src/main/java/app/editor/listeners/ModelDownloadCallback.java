/*
 * Serves two unrelated callbacks, and host means something different in each. As a color-select
 * listener the host must be an EditorTab, and the picker group is shown as a popup with the
 * callback list passed through. As a failure listener the host must be a
 * DigitalInkRecognitionModel, and the exception is logged together with that model.
 */
package app.editor.listeners;

import android.view.View;

import app.buttons.BaseButton;
import app.core.AppLog;
import app.editor.EditorTab;
import app.util.observers.CallbackList;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;

public final class ModelDownloadCallback implements BaseButton.ColorSelectListener, OnFailureListener {
    public final Object host;
    @Override
    public final void onColorSelected(ColorPickerGroup group, View source, CallbackList callback) {
        ((EditorTab) this.host).showPopup(group, source, -2, -2, true, callback);
    }

    @Override
    public final void onFailure(Exception e) {
        // A host of the other type throws ClassCastException, so each instance suits only one of
        // the two roles.
        DigitalInkRecognitionModel model = (DigitalInkRecognitionModel) this.host;
        AppLog.logErrorWithCause("Exception while downloading model: " + model, e);
    }

    public ModelDownloadCallback(Object host) {
        this.host = host;
    }
}
