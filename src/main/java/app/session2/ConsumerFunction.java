/*
 * Adapts a Consumer to a Function returning an Awaitable: apply runs the consumer on its argument,
 * then returns a ValueHolder of null.
 */
package app.session2;

import app.core.ValueHolder;
import app.tasks.Awaitable;

import java.util.function.Consumer;
import java.util.function.Function;

public final class ConsumerFunction implements Function<Object, Awaitable<?>> {

    public final Consumer<Object> consumer;

    public ConsumerFunction(Consumer<?> consumer) {
        this.consumer = (Consumer<Object>) consumer;
    }

    @Override
    public final Awaitable<?> apply(Object o) {
        consumer.accept(o);
        return new ValueHolder<>(null);
    }
}
