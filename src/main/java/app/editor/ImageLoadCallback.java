/*
 * Receives the URI of an image chosen by the user. It stores the URI on the editor tab for later
 * use as a page background and shows the file's name, or sets an error message when no URI
 * arrives.
 */
package app.editor;

import android.net.Uri;
import android.widget.TextView;

import app.util.callback.Callback;

public final class ImageLoadCallback implements Callback{
    
    public final EditorTab editor;
    public final TextView errorView;
    public final TextView nameView;
    
    public ImageLoadCallback(EditorTab editor, TextView errorView, TextView nameView){
        this.editor = editor;
        this.errorView = errorView;
        this.nameView = nameView;
    }
    
    @Override
    public final void call(Object value){
        // The value must be a Uri or null; anything else throws ClassCastException.
        Uri uri = (Uri) value;
        if(uri == null){
            errorView.setText("Failed to load selected image");
        }else{
            // CreatePagesListener checks this stored URI before building an image background.
            editor.uri = uri;
            nameView.setText(editor.activity.getFileName(uri));
        }
    }
}
