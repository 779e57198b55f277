package app.editor3;

import com.lanlario.lanlario.ui.fab.FloatingActionMenu;

import app.tasks.TaskScheduler;

public final class DispatchRunnable implements Runnable {
    public final int id;
    public final Object target;

    @Override
    public final void run() {
        int id2 = id;
        Object target2 = target;
        // id picks the action. 0 clears invalidatePending, updates bounds and draws the layer's
        // cache anew, as the objects' colour or width may have changed with their size. 1 marks
        // the menu ready. Any other value runs target, which must be a Runnable, on
        // defaultExecutor.
        switch (id2) {
            case 0:
                PageObjectLayer this2 = (PageObjectLayer) target2;
                this2.invalidatePending = false;
                this2.updateBounds();
                this2.clearCache();
                this2.renderCache();
                break;
            case 1:
                FloatingActionMenu instance = (FloatingActionMenu) target2;
                instance.ready = true;
                break;
            default:
                TaskScheduler.defaultExecutor.runOrPost((Runnable) target2);
                break;
        }
    }

    public DispatchRunnable(Object obj, int i2) {
        id = i2;
        target = obj;
    }
}
