/*
 * Consumer that calls onRemoved with the stored element; removeObject uses it for the removed
 * element's listeners.
 */
package app.document;

import androidx.annotation.NonNull;

import java.util.function.Consumer;

public final class RemoveObjectConsumer implements Consumer {
    public final PageElement objectField;

    @Override
    public final void accept(Object o) {
        ((PageElement.Listener)o).onRemoved(objectField);
    }

    public RemoveObjectConsumer(@NonNull PageElement objectField)
    {
        super();
        this.objectField = objectField;
    }
}
