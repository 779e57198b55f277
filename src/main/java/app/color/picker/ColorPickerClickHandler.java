/*
 * Click handler whose behavior depends on actionType, with the target cast to match. Action 0
 * starts color picking on a ColorPickerGroup, action 1 toggles select-all on a PagesEditor, and
 * any other value dismisses an AlertDialog. A target of the wrong type fails the cast with
 * ClassCastException.
 */
package app.color.picker;

import android.view.View;

import app.util.observers.CallbackList;
import app.editor2.PagesEditor;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.editor.views.EditorView;

public final class ColorPickerClickHandler implements View.OnClickListener {

    public ColorPickerClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.actionType) {
            case 0: { // start picking a color with the picker tool
                ColorPickerGroup group = (ColorPickerGroup)this.target;
                group.pickingColor = true;
                CallbackList callbacks = group.callbacks;
                if (callbacks != null) callbacks.call();
                EditorView ev = group.editor.editorView;
                // The current tool is saved before the switch to the picker tool so it can be
                // restored when picking ends. With no editor view it stays null.
                group.previousTool = ev != null ? ev.getTool() : null;
                EditorView ev2 = group.editor.editorView;
                if (ev2 != null) {
                    ev2.setTool(group.pickerTool);
                }
                // Registers a completion action on the picker tool so that finishing a pick leaves
                // picking mode.
                group.pickerTool.completionCallback.register(new ColorPickerDeferredAction(group));
                group.editor.dismissPopup();
                break;
            }
            case 1: { // toggle select-all and refresh
                PagesEditor pe = (PagesEditor)this.target;
                boolean flipped = !pe.selectAll;
                pe.selectAll = flipped;
                // Turning select-all off also empties the explicit page selection before indices
                // and status are refreshed.
                if (!flipped) pe.selectedPages.clear();
                pe.adapter.updatePageIndices();
                pe.updateStatus();
                break;
            }
            default: { // dismiss the dialog
                ((androidx.appcompat.app.AlertDialog)this.target).dismiss();
                break;
            }
        }
    }

    public final int actionType;
    public final Object target;
}
