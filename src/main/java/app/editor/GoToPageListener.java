/*
 * Click handler for a go-to-page dialog. It turns the 1-based number the user typed into a 0-based
 * page index and shows an error when that index is outside the page count. Otherwise it closes the
 * dialog and moves the editor view to that page.
 */
package app.editor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.editor.views.EditorView;

public final class GoToPageListener implements View.OnClickListener{
    
    public final EditorTab editor;
    public final EditText pageInput;
    /**
     * Fixed when the listener is built, so pages added later are not counted.
     */
    public final int pageCount;
    public final TextView errorView;
    public final AlertDialog dialog;
    
    public GoToPageListener(EditorTab editor, EditText pageInput, int pageCount, TextView errorView, AlertDialog dialog){
        this.editor = editor;
        this.pageInput = pageInput;
        this.pageCount = pageCount;
        this.errorView = errorView;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view){
        //Get selected page value
        int selectedValue = -1;
        // For example, with pageCount 5, entering 5 gives index 4 and is accepted, while 6 gives 5
        // and 0 gives -1, both rejected. Text that is not a number keeps the initial -1.
        try{
            //Page values start at 1 in the input
            selectedValue = Integer.parseInt(pageInput.getText().toString()) - 1;
        }catch(NumberFormatException e){
        }
        
        //Check validity
        if(selectedValue < 0 || selectedValue >= pageCount){
            errorView.setText("Invalid input");
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        
        //Dismiss the dialog and show the selected page
        dialog.dismiss();
        EditorView editorView = editor.editorView;
        // If the editor view is missing, the dialog still closes but no page is shown.
        if(editorView != null){
            editorView.setPage(selectedValue);
        }
    }
}
