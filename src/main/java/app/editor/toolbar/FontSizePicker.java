/*
 * A text button labelled "Size N" that holds the font size, tells a listener on each change and is
 * saved under "text_size". A click opens a number input bounded to 6..64, set to the rounded
 * current size and offered the rounded presets, mapped by MapperFunction(3). Its result goes
 * through a TaskConsumer wrapping SizeConsumer kind 0, which expects an Integer and calls setSize.
 * The starting size comes from preferences, defaults to the middle preset and is clamped to 6..64.
 */
package app.editor.toolbar;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.buttons.TextClickButton;
import app.core.CommonUtils;
import app.editor.EditorTab;
import app.prefs.AppPreferences;
import app.sync.files.MapperFunction;
import app.sync.files.TaskConsumer;
import app.textedit.MapFunction;
import app.util.callback.FloatCallback;
import app.util.callback.PreferencesEditor;
import app.util.observers.CallbackList;
import ui.NumberInputViews;
import ui.UiScale;

import com.lanlario.lanlario.CoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/// Toolbar button that shows the text size and opens a size input.
@SuppressLint("ViewConstructor")
public final class FontSizePicker extends TextClickButton implements PreferencesEditor, FloatCallback {
    /**
     * The element at index length/2 is the default size, so an empty array throws in the
     * constructor.
     */
    public final float[] sizes;
    public final FloatCallback listener;
    public final String prefKey;
    public float size;
    public final EditorTab host;

    @Override
    public final void fireClick() {
        super.fireClick();
        var sizeValues = new ArrayList<Integer>();
        // Math.round rounds half up, so a preset of 10.5 is offered as 11.
        for (var f : sizes) sizeValues.add(Math.round(f));
        CallbackList end = new CallbackList();
        CoreActivity activity = this.activity;
        // The bounds 6 and 64 match the clamp applied in the constructor.
        View input = NumberInputViews.buildNumberInput(activity, "Font size: ", (6 < 0 ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0) | InputType.TYPE_CLASS_NUMBER, new MapFunction(1), Math.round(size), Math.round(6), Math.round(64), (List) sizeValues.stream().map(new MapperFunction(3)).collect(Collectors.toList()), end, new TaskConsumer(new SizeConsumer(this,0), 3));
        // The fifth argument is true only when the text tool has no edit text.
        host.showPopup(input, this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, host.editorView.textTool.editText == null, end);
    }

    public void setSize(float size1) {
        // The label shows the rounded size, so 12.6 reads "Size 13", while the exact float is kept
        // and saved.
        size = size1; setText("Size " + Math.round(size1));
        // listener may be null, in which case only the label and field change.
        if (listener != null) listener.onProgress(size1);
    }

    @Override
    public final void onProgress(float arg) {setSize(arg);}

    @Override
    public final void edit(SharedPreferences.Editor editor) {
        editor.putFloat(prefKey, size);
    }

    public FontSizePicker(EditorTab lovelyEditorHost, FloatCallback lovelyListener, final float[] lovelySizes) {
        super(lovelyEditorHost);
        host = lovelyEditorHost; listener = lovelyListener;
        prefKey = "text_size"; sizes = lovelySizes;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, UiScale.scale(18.0F));
        // A missing key falls back to the middle preset, for example 12 for {8, 12, 16}. A stored
        // 100 becomes 64.
        setSize(CommonUtils.clamp(AppPreferences.prefs.getFloat("text_size", lovelySizes[lovelySizes.length / 2]), 6.0F, 64.0F));
        setTooltipText("Font size");
        // Registered with CoreActivity as a savable; edit writes the current size under prefKey.
        CoreActivity.registerSavable(this);
    }
}
