/*
 * Runnable that performs one of three deferred editor updates chosen by taskType, casting target
 * to the class that case needs. Type 0 selects a ToolButton's tool, type 1 re-measures a wrapped
 * text view and rescales its page bounds to match, and any other value restores a PagesEditor's
 * page list to the current page. The caller must pair each type with a target of the matching
 * class, since each branch casts target without checking.
 */
package app.editor.toolbar;

import app.core.AppProperties;
import app.core.Bounds;
import app.editor2.PagesEditor;
import imf.primitive.RectTransformPrimitive;

import android.graphics.PointF;
import android.view.View;

import com.lanlario.lanlario.editor.views.WrappedPageObjectView;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

public final class DeferredTask implements Runnable {
    public final int taskType;
    public final Object target;
    @Override
    public final void run() {
        int type = this.taskType;
        Object target = this.target;
        // 0: select a tool button, 1: re-layout a wrapped text view, otherwise: restore the page list position
        switch (type) {
            case 0:
                ToolButton toolButton = ((ToolButton)target);
                ToolButton.selectTool(toolButton);
                return;
            case 1:
                // The wrapped object must be both a View and a TextInputView, since it is cast to
                // each below. Dynamic axes are measured unconstrained; fixed axes get the page
                // size divided by the view's scale, e.g. a 300-wide page at x scale 1.5 gives an
                // exact width of 200.
                WrappedPageObjectView wrappedView = (WrappedPageObjectView)target;
                ((View)wrappedView.wrapped).measure((((TextInputView)wrappedView.wrapped).getWidthMode() == WrappedPageObjectView.LayoutMode.DYNAMIC) ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(Math.round(wrappedView.pageView2.getWidth() / ((TextInputView)wrappedView.wrapped).getXScale()), View.MeasureSpec.EXACTLY), (((TextInputView)wrappedView.wrapped).getHeightMode() == WrappedPageObjectView.LayoutMode.DYNAMIC) ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(Math.round(wrappedView.pageView2.getHeight() / ((TextInputView)wrappedView.wrapped).getYScale()), View.MeasureSpec.EXACTLY));
                // The wrapper and the wrapped view are both laid out at the origin with the
                // measured, unscaled size.
                wrappedView.layout(0, 0, ((View)wrappedView.wrapped).getMeasuredWidth(), ((View)wrappedView.wrapped).getMeasuredHeight());
                ((View)wrappedView.wrapped).layout(0, 0, ((View)wrappedView.wrapped).getMeasuredWidth(), ((View)wrappedView.wrapped).getMeasuredHeight());
                // Converts the measured size back to page units, e.g. 200 measured at scale 1.5
                // gives 300.
                float scaledWidth = ((TextInputView)wrappedView.wrapped).getXScale() * ((View)wrappedView.wrapped).getMeasuredWidth();
                float scaledHeight = ((TextInputView)wrappedView.wrapped).getYScale() * ((View)wrappedView.wrapped).getMeasuredHeight();
                RectTransformPrimitive transformPrimitive = wrappedView.pageView2.transform;
                Bounds bounds = transformPrimitive.transform;
                // Bounds with a zero side cannot yield a scale ratio because that would divide by zero,
                // so right and bottom are set directly from left and top.
                if(bounds.getWidth() == 0.0F || bounds.getHeight() == 0.0F) {
                    float newRight = bounds.rect.left + scaledWidth;
                    float newBottom = bounds.rect.top + scaledHeight;
                    if(bounds.rect.right != newRight || bounds.rect.bottom != newBottom) {
                        bounds.rect.right = newRight;
                        bounds.rect.bottom = newBottom;
                    }
                    else {
                        // Nothing changed, so the task ends without marking the transform dirty or
                        // sending any notification.
                        return;
                    }
                }
                else {
                    PointF scalePoint;
                    // The alignment picks the anchor that stays fixed while scaling: 3 and 6 use
                    // the top-right corner, 4 the rotated top-center point, and every other value
                    // the top-left corner.
                    switch(((TextInputView)wrappedView.wrapped).getTextAlignment()) {
                        case 2: {
                            scalePoint = bounds.getTopLeft();
                            break;
                        }
                        case 3: {
                            scalePoint = bounds.getTopRight();
                            break;
                        }
                        case 4: {
                            scalePoint = bounds.rotatePoint(bounds.getCenterX(), bounds.rect.top);
                            break;
                        }
                        case 5: {
                            scalePoint = bounds.getTopLeft();
                            break;
                        }
                        case 6: {
                            scalePoint = bounds.getTopRight();
                            break;
                        }
                        default: {
                            scalePoint = bounds.getTopLeft();
                        }
                    }

                    // Ratio of the wanted size to the current unscaled size, e.g. a bounds width
                    // of 240 at scaleX 2 is 120 unscaled, so a scaledWidth of 180 gives 1.5.
                    float xMultiplier = scaledWidth / (bounds.getWidth() / bounds.scaleX);
                    float yMultiplier = scaledHeight / (bounds.getHeight() / bounds.scaleY);
                    // Within a relative tolerance of 0.0001 on both axes the size counts as
                    // unchanged, so small float drift, such as a multiplier of 1.00005, causes no
                    // rescale and no notification.
                    if(Math.abs(xMultiplier - 1f) < Math.max(xMultiplier, 1f) * 0.0001f && Math.abs(yMultiplier - 1f) < Math.max(yMultiplier, 1f) * 0.0001f) {
                        return;
                    }

                    bounds.scale(xMultiplier, yMultiplier, scalePoint.x, scalePoint.y);
                }

                // Reached only after the bounds actually changed in either branch; marks the
                // transform dirty, then runs notifyChanged and updateFromPageObject in that order.
                transformPrimitive.markDirty();
                wrappedView.pageView2.notifyChanged();
                wrappedView.updateFromPageObject();
                return;
        }

        // Default branch: any taskType other than 0 or 1 treats target as a PagesEditor, and a
        // target of another class throws ClassCastException here.
        PagesEditor pagesEditor = ((PagesEditor)target);
        // The index is stored in lastIndex first, so both scroll steps below use the same value.
        int currentPageIndex = AppProperties.getCurrentPageIndex(pagesEditor.pageList);
        pagesEditor.lastIndex = currentPageIndex;
        // Scrolling happens both before and after the adapter is attached, and each time
        // isValidIndex guards it so an out-of-range index never reaches scrollToPosition.
        if(pagesEditor.pageSource.isValidIndex(currentPageIndex)) {
            pagesEditor.pagesView.scrollToPosition(pagesEditor.lastIndex);
        }

        pagesEditor.pagesView.setAdapter(pagesEditor.adapter);
        if(pagesEditor.pageSource.isValidIndex(pagesEditor.lastIndex)) {
            pagesEditor.pagesView.scrollToPosition(pagesEditor.lastIndex);
        }
    }

    public DeferredTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }
}
