/*
 * run and attach both check isCancelled first: the task is stale once the manager is no longer
 * initialized, or its childContainer is no longer this task's ViewList. run resets the layers on
 * the worker thread, then posts attach to the host view. attach inserts the views, makes the host
 * the child container and draws from the object source.
 */
package editor.layers;

import android.view.View;

import app.tasks.PrioritizedTask;

/**
 * The first layer build of a page, off the UI thread: the object views are made into a detached
 * ViewList, then moved into the host on the UI thread, where the manager starts listening to the
 * page's objects and re-syncs with any change made between the two. It does nothing once the
 * manager was unbound or rebuilt meanwhile.
 */
public final class LayerSetupTask implements PrioritizedTask {

    public final EditorLayerManager manager;
    public final LayerManager.ViewList views;

    public LayerSetupTask(EditorLayerManager manager, LayerManager.ViewList views) {
        this.manager = manager;
        this.views = views;
    }

    @Override
    public boolean isCancelled() {
        return !manager.initialized || manager.childContainer != views;
    }

    @Override
    public void run() {
        if (isCancelled()) return;
        manager.resetLayers();
        ((View) manager.host).post(this::attach);
    }

    public void attach() {
        if (isCancelled()) return;
        LayerHost host = manager.host;
        for (int i = 0; i < views.views.size(); i++) {
            // The views keep their order, starting at the list's offset in the host.
            host.addChild(views.views.get(i), views.offset + i);
        }
        // childContainer stops being views, so isCancelled is true for this task from here on.
        manager.childContainer = host;
        manager.objectSource.draw(manager);
        // Objects added or removed since run() read the page get their views matched now.
        manager.onAttached(manager.objectSource);
    }
}
