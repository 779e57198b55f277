/*
 * Adds a synchronized setter to ValueHolder; reads of value stay unsynchronized.
 */
package app.core;

public class MutableHolder<T> extends ValueHolder<T> {
	public MutableHolder() {}

	public MutableHolder(T v) {
		super(v);
	}

	public synchronized void setValue(T v) {
		value = v;
	}

}
