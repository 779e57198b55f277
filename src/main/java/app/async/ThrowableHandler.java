/*
 * Job handler and unary function that subclasses complete with handleException.
 */
package app.async;

import app.functions.UnaryFunction;

public abstract class ThrowableHandler implements JobHandler, UnaryFunction {
    public abstract void handleException(Throwable exception);
}
