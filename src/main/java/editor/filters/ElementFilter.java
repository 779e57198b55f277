/*
 * accepts walks from the given class up through its superclasses and uses the first class that has
 * a name, so a subclass follows its parent's entry.
 */
package editor.filters;

import app.document.PageElement;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Element type filter of a tool: element classes map to type names, and each type name is enabled
 * or not. Types the filter has no name for pass.
 */
public final class ElementFilter {

    /**
     * Type name to enabled, in the order the names were added (the popup's order).
     */
    public final Map<String, Boolean> enabledTypes = new LinkedHashMap<>();
    public final Map<Class<? extends PageElement>, String> typeNames = new HashMap<>();

    public boolean accepts(Class<?> type) {
        String name = null;
        for (Class<?> c = type; c != null && name == null; c = c.getSuperclass()) {
            name = typeNames.get(c);
        }
        // A class with no named class in its chain, e.g. Object, passes.
        if (name == null) return true;
        Boolean enabled = enabledTypes.get(name);
        // A name missing from enabledTypes counts as enabled, so a type that is named but never
        // added to the popup passes.
        return enabled == null || enabled;
    }
}
