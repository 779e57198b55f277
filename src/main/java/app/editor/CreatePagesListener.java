/*
 * Validates the new-page form and inserts the requested pages into the open document. A click
 * reads the count, size, orientation and background choice, and stops at the first invalid entry,
 * either with a message in the error view or with only a log entry. It then builds one
 * background-producing function and applies it once per page. The pages are inserted at one
 * position, the editor view moves to the first new page, the dialog is dismissed and the file
 * processes its queued tasks. If the tab has no file or no editor view, the click does nothing.
 */
package app.editor;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.background.PageBackground;
import app.core.AppLog;
import app.document.DocumentNode;
import app.document.Page;
import app.imf.file.ImfDataFile;
import app.patterns.SpacedPatternProducer;
import app.patterns.TintedPatternProducer;
import app.resource.ImageResource;
import app.action.ResourceAdapter;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.DropDownMenu;
import com.lanlario.lanlario.ui.toolbar.ColorPickButton;

import imf.file.ImfFile;

import java.util.function.Function;

public final class CreatePagesListener implements View.OnClickListener{
    
    public final EditorTab editor;
    public final EditText pageCountInput;
    public final TextView errorView;
    public final DropDownMenu pageSizeMenu;
    public final DropDownMenu orientationMenu;
    public final DropDownMenu backgroundMenu;
    public final ColorPickButton colorPickButton;
    public final RadioButton solidRadio;
    public final RadioButton imageRadio;
    public final AlertDialog dialog;
    
    public CreatePagesListener(EditorTab editor, EditText pageCountInput, TextView errorView, DropDownMenu pageSizeMenu, DropDownMenu orientationMenu,
                        DropDownMenu backgroundMenu, ColorPickButton colorPickButton, RadioButton solidRadio, RadioButton imageRadio,
                        AlertDialog dialog){
        this.editor = editor;
        this.pageCountInput = pageCountInput;
        this.errorView = errorView;
        this.pageSizeMenu = pageSizeMenu;
        this.orientationMenu = orientationMenu;
        this.backgroundMenu = backgroundMenu;
        this.colorPickButton = colorPickButton;
        this.solidRadio = solidRadio;
        this.imageRadio = imageRadio;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view){
        // With no file or no editor view the click returns silently; the dialog stays open and no
        // error is shown.
        ImfDataFile dataFile = editor.file;
        if(dataFile == null){
            return;
        }
        // Data is loaded before imfFile is read, because the page root comes from that object.
        dataFile.loadData();
        ImfFile imfFile = dataFile.imfFile;
        
        EditorView editorView = editor.editorView;
        if(editorView == null){
            return;
        }
        
        String entry = pageCountInput.getText().toString();
        // An empty field gets its own message; any other unusable text falls through to the range
        // check below.
        if(entry.length() < 1){
            errorView.setText("Please enter the number of pages to create");
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        int numberToCreate;
        try{
            numberToCreate = Integer.parseInt(entry);
        }catch(NumberFormatException e){
            // Text that is not an integer, or one too large for int such as 99999999999, becomes
            // -1 and is rejected by the same range message as 0 or 101.
            numberToCreate = -1;
        }
        if(numberToCreate < 1 || numberToCreate > 100){
            errorView.setText("Invalid number to create (1-100)");
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        
        // Sizes are in points, 72 per inch, so each paper dimension in inches is multiplied by
        // this value and rounded.
        float PAGE_DPI = 72.0f;
        
        //Compute page sizes in points from dimensions in inches
        int width;
        int height;
        // The index must follow the order of the size menu entries, where 0 to 3 give A5, A4, A3
        // and A2 in portrait. Any other index is logged and the click ends without a message to
        // the user.
        switch(pageSizeMenu.getSelectedIndex()){
            case 0: //A5
                width = Math.round(5.8267717f * PAGE_DPI);
                height = Math.round(8.267716f * PAGE_DPI);
                break;
            case 1: //A4
                // For example A4 gives 8.267716 × 72 = 595.27, rounded to 595, by 11.692914 × 72 =
                // 841.89, rounded to 842 points.
                width = Math.round(8.267716f * PAGE_DPI);
                height = Math.round(11.692914f * PAGE_DPI);
                break;
            case 2: //A3
                width = Math.round(11.692914f * PAGE_DPI);
                height = Math.round(16.535433f * PAGE_DPI);
                break;
        
            case 3: //A2
                width = Math.round(16.535433f * PAGE_DPI);
                height = Math.round(23.385828f * PAGE_DPI);
                break;
            default:
                AppLog.logError("Unrecognised page dimension index.");
                return;
        }
        
        //Swap width and height for landscape
        switch(orientationMenu.getSelectedName()){
            // Orientation is matched by its displayed name, so the menu text must be exactly
            // Landscape or Portrait. Landscape turns A4 into 842 wide by 595 high.
            case "Landscape":
                int temp = width;
                width = height;
                height = temp;
                break;
            case "Portrait":
                break;
            default:
                AppLog.logError("Unrecognised orientation value.");
                return;
        }
        
        //Background producer callback to run for each page
        Function<ImfFile, PageBackground> backgroundProducer;
        // Each branch either assigns a producer or leaves it null; every null is reported by the
        // single check after the switch.
        switch (backgroundMenu.getSelectedIndex()){
            case 0: //Solid color
                // The producer reads the button colour when it is applied, during the page loop
                // below.
                backgroundProducer = new ColorBackgroundProducer(colorPickButton);
                break;
            case 1: //Custom image
                // The URI is set by the image pick callback; when none was chosen the user gets
                // this specific message instead of the generic one.
                if(editor.uri == null){
                    errorView.setText("No image provided");
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                // The image is fetched once, so every new page shares this one resource.
                ImageResource resource = editor.activity.viewModel.dataModel.resourceManager.getImage(new ResourceAdapter(editor));
                if(resource != null){
                    backgroundProducer = new ResourceBackgroundProducer(resource);
                }else{
                    backgroundProducer = null;
                    AppLog.logError("Failed to get background resource.");
                }
                break;
            case 2:
                // Starts as null, so if neither radio button is checked the generic error is
                // shown.
                backgroundProducer = null;
                if(solidRadio.isChecked()){
                    int selectedPageColor = colorPickButton.getColor();
                    // Spacing is height / 30 truncated to int; for example an A4 portrait height
                    // of 842 gives 28.07, so 28.
                    backgroundProducer = new SpacedPatternProducer((int) (height / 30.0f),
                            width * 0.0f, height * 0.0f, selectedPageColor);
                }else if(imageRadio.isChecked()){
                    int selectedBackgroundColor = colorPickButton.getColor();
                    backgroundProducer = new TintedPatternProducer(selectedBackgroundColor);
                }
                break;
            default:
                AppLog.logError("Unrecognised background producer type index");
                backgroundProducer = null;
        }
        // Covers a failed resource lookup, an unknown background index and a pattern choice with
        // no radio button checked.
        if(backgroundProducer == null){
            errorView.setText("Error when generating backgrounds");
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        
        AppLog.logInfo("Creating " + numberToCreate + " pages");
        
        //Get document root object
        DocumentNode root = imfFile.rootObject;
        
        //If document is not empty, new pages are created after the current page
        //Otherwise, they are created at the beginning of the document.
        int position;
        // New pages go right after the page being viewed. For example, viewing index 2 and
        // creating 3 pages puts them at 3, 4 and 5 and then shows page 3. An empty document gets
        // them from index 0.
        if(root.getPageCount() > 0){
            position = editorView.getPageIndex() + 1;
        }else{
            position = 0;
        }
        
        //Create pages using values
        for(int i = 0; i < numberToCreate; i++){
            //Create instance and set background
            Page page = new Page(imfFile, width, height);
            // The producer is called once per page, so each page gets its own background object.
            page.setBackground(backgroundProducer.apply(imfFile));
    
            //Add page to file
            root.setPage(position + i, page);
        }
        
        //Switch to first added page
        editorView.setPage(position);
        
        //Dismiss dialog
        dialog.dismiss();
    
        // Queued file tasks run only after all pages are inserted and the dialog has been
        // dismissed.
        imfFile.processTasks();
    }
}
