package app.editor;

import android.view.View;
import android.widget.TextView;

/**
 * Opens a file chooser limited to image MIME types. ImageLoadCallback writes any error into label
 * and the chosen file name into statusView.
 */
public final class ImagePickListener implements View.OnClickListener{
    
    public final EditorTab editor;
    public final TextView label;
    public final TextView statusView;
    
    public ImagePickListener(EditorTab editor, TextView label, TextView statusView){
        this.editor = editor;
        this.label = label;
        this.statusView = statusView;
    }
    
    @Override
    public final void onClick(View view){
        editor.activity.selectFile(new ImageLoadCallback(editor, label, statusView), "image/*");
    }
}
