/*
 * Casts its argument to PropertyContext, throwing ClassCastException for anything else, and then
 * answers true for every context.
 */
package app.toolbar;

import java.util.function.Function;

public final class AlwaysTrue implements Function {
    @Override
    public final Object apply(final Object o) {
        final PropertyContext propertyContext = (PropertyContext)o;
        return Boolean.TRUE;
    }
}
