/*
 * Grid layout manager for the file list that turns off predictive item animations and otherwise
 * keeps GridLayoutManager's behavior.
 */
package app.start.files;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanlario.lanlario.CoreActivity;

public final class FileGridLayoutManager extends GridLayoutManager {
    
    public FileGridLayoutManager(CoreActivity context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
