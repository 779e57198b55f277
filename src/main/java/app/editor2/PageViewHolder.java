/*
 * Builds the holder for one page tile: it inflates the tile, gives it vertical margins, and links
 * it to the PagesEditor and to its image and name views. It also registers the tile for the
 * activity's context menu.
 */
package app.editor2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.pages.PageDisplay;

/** Holder for one page tile in the pages grid. */
public final class PageViewHolder extends RecyclerView.ViewHolder {

    public final PageDisplay pageView;

    /** Inflates a tile, sets its margins and views, and loads the shared tile drawables once. */
    public PageViewHolder(PagesEditor controller, ViewGroup parent) {
        super (controller.activity.inflateWith(R.layout.page_view, parent, false, true));

        // 16 dp above and below each tile; the horizontal margins are left as inflated.
        int pagePadding = controller.activity.dpToPx(16.0F);

        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) this.itemView.getLayoutParams();
        params.topMargin = pagePadding;
        params.bottomMargin = pagePadding;
        this.itemView.setLayoutParams(params);

        pageView = (PageDisplay) itemView;

        pageView.screen = controller;
        // The four border and fill drawables are static and shared by every tile. A null
        // roundedBorder is taken to mean none is loaded yet, so the first holder created loads all
        // four and later holders skip this.
        if (PageDisplay.roundedBorder == null) {
            PageDisplay.focusedBorder = controller.getDrawable(R.drawable.focused_border);
            PageDisplay.roundedBorder = controller.getDrawable(R.drawable.rounded_border);
            PageDisplay.roundedFill = controller.getDrawable(R.drawable.rounded_fill);
            PageDisplay.filledFocusedBorder = controller.getDrawable(R.drawable.filled_focused_border);
        }

        pageView.imageView = (ImageView) pageView.findViewById(R.id.page_image);
        pageView.nameView = (TextView) pageView.findViewById(R.id.page_name);
        // A ViewGroup skips its own onDraw by default; clearing this flag makes the tile's onDraw
        // run.
        pageView.setWillNotDraw(false);
        pageView.setLongClickable(true);

        // Together with setLongClickable, this lets a long press on the tile open the activity's
        // context menu for it.
        controller.activity.registerForContextMenu(pageView);
    }

}
