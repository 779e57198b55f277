/*
 * Coordinates work across processes through an exclusive lock on one file in a given directory.
 * acquire retries tryLock on a polling interval until a deadline, and release drops the lock; the
 * lock field is the only state and shows whether this instance holds it. Constructing an instance
 * also registers a shutdown hook.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/** This class lets synchronizing tasks across multiple processes */
public final class ProcessLock {
    /**
     * Set when tryLock succeeds and cleared only by a successful release.
     */
    public FileLock lock = null;
    public final File directory;
    public final String lockName = "file_lock";

    /**
     * @param directory Locks will be created in this directory.
     */
    public ProcessLock(File directory) {
        this.directory = directory;
        Runtime.getRuntime().addShutdownHook(new RunnerThread(this));
    }

    /**
     * @param timeoutMillis Timeout period in milliseconds.
     * @param pollMillis Delay between two attempts in milliseconds.
     * @return Whether the lock was acquired.
     */
    public final boolean acquire(int timeoutMillis, int pollMillis) {
        final String LOG_PREFIX = "ProcessLock: \"" + lockName + "\" ";
        final String LOCK_FILE_EXT = ".lock";

        // A lock already held reports true without retrying; a non-positive timeout reports the
        // current state without trying.
        if (lock != null || timeoutMillis <= 0) {
            return lock != null;
        }

        try {
            long endTime = System.currentTimeMillis() + timeoutMillis;
            // Opening in "rw" mode creates the lock file if it does not exist.
            File lockFile = new File(directory, "_" + lockName + LOCK_FILE_EXT);
            RandomAccessFile file = new RandomAccessFile(lockFile, "rw");
            FileChannel channel = file.getChannel();
            while (System.currentTimeMillis() < endTime) {
                // tryLock returns null while another process holds the lock; an exception here or
                // an interrupted sleep goes to the catch below and is reported as failure.
                lock = channel.tryLock();
                if (lock != null) {
                    AppLog.logInfo(LOG_PREFIX + "acquired");
                    break;
                } else {
                    Thread.sleep(pollMillis);
                }
            }
        }
        catch (Exception e) { AppLog.logException(e); }
        return lock != null;
    }

    public final void release() {
        if (lock != null) {
            try {
                lock.release();
                // Cleared only after release succeeds, so a failed release leaves lock set.
                lock = null;
            }
            catch (IOException e) {
                AppLog.logErrorWithCause("Exception occurred during ProcessLock release.", e);
            }
        }
    }

}
