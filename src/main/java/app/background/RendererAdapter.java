/*
 * Lets any PageBackground act as a Renderer by passing every draw call unchanged to its
 * drawContent; PageBackground.createRenderer returns this by default.
 */
package app.background;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class RendererAdapter implements PageBackground.Renderer {

    public final PageBackground background;

    public RendererAdapter(PageBackground background) {
        this.background = background;
    }

    @Override
    public void draw(
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight) {
        background.drawContent(
                canvas,
                viewWidth,
                viewHeight,
                visibleArea,
                pageWidth,
                pageHeight);
    }
}
