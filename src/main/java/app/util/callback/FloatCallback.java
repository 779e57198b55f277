/*
 * Reports a progress value as a float.
 */
package app.util.callback;

public interface FloatCallback {

    void onProgress(float progress);

}
