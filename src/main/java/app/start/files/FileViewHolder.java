/*
 * Holds one inflated FileView for the file grid, scaling it to the current UI scale and giving it
 * top and bottom margins of 6 dp times that scale.
 */
package app.start.files;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextMeasurer;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    
    public final FileView fileView;
    
    public FileViewHolder(StartScreen controller, ViewGroup parent) {
        super(controller.startPage.activity.inflateWith(R.layout.save_view, parent, false, false));
        fileView = (FileView) itemView;
        FileView.uiScale.applyScaleRecursive(fileView);
        final int dp = TextMeasurer.dpToPx(FileView.uiScale.currentScale() * 6);
        // The cast expects the inflated view to carry grid layout params from its parent.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        lp.topMargin = lp.bottomMargin = dp;
        
        // startPage must be set before init runs.
        fileView.startPage = controller.startPage;
        fileView.init();
    }
}
