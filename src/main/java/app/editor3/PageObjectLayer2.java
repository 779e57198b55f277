package app.editor3;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.core.AppLog;
import app.document.PageElement;

import java.util.Collections;

/** A {@link PageObjectLayer} that displays a single {@link PageElement}. */
@SuppressLint("ViewConstructor")
public final class PageObjectLayer2 extends PageObjectLayer {

    public final PageElement pageObject;

    public PageObjectLayer2(PageView parent, PageElement pageObject) {
        // The base layer tracks exactly this one element.
        super(parent, Collections.singleton(pageObject));
        this.pageObject = pageObject;
    }

    @Override
    public final void onResized(PageElement pageObject) {
        // Resize events from any other element are only logged. A resize may change what is
        // drawn too (a new colour or width), so it is handled as a change.
        if (this.pageObject.equals(pageObject)) {
            onChanged(pageObject);
        } else {
            AppLog.logWarning("PageObjectLayer registered as listener to non-viewed page object.");
        }
    }

    @Override
    public final void updateBounds() {
        final PageElement obj = pageObject;
        if (obj != null) {
            setBaseSize(obj.getBaseWidth(), obj.getBaseHeight());
            setRectAndRotation(obj.getBounds(), obj.transform.transform.getRotationDegrees());
        }
    }

    @Override
    public final void drawRegion(Canvas canvas, float width, float height, RectF region) {
        this.pageObject.drawBackground(canvas, width, height);
    }
}
