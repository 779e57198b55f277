/*
 * Holds two unrelated functions chosen by kind: kind 0 builds a US English TextPredictionTool for
 * a DirectWritingController, and any other kind formats a Float as an integer string.
 */
package app.textedit;

import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;

import handwriting.TextPredictionTool;

import java.util.function.Function;

public final class MapFunction implements Function
{
    @Override public final Object apply(Object value) {
        switch(this.kind) {
            case 0:
                DirectWritingController host = (DirectWritingController) value;
                return new TextPredictionTool(host, DigitalInkRecognitionModelIdentifier.EN_US);
            default:
                // Format the value as a rounded whole number.
                int rounded = Math.round(((Float) value).floatValue());
                return Integer.toString(rounded);
        }
    }

    public final int kind;

    public MapFunction(int kind) {
        this.kind = kind;
    }
}
