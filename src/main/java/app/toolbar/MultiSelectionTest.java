/*
 * Counts the elements in the context's selection and answers whether there is more than one.
 */
package app.toolbar;

import app.core.CommonUtils;
import app.document.PageElement;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.function.Function;

public final class MultiSelectionTest implements Function {
    @Override
    public final Object apply(final Object o) {
        final Iterable<PageElement> selection = ((PropertyContext)o).selection;
        final SecureRandom random = CommonUtils.random;
        final Iterator<PageElement> iterator = selection.iterator();
        int count = 0;
        // Walks the whole iterable because an Iterable gives no size.
        while (iterator.hasNext()) {
            iterator.next();
            ++count;
        }
        // Empty and single-element selections yield false, and two or more yield true. A null
        // selection throws.
        return count > 1;
    }
}
