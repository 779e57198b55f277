/*
 * Wraps a Callback so it is delivered at most once through call, and later attempts are logged
 * under the label. call() without an argument delivers defaultValue. close delivers defaultValue
 * only if nothing was delivered yet, so a try-with-resources block sends it when its body didn't.
 * finalize logs an instance that is collected without ever being called.
 */
package app.core;

import app.sync.SyncState;

import app.util.callback.Callback;

public final class OnceCallback<T> implements Callback<T>, AutoCloseable {

	public final String      label;
	public final Callback<T> delegate;
	public final T           defaultValue;
	public       boolean         called;

	public OnceCallback(String label, Callback<T> delegate, SyncState defaultValue) {
		this.label = label;
		this.delegate = delegate;
		this.called = false;
		this.defaultValue = (T) defaultValue;
	}

	@Override
	public void call(T state) {
		if (called)
			AppLog.logError("OnceCallback called more than once: " + label);
		else {
			called = true;
			delegate.call(state);
		}
	}

	public void call() {
		if (called)
			AppLog.logError("OnceCallback called more than once: " + label);
		else {
			called = true;
			delegate.call(defaultValue);
		}
	}

	@Override
	public void close() throws Exception {
		if(!called)
			delegate.call(defaultValue);
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		if (!called)
			AppLog.logError("OnceCallback: \"" + label + "\" garbage collected without being called.");
	}
}
