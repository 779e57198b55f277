/*
 * Writes each new value through every binding's setter and records the given BatchSetAction once.
 * A shared flag holder makes later values only update the bindings.
 */
package app.toolbar;

import app.core.MutableHolder;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.Set;
import java.util.function.Consumer;

public final class ToolbarApplyConsumer implements Consumer<Object> {
    public final Set bindings;
    public final MutableHolder state;
    public final EditorView view;
    public final BatchSetAction action;

    public ToolbarApplyConsumer(final Set bindings, final MutableHolder state, final EditorView view, final BatchSetAction action) {
        this.bindings = bindings;
        this.state = state;
        this.view = view;
        this.action = action;
    }

    @Override
    public final void accept(final Object value) {
        // Sets value on each binding before calling its setter, so the bindings carry the latest
        // value.
        for (final Property.Binding b : (Set<Property.Binding>)this.bindings) {
            b.value = value;
            b.owner.setter.accept(value);
        }
        final MutableHolder state = this.state;
        // The undo action is recorded only on the first change
        if (!(boolean)state.value) {
            this.view.recordAction(this.action);
            state.setValue(true);
        }
    }
}
