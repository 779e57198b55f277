/*
 * Consumer whose action depends on the kind fixed at construction. Kind 0 copies the target
 * ImfFolder's resourceManager into the ImfFolder it receives; ImfFolder passes one of these for
 * its subFolders set. Kind 1 sets the fill colour of an AnnotationLayer target. Any other kind
 * attaches a SelectionSpanUpdater to a DirectWritingController.
 */
package app.imf.file;

import java.util.function.Consumer;

import app.editor.tools.AnnotationLayer;
import app.textedit.DirectWritingController;
import app.textedit.SelectionSpanUpdater;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

public final class ImageBookConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public ImageBookConsumer(Object target, int i) {
        kind = i;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object object) {
        switch(kind) {
            case 0 -> {
                final ImfFolder folder = (ImfFolder) target;
                final ImfFolder newFolder = (ImfFolder) object;
                newFolder.resourceManager = folder.resourceManager;
            }
            case 1 -> {
                final AnnotationLayer folder = (AnnotationLayer) target;
                // Unboxing a null Integer throws NullPointerException, and refreshEditor is called
                // before fillColor changes.
                final int strokeColor = (int) (Integer) object;
                folder.refreshEditor();
                folder.fillColor = strokeColor;
            }
            default -> {
                final TextInputView textInput = (TextInputView) target;
                final DirectWritingController textEdit = (DirectWritingController) object;
                // This is an identity comparison: the listener is added only when the controller's
                // editText is this exact view.
                if (textInput == textEdit.editText) {
                    textEdit.spanListeners.addListener(
                            new SelectionSpanUpdater(textEdit)
                    );
                }
            }
        }

    }
}
