/*
 * A boolean listener that runs the wrapped task when it is notified with true.
 */
package ui;

import app.textedit.PostEditTask;

import app.util.listeners.BooleanListener;

public final class OnTrueRunner implements BooleanListener {
    public final Runnable action;

    public OnTrueRunner(PostEditTask action) {
        this.action = action;
    }

    @Override
    public boolean invoke(Object value) {
        var isTrue = (boolean) value;
        if (isTrue) action.run();
        // Returns the negation: false after running the task, true when the value was false.
        return !isTrue;
    }
}
