/*
 * Maps a DirectWritingController to a handwriting TextPredictionTool using ML Kit's Indonesian
 * digital ink model; the argument must be a DirectWritingController.
 */
package app.textedit;

import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;

import handwriting.TextPredictionTool;

import java.util.function.Function;

public final class IndonesianModelFunction implements Function {
    @Override public final Object apply(Object y) {
        DirectWritingController host = (DirectWritingController) y;
        return new TextPredictionTool(host, DigitalInkRecognitionModelIdentifier.ID);
    }
}
