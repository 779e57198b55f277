/*
 * Holds two functions chosen by kind. Kind 0 builds a German TextPredictionTool for a
 * DirectWritingController. Any other kind checks a PropertyContext's selection and returns a
 * Boolean.
 */
package app.textedit;

import app.document.GroupNode;
import app.document.PageElement;
import app.toolbar.PropertyContext;

import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;

import handwriting.TextPredictionTool;

import java.util.function.Function;

public final class ModelOrCheckFunction implements Function {

    @Override public final Object apply(Object x) {
        Object result;

        switch(this.kind) {
            case 0: {
                DirectWritingController host = (DirectWritingController) x;
                TextPredictionTool inkTool = new TextPredictionTool(
                    host, DigitalInkRecognitionModelIdentifier.DE
                );

                result = inkTool;
                break;
            }
            default: {
                // True only if every selected element is a group.
                PropertyContext context = (PropertyContext) x;
                boolean x2 = false;

                // The loop stops at the first element that is not a GroupNode. An empty selection
                // never sets x2, so it yields TRUE.
                for(PageElement element : context.selection) {
                    if(! (element instanceof GroupNode)) {
                        x2 = true;
                        break;
                    }
                }

                result = x2 == false? Boolean.TRUE : Boolean.FALSE;
            }
        }

        return result;
    }

    public ModelOrCheckFunction(int kind) {
        this.kind = kind;
    }

    public final int kind;
}
