/*
 * Predicate that is true for a PageElement whose findParentView result is the very same Page
 * object given at construction. It compares identity, not equality, and any other argument type
 * throws ClassCastException.
 */
package editor.tools;

import java.util.function.Predicate;

import app.document.Page;
import app.document.PageElement;

public final class MatchPagePredicate implements Predicate {

    public final Page page;

    public MatchPagePredicate(Page page) {
        this.page = page;
    }

    @Override
    public final boolean test(Object element) {
        return ((PageElement) element).findParentView() == this.page;
    }

}
