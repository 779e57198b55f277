/*
 * Callback for the visibility preset where only the status text is shown. The label, colour picker
 * button and radio group are all set to GONE, so the status takes the place of the picker
 * controls.
 */
package app.editor;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.callback.VoidCallback;

import com.lanlario.lanlario.ui.toolbar.ColorPickButton;

public final class ShowStatusVisibilityAction implements VoidCallback{
    
    public final TextView label;
    public final ColorPickButton colorPickButton;
    public final TextView statusView;
    public final RadioGroup radioGroup;
    
    public ShowStatusVisibilityAction(TextView label, ColorPickButton colorPickButton, TextView statusView, RadioGroup radioGroup){
        this.label = label;
        this.colorPickButton = colorPickButton;
        this.statusView = statusView;
        this.radioGroup = radioGroup;
    }
    
    @Override
    public final void call(){
        // GONE rather than INVISIBLE frees the space of the hidden controls.
        label.setVisibility(View.GONE);
        colorPickButton.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);
    }
}
