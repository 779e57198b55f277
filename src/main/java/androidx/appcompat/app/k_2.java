/*
 * Kind 2 ends editing on a TextInputView target, passing false to endEditing; any other kind does
 * nothing.
 */
package androidx.appcompat.app;

import com.lanlario.lanlario.imf.objects.text.TextInputView;

/**
 * A runnable of the app (shrunk name). Kind 2: after the back key closed the keyboard over a text
 * being edited (its text already written back), editing of that text ends.
 */
public final class k_2 implements Runnable {
    public final Object target;
    public final int kind;

    public k_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void run() {
        switch(kind) {
            // The target must be a TextInputView for this kind, or the cast throws
            // ClassCastException.
            case 2:
                ((TextInputView) target).endEditing(false);
                return;
        }
    }
}
