/*
 * A signal given to resources through setCancelSignal and polled with isReady.
 */
package app.resource;

public interface CancelSignal {
    boolean isReady();
}
