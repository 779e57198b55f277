/*
 * Gives the layer manager the child index where object views start, and the manager itself.
 */
package editor.layers;

import transform.TransformParent;

public interface LayerHost extends TransformParent {
    int getObjectViewIndexOffset();

    LayerManager getViewManager();
}
