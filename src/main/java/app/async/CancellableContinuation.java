/*
 * Continuation that settles a suspend-or-resume decision in F with atomic updates to _decision. A
 * value of 0 is switched to 2 by CAS, and then nothing is resumed. A value of 1 leads to a resume
 * through Resumer, and any other value throws.
 */
package app.async;

import app.resume.Resumer;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancellableContinuation<T> extends kotlinx.coroutines.internal.o_2<T> {
    public static final AtomicIntegerFieldUpdater DECISION_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(CancellableContinuation.class, "_decision");
    private volatile int _decision;

    @Override
    public final void F(Object takenState) {
        int suspended;
        while (true) {
            int decision = this._decision;
            suspended = 0;
            if (decision == 0) {
                // A failed CAS means the decision changed after it was read, so the loop reads it
                // again.
                if (DECISION_UPDATER.compareAndSet(this, 0, 2)) {
                    suspended = 1;
                    break;
                }
            } else {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed");
                }
                break;
            }
        }

        // Reached with 0 only when the decision was already 1; winning the CAS to 2 skips the
        // resume.
        if (suspended == 0) {
            Resumer.resume(org.apache.http.message.j_2.c(null), androidx.transition.k_2.a(takenState));
        }
    }

    @Override
    public final void f(Object takenState) {
        F(takenState);
    }
}
