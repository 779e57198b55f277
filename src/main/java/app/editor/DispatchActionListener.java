/*
 * Click handler whose action is chosen by the type code given with its target. Type 0 dismisses a
 * dialog. Type 1 takes a pages editor out of selection mode. Any other value makes the settings
 * screen's activity create starter planners and show a toast. The target must be of the class its
 * type expects, or the cast throws ClassCastException.
 */
package app.editor;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.editor2.PagesEditor;
import app.settings.SettingsScreen;

import com.lanlario.lanlario.CoreActivity;

import java.util.Locale;

public final class DispatchActionListener implements View.OnClickListener{
    
    public final int type;
    public final Object target;
    
    public DispatchActionListener(Object target, int type){
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void onClick(View view){
        switch(type){
            case 0:
                AlertDialog pagesDialog = (AlertDialog) target;
                pagesDialog.dismiss();
                break;
            case 1:
                PagesEditor pagesEditor = (PagesEditor) target;
                //Turn off editing features
                pagesEditor.selectedPages.clear();
                // Selection data and the flag are reset before the list is refreshed at the end,
                // so no page is drawn as selected.
                pagesEditor.selecting = false;
        
                //Show regular bar
                pagesEditor.rightBar.removeAllViews();
                // The right bar is emptied first, so the edit bar becomes its only child. The
                // status then reads Tap and hold... with an empty clipboard, 1 page in clipboard
                // for one page, and 3 pages in clipboard for three; Locale.US keeps the digits in
                // ASCII form.
                pagesEditor.rightBar.addView(pagesEditor.editBar, pagesEditor.fullParams);
        
                //Reset status descriptor
                pagesEditor.statusText.setText((PagesEditor.CLIPBOARD.count() <= 0) ? "Tap and hold to enter edit mode" : String.format(Locale.US,
                        "%d page%s in clipboard", PagesEditor.CLIPBOARD.count(), (PagesEditor.CLIPBOARD.count() != 1) ? "s" : ""));
        
                //Refresh content
                pagesEditor.adapter.notifyDataSetChanged();
                break;
            default:
                SettingsScreen settingsScreen = (SettingsScreen) target;
                CoreActivity coreActivity = settingsScreen.activity2;
                coreActivity.createStarterPlanners();
                Toast.makeText(coreActivity, "New planners saved to root directory", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
