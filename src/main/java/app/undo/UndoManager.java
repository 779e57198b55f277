/*
 * Keeps a fixed ring of actions and three indexes into it. push writes after position and cuts off
 * the redo tail. undo steps position back, redo steps it forward, and canUndo and canRedo compare
 * position with the two bounds.
 */
package app.undo;

/**
 * Ring buffer of undoable actions. The actions after start up to position can be undone, those
 * after position up to end can be redone; the slot at start itself holds nothing valid.
 */
public final class UndoManager {

    /**
     * There are 100 slots, but the slot at start always stays empty, so at most 99 actions can be
     * undone.
     */
    public final UndoAction[] actions = new UndoAction[100];
    /**
     * All three indexes begin at the last slot, so the buffer starts empty and the first push
     * lands in slot 0.
     */
    public int start = actions.length - 1;
    public int end = actions.length - 1;
    public int position = actions.length - 1;

    /**
     * The slot after pos, wrapping around.
     */
    public int indexOf(int pos) {
        // With 100 slots, indexOf(99) is 0 and indexOf(5) is 6.
        return (pos + 1) % actions.length;
    }

    public boolean canUndo() {
        return position != start;
    }

    public boolean canRedo() {
        return position != end;
    }

    /**
     * Stores a done action and drops the redo tail. When the buffer is full the oldest action goes.
     */
    public void push(UndoAction action) {
        position = indexOf(position);
        // If position has reached start, the ring is full. start moves on and its slot, the oldest
        // action, is cleared, which keeps one slot empty.
        if (position == start) {
            start = indexOf(start);
            actions[start] = null;
        }
        actions[position] = action;
        end = position;
        // Slots of the dropped redo tail are cleared so they hold no stale actions.
        for (int i = indexOf(end); i != start; i = indexOf(i)) {
            actions[i] = null;
        }
    }

    public void undo() {
        if (!canUndo()) return;
        UndoAction action = actions[position];
        // Stepped back first, so listeners told of the page change see the redo available.
        position = (position + actions.length - 1) % actions.length;
        action.activatePage();
        action.undo();
        action.mode = 1;
    }

    public void redo() {
        if (!canRedo()) return;
        position = indexOf(position);
        UndoAction action = actions[position];
        action.deactivatePage();
        action.redo();
        action.mode = 0;
    }
}
