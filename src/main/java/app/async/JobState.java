/*
 * Job state giving whether it is active and its node list, which may be null.
 */
package app.async;

public interface JobState {
    ActiveNodeList getList();
    boolean isActive();
}
