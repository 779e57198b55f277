/*
 * Follows a task through its start, its fractional progress updates and its successful result.
 */
package app.util.callback;

public interface TaskCallback<Result> {

    void onStart();

    void onUpdate(float progress);

    void onSuccess(Result output);

}
