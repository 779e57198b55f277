/*
 * Skips a Runnable while another one for the same key is running. The key is freed in finally,
 * even if the Runnable throws.
 */
package app.core;

import java.util.HashSet;

public final class ReentryGuard implements AutoCloseable {
	public static final HashSet<Object> activeKeys = new HashSet<>();

	public static void runGuarded(Object key,
	                              Runnable runnable) {
		if (!activeKeys.add(key))
			return;
		try {
			runnable.run();
		} finally {
			activeKeys.remove(key);
		}
	}

	@Override
	public void close() {}
}
