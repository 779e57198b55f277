/*
 * A Runnable that does nothing unless the activity's immersive flag is set, and run does not read
 * kind. When the flag is set, it lays content out behind the system bars and hides the status and
 * navigation bars. With the immersive flag they stay hidden until the user swipes them back.
 */
package display;

import android.view.View;

import com.lanlario.lanlario.CoreActivity;

/**
 * Kind 1: hides the system bars again while the activity is immersive.
 */
public final class UiRunnable implements Runnable {
    public final CoreActivity activity;
    public final int kind;

    public UiRunnable(CoreActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.immersive) activity.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
