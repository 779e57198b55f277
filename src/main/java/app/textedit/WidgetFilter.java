/*
 * Tests whether a toolbar item factory is a ToolbarProperty; null gives false, and an argument
 * that is not a factory fails the cast.
 */
package app.textedit;

import app.toolbar.ToolbarItemFactory;
import app.toolbar.ToolbarProperty;

import java.util.function.Function;

public final class WidgetFilter implements Function {
    @Override public final Object apply(Object cma) {
        return (ToolbarItemFactory) cma instanceof ToolbarProperty;
    }
}
