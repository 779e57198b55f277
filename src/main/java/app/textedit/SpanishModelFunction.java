/*
 * Maps a DirectWritingController to a handwriting TextPredictionTool using ML Kit's Spanish
 * digital ink model; the argument must be a DirectWritingController.
 */
package app.textedit;

import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;

import handwriting.TextPredictionTool;

import java.util.function.Function;

public final class SpanishModelFunction implements Function {
    @Override public final Object apply(Object x) {
        DirectWritingController host = (DirectWritingController) x;
        return new TextPredictionTool(
            host, DigitalInkRecognitionModelIdentifier.ES
        );
    }
}
