/*
 * Compares against CoreActivity.getCurrent() first, so resuming the activity that is already
 * current keeps the existing weak reference; the WeakReference lets a finished activity be
 * collected.
 */
package integration.resume;

import com.lanlario.lanlario.CoreActivity;

import java.lang.ref.WeakReference;

/**
 * Runs before an activity resumes: the resumed activity becomes the current one, which screens
 * and tasks reach through CoreActivity.getCurrent().
 */
public final class ResumeHook {
    public static void onResume(CoreActivity activity) {
        if (CoreActivity.getCurrent() != activity) CoreActivity.currentActivity = new WeakReference<>(activity);
    }
}
