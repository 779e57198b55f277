/*
 * Base of every edit kept by UndoManager. Subclasses implement undo and redo, and the manager
 * calls the page hook just before each.
 */
package app.undo;

/**
 * One undoable edit. An action is recorded right after it was done, in mode 0; undoing it puts it
 * in mode 1 and redoing it brings it back to mode 0.
 */
public abstract class UndoAction {

    /**
     * 0 while the edit is done (it can be undone), 1 while it is undone (it can be redone).
     */
    public int mode = 0;

    /**
     * Reverses the edit. The manager sets mode to 1 after it returns.
     */
    public abstract void undo();

    public abstract void redo();

    /**
     * Called before the action is undone.
     */
    public void activatePage() {
    }

    /**
     * Called before the action is redone.
     */
    public void deactivatePage() {
    }
}
