/*
 * Disposable handle that also receives a failure cause and answers with a boolean.
 */
package app.async;

public interface ChildHandle extends Disposable {
    boolean childCancelled(Throwable cause);
}
