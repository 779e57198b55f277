/*
 * Job state that is never active but still carries the node list it was built with.
 */
package app.async;

public final class ClosedState implements JobState {
    public final ActiveNodeList list;

    public ClosedState(ActiveNodeList list) {
        this.list = list;
    }

    @Override
    public ActiveNodeList getList() {
        return list;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
