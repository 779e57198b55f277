/*
 * A thread whose only work, once started, is calling release on its ProcessLock.
 */
package app.core;

public final class RunnerThread extends Thread {
    public final ProcessLock task;

    public RunnerThread(ProcessLock task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.release();
    }
}
