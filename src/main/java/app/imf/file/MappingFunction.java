/*
 * Maps an input to one value chosen by kind. Kind 0 gives an ImfDataFile's last-modified value.
 * Kind 1 builds a TextPredictionTool for a DirectWritingController with the IT recognition model.
 * Any other kind returns a Pair's first element as a String.
 */
package app.imf.file;

import android.util.Pair;

import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;

import java.util.function.Function;

import handwriting.TextPredictionTool;
import app.textedit.DirectWritingController;

public final class MappingFunction implements Function {

    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 0:
                ImfDataFile file = (ImfDataFile) input;
                return file.getLastModified();
            case 1:
                DirectWritingController p = (DirectWritingController) input;
                return new TextPredictionTool(p, DigitalInkRecognitionModelIdentifier.IT);
            default:
                Pair pair = (Pair) input;
                return (String) pair.first;
        }
    }
}
