/*
 * One Function class serves several unrelated mappings, chosen by the kind passed to the
 * constructor. Kind 0 maps a managed file to its name, 1 builds a text prediction tool for a
 * direct writing controller, and 2 always yields true. Kind 3 widens an Integer to a Float, and
 * any other kind wraps a task executor in a chained task.
 */
package app.sync.files;

import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import handwriting.TextPredictionTool;
import app.prefs.BooleanPref;
import app.tasks.TaskExecutor;
import app.tasks.TaskScheduler;
import app.textedit.DirectWritingController;
import app.toolbar.PropertyContext;
import app.toolbar.ToolbarEntry;
import app.toolbar.UnfixWidthProperty;

import java.util.function.Function;

// Mapping functions shared by several call sites, selected by kind.
public final class MapperFunction implements Function {
    public final int kind;

    public MapperFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((ManagedFile) obj).getName();
            case 1:
                DirectWritingController controller = (DirectWritingController) obj;
                BooleanPref booleanPref = DirectWritingController.showSoftKeyboardOption;
                return new TextPredictionTool(controller, DigitalInkRecognitionModelIdentifier.EN_GB);
            case 2:
                PropertyContext context = (PropertyContext) obj;
                ToolbarEntry.ItemType<ImfTextObject> itemType = UnfixWidthProperty.TYPE;
                return Boolean.TRUE;
            case 3:
                // Example: Integer 7 becomes 7.0f; a null input throws NullPointerException when
                // it is unboxed.
                return Float.valueOf((float) ((Integer) obj).intValue());
            default:
                return new TaskScheduler.ChainedTask((TaskExecutor) obj);
        }
    }
}
