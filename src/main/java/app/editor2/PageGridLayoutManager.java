/*
 * Grid layout manager for the page thumbnails. It turns off predictive item animations, and
 * PagesEditor computes its column count from the screen width.
 */
package app.editor2;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanlario.lanlario.CoreActivity;

public final class PageGridLayoutManager extends GridLayoutManager {
    public PageGridLayoutManager(CoreActivity activity, int spanCount) {
        super(activity, spanCount);
    }

    @Override public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
