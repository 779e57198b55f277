/*
 * Callback for one of three visibility presets over the same four views: the label and colour
 * picker button are shown while the status text and radio group are hidden. It differs from
 * ShowPickerVisibilityAction only in hiding the radio group.
 */
package app.editor;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.callback.VoidCallback;

import com.lanlario.lanlario.ui.toolbar.ColorPickButton;

public final class ClearVisibilityAction implements VoidCallback{
    
    public final TextView label;
    public final ColorPickButton colorPickButton;
    public final TextView statusView;
    public final RadioGroup radioGroup;
    
    public ClearVisibilityAction(TextView label, ColorPickButton colorPickButton, TextView statusView, RadioGroup radioGroup){
        this.label = label;
        this.colorPickButton = colorPickButton;
        this.statusView = statusView;
        this.radioGroup = radioGroup;
    }
    
    @Override
    public final void call(){
        label.setVisibility(View.VISIBLE);
        colorPickButton.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE takes the status text and radio group out of the layout, so
        // they leave no empty space.
        statusView.setVisibility(View.GONE);
        radioGroup.setVisibility(View.GONE);
    }
}
