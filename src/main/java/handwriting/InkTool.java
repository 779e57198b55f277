/*
 * Base class for the pen tools used in direct writing. It keeps the controller and its editor
 * view, and gives each stroke, drawing, layout and text-change hook an empty default, so
 * subclasses override only the hooks they need.
 */
package handwriting;

import android.graphics.Canvas;

import app.core.ActivityContext;
import app.editor.selection.TouchTracker;
import app.textedit.DirectWritingController;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

public abstract class InkTool extends ActivityContext {
    public final EditorView editorView;
    public final DirectWritingController host;

    public InkTool(DirectWritingController host) {
        super(host.activity);
        this.editorView = host.editor;
        this.host = host;
    }

    public void relayout() {
        // override
    }

    public void undoStroke() {
        // override
    }

    /**
     * Returns false by default, so a tool that stores no strokes never reports pending ink.
     */
    public boolean hasStrokes() {
        return false;
    }
    public void onStrokeStart(TouchTracker tracker) {
        // override
    }

    public void onStrokeMove(TouchTracker tracker) {
        // override
    }

    public void onStrokeEnd() {
        // override
    }

    public void clear() {
        // override
    }

    public void drawStrokes(Canvas canvas) {
        // override
    }

    public void updateLayout() {
        // override
    }

    public void onTextChanged(TextInputView text) {
        // override
    }
}
