/*
 * Base for main-thread dispatchers whose toString names the main dispatcher or its immediate form,
 * and otherwise falls back to class name and identity hash.
 */
package app.async;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcherBase extends CoroutineDispatcher {

    @Override
    public String toString() {
        // Reading this field makes DefaultExecutorHolder initialize before the main dispatcher is
        // read.
        kotlinx.coroutines.scheduling.a_2 default_ = DefaultExecutorHolder.scheduler;
        MainDispatcherBase main = kotlinx.coroutines.internal.k_2.a;
        String str;
        if (this == main) {
            str = "Dispatchers.Main";
        } else {
            MainDispatcherBase immediate;
            try {
                immediate = main.getImmediate();
            } catch (UnsupportedOperationException e) {
                immediate = null;
            }
            str = this == immediate ? "Dispatchers.Main.immediate" : null;
        }
        return str != null ? str : getClass().getSimpleName() + "@" + BufferPool.hexIdentity(this);
    }

    public abstract MainDispatcherBase getImmediate();
}
