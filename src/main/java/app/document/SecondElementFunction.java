/*
 * Returns the Integer index from an (element, index) pair, the key sortByZOrder sorts on.
 */
package app.document;

import android.util.Pair;

import java.util.function.Function;

public final class SecondElementFunction implements Function {
    public SecondElementFunction()
    {
        super();
    }

    @Override
    public final Object apply(Object object) {
        return ((Pair<PageElement, Integer>)object).second;
    }
}
