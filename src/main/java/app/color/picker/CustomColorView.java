/*
 * A quick color button whose color is loaded from preferences at construction and written back by
 * edit under the same key. Reselecting it opens the editor's color picker under the alt key,
 * seeded with the current color, with this view as the receiver of picked colors. It then hands
 * the picker to the picker listener.
 */
package app.color.picker;

import app.editor.EditorTab;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;

import app.util.callback.IntCallback;
import app.buttons.BaseButton;
import app.util.observers.CallbackList;
import app.prefs.AppPreferences;

/**
 * A quick color button with a user-defined color.
 */
@SuppressLint("ViewConstructor")
public final class CustomColorView extends ColorBaseView {

    public final String prefKey;
    public final String altKey;
    public final boolean useAlpha;
    public final BaseButton.ColorSelectListener pickerListener;
    public final boolean closeOnPick;

    public final EditorTab editor;

    public CustomColorView(EditorTab editor, String prefKey, String altKey, IntCallback colorListener, BaseButton.ColorSelectListener pickerListener, int defaultColor, boolean useAlpha) {
        super(editor.activity2);
        this.editor = editor;
        this.prefKey = prefKey;
        this.altKey = altKey;
        this.pickerListener = pickerListener;
        this.useAlpha = useAlpha;
        this.closeOnPick = false;

        // The saved value wins over defaultColor. setColor runs before the listener is attached,
        // so loading does not notify the listener.
        int initial = AppPreferences.prefs.getInt(prefKey, defaultColor);
        setColor(initial);
        setColorChangeable(colorListener);
    }

    @Override
    public void edit(SharedPreferences.Editor editor) {
        String pk = prefKey;
        // A null key means the color is not persisted.
        if (pk != null) {
            editor.putInt(pk, getColor());
        }
    }

    @Override
    public void onReselect() {
        EditorTab editor = this.editor;
        ColorPickerGroup cpg = editor.getColorPicker();
        CallbackList sel = new CallbackList();
        // closeOnPick is always false here, and no callback list is passed to show; the fresh list
        // goes only to the picker listener.
        cpg.show(altKey, this, getColor(), useAlpha, closeOnPick, null);
        pickerListener.onColorSelected(cpg, this, sel);
    }
}
