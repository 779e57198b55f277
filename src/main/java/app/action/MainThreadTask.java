/*
 * Runs one of two UI actions. Kind 0 has the activity open an external PDF intent. Any other kind
 * redraws an image item with a drawable sized to the view.
 */
package app.action;

import android.content.Intent;
import android.view.KeyEvent;

import app.resource.DrawableSource;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageItemView;

public final class MainThreadTask implements Runnable {
    public final int kind;
    public final KeyEvent.Callback target;
    public final Object payload;

    public MainThreadTask(KeyEvent.Callback callback, Object payload, int kind) {
        this.kind = kind;
        this.target = callback;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            ((CoreActivity) this.target).openExternalPdf((Intent) this.payload);
        } else {
            ImageItemView view = (ImageItemView) this.target;
            DrawableSource source = (DrawableSource) this.payload;
            // The size is read when the task runs, so a view that has not been laid out yet
            // reports 0 and the drawable is requested at that size.
            int width = view.getWidth();
            int height = view.getHeight();
            view.drawable = source.getDrawable(view.activity, width, height);
            view.invalidate();
        }
    }
}
