/*
 * Job state that is always active and serves as its own node list, so getList returns this object.
 */
package app.async;

public final class ActiveNodeList extends kotlinx.coroutines.internal.f_2 implements JobState {
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ActiveNodeList getList() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
