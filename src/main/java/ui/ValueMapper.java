/*
 * A Function that depends on kind. Kind 0 turns a Float into its decimal string; any other kind
 * returns the target field of a TaskScheduler.SwitchableExecutor.
 */
package ui;

import app.tasks.TaskExecutor;
import app.tasks.TaskScheduler;

import java.util.function.Function;

public final class ValueMapper implements Function {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object in) {
        switch (this.kind) {
            case 0:
                // The input must be a Float here; for example, 0.5f gives "0.5".
                return Float.toString((Float) in);
            default:
                var switchable = (TaskScheduler.SwitchableExecutor) in;
                TaskExecutor executor = TaskScheduler.defaultExecutor;
                return switchable.target;
        }
    }
}
