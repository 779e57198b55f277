/*
 * Click handler that swaps the current dialog for a colour picker dialog. Each click inflates a
 * new picker layout and connects the picker to the colour button. The picker's OK button gets a
 * DialogSwitchListener, which closes the picker and shows the first dialog again; that dialog is
 * only hidden in the meantime.
 */
package app.editor;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ui.toolbar.ColorPickButton;

import top.defaults.colorpicker.ColorPickerView;

public final class ColorPickConfirmListener implements View.OnClickListener{
    
    public final EditorTab editor;
    public final ColorPickButton colorPickButton;
    public final AlertDialog dialog;
    
    public ColorPickConfirmListener(EditorTab editor, ColorPickButton colorPickButton, AlertDialog dialog){
        this.editor = editor;
        this.colorPickButton = colorPickButton;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view){
        CoreActivity context = editor.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.color_picker_dialog, null);
        builder.setView(dialogView);
        // This local dialog is the picker and shadows the field, which holds the dialog to return
        // to.
        AlertDialog dialog = builder.create();
        
        ColorPickerView colorPicker = dialogView.findViewById(R.id.color_picker_view);
        // Alpha is turned off, so the picker offers no transparency setting.
        colorPicker.setEnabledAlpha(false);
        colorPicker.setInitialColor(-1);
        // Subscribing the button lets it receive each colour the picker reports.
        colorPicker.subscribe(colorPickButton);
        
        dialogView.findViewById(R.id.col_pick_ok_button).setOnClickListener(
                new DialogSwitchListener(dialog, this.dialog)
        );
        
        // hide() rather than dismiss() keeps the first dialog intact and does not fire its dismiss
        // listener, so the OK button can show it again.
        this.dialog.hide();
        dialog.show();
    }
}
