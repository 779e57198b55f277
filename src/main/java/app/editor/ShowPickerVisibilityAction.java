/*
 * Callback for the visibility preset that shows the label, the colour picker button and the radio
 * group while hiding the status text. It differs from ClearVisibilityAction only in also showing
 * the radio group.
 */
package app.editor;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.callback.VoidCallback;

import com.lanlario.lanlario.ui.toolbar.ColorPickButton;

public final class ShowPickerVisibilityAction implements VoidCallback{
    
    public final TextView label;
    public final ColorPickButton colorPickButton;
    public final TextView statusView;
    public final RadioGroup radioGroup;
    
    public ShowPickerVisibilityAction(TextView label, ColorPickButton colorPickButton, TextView statusView, RadioGroup radioGroup){
        this.label = label;
        this.colorPickButton = colorPickButton;
        this.statusView = statusView;
        this.radioGroup = radioGroup;
    }
    
    @Override
    public final void call(){
        label.setVisibility(View.VISIBLE);
        colorPickButton.setVisibility(View.VISIBLE);
        // GONE takes the status text out of the layout rather than leaving an empty gap.
        statusView.setVisibility(View.GONE);
        radioGroup.setVisibility(View.VISIBLE);
    }
}
