/*
 * Feeds the start screen's file grid from a list of FileListItem objects, binding each to a
 * FileView by attaching the item. StartScreen.updateFiles replaces the list and triggers a full
 * refresh.
 */
package app.start.files;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.preview.FileListItem;

import com.lanlario.lanlario.start.files.FileView;

import java.util.ArrayList;
import java.util.List;

public final class FileAdapter extends RecyclerView.Adapter {
    
    public final StartScreen controller;
    /**
     * Each holder this adapter creates is appended here.
     */
    public final ArrayList<FileViewHolder> boundHolders = new ArrayList<>();
    
    public List<FileListItem> files;
    
    public FileAdapter(StartScreen controller) {
        this.controller = controller;
        // Calls super directly because the override below only rejects false and does nothing for
        // true.
        super.setHasStableIds(true);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int pos) {
        FileViewHolder holder = (FileViewHolder) holder_;
        // A position past the list's end is logged and the holder is left as it was.
        if(pos >= files.size()) {
            AppLog.logError("Recycler requesting invalid file.");
            return;
        }
        
        FileListItem item = files.get(pos);
        FileView view = holder.fileView;
        // Detach the old item and reset the preview and warning icon first, so nothing from the
        // recycled row shows before the new item attaches.
        if(view.item != null) view.item.detachView();
        view.item = null;
        view.previewImage.setImageDrawable(null);
        view.warningIcon.setVisibility(View.INVISIBLE);
        view.item = item;
        item.attachView(view);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileViewHolder holder = new FileViewHolder(controller, parent);
        boundHolders.add(holder);
        return holder;
    }
    
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder_) {
        FileViewHolder holder = (FileViewHolder) holder_;
        FileView view = holder.fileView;
        if(view.item != null) view.item.detachView();
        view.item = null;
        view.previewImage.setImageDrawable(null);
        view.warningIcon.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return files == null ? 0 : files.size();
    }
    
    @Override
    public long getItemId(int position) {
        // The ID comes from the file's hash code, so an item keeps its ID when sorting moves it.
        return files.get(position).file.hashCode();
    }
    
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        if(!hasStableIds) {
            throw new UnsupportedOperationException("PagesAdapter always has stable IDs.");
        }
    }
}
