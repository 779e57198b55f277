/*
 * Job state without a node list, active or not as given; toString prints Empty{Active} or
 * Empty{New}.
 */
package app.async;

public final class EmptyState implements JobState {
    public final boolean active;

    public EmptyState(boolean isActive) {
        this.active = isActive;
    }

    @Override
    public ActiveNodeList getList() {
        return null;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "Empty{" + (isActive() ? "Active" : "New") + '}';
    }
}
