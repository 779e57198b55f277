package app.auth;

import android.app.Application;

import androidx.lifecycle.a_2;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ViewModel that operates on a single T instance.
 * <p>
 * The value can only be set once; {@link #onInit()} runs when it is set, and {@link #b()}
 * allows it to be set again.
 */
public abstract class OnceViewModel<T> extends a_2 {

    public final AtomicBoolean initialized = new AtomicBoolean();

    public T value;

    public void onInit() {
    }

    @Override
    public void b() {
        initialized.set(false);
    }

    public final T getValue() {
        return value;
    }

    public final void initOnce(T value) {
        // compareAndSet lets only the first call win, even across threads. Later calls keep value
        // and skip onInit until b() clears the flag.
        if (initialized.compareAndSet(false, true)) {
            // Assigned before onInit so subclasses can read it there.
            this.value = value;
            onInit();
        }
    }

    public OnceViewModel(Application application) {
        super(application);
    }
}
