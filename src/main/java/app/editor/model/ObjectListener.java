/*
 * Receives notices when a container attaches it and when page elements are added to or removed
 * from a container.
 */
package app.editor.model;

import app.document.PageElement;

public interface ObjectListener {

    void onAttached(PageContainer parent);

    void onObjectAdded(PageContainer parent, int index, PageElement element);

    void onObjectRemoved(PageElement element);

}
