/*
 * One-shot result that threads can block on or subscribe to. The first call sets value and done,
 * wakes waiters and runs the queued listeners; later calls are ignored.
 */
package app.core;

import app.tasks.Awaitable;
import app.util.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class BlockingValue<T> implements Callback<T>, Awaitable<T> {
	public volatile T value;
	public volatile ArrayList<Consumer> listeners;
	public volatile boolean done = false;

	/**
	 * Blocks until a value has been delivered through {@link #call(Object)}.
	 */
	public final T waitForValue() {
		// Checked both outside and inside the lock, so an already resolved value returns without
		// locking.
		if (!done) {
			synchronized (this) {
				if (!done) {
					try {
						// An interrupt ends the wait early and returns whatever value holds at
						// that moment.
						wait();
					} catch (InterruptedException ignored) {}
				}
			}
		}
		return value;
	}

	@Override
	public final void whenResolved(Consumer<T> consumer) {
		if (!done) {
			synchronized (this) {
				if (!done) {
					if (listeners == null)
						listeners = new ArrayList<>();
					listeners.add(consumer);
					return;
				}
			}
		}
		consumer.accept(value);
	}

	@Override
	public final void call(T value) {
		if (done)
			return;
		List<Consumer> notify;
		synchronized (this) {
			if (done)
				return;
			done = true;
			this.value = value;
			notify = listeners != null ? new ArrayList<>(listeners) : null;
			if (listeners != null)
				listeners.clear();
			notifyAll();
		}
		// Listeners run after the monitor is released, on the thread that called call.
		if (notify != null) {
			for (Consumer c : notify)
				//noinspection unchecked
				c.accept(this.value);
		}
	}
}
