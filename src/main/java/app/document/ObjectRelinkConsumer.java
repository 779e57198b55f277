/*
 * Wraps a page element as a Consumer that calls onResized with that element on each
 * PageElement.Listener it is given.
 */
package app.document;

import androidx.annotation.NonNull;

import java.util.function.Consumer;

public final class ObjectRelinkConsumer implements Consumer {
    public final PageElement objectField;

    @Override
    public final void accept(Object listener) {
        ((PageElement.Listener) listener).onResized(objectField);
    }

    public ObjectRelinkConsumer(@NonNull PageElement objectField)
    {
        super();
        this.objectField = objectField;
    }
}
