/*
 * Abstracts a container of page elements that can be drawn onto layers, read by index or
 * membership, watched through object listeners and invalidated; containers can nest through a
 * parent.
 */
package app.editor.model;

import app.document.PageElement;
import editor.layers.LayerManager;

public interface PageContainer {

    void draw(LayerManager layerManager);

    PageElement getObject(int index);

    boolean contains(PageElement object);

    void addListener(ObjectListener listener);

    void removeListener(ObjectListener listener);

    PageContainer getParent();

    int getCount();

    void invalidate();

}
