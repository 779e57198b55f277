/*
 * Extends the object notices with a callback that receives a whole page.
 */
package app.editor.model;

import app.document.Page;

public interface PageListener extends ObjectListener {

    void accept(Page page);

}
