/*
 * Keeps a process-wide stack of reusable Segment objects and adds small helpers for blank-text
 * checks, object descriptions and input-source tests. recycle pushes a detached, unshared segment
 * and obtain pops one or creates a new Segment. Both lock INSTANCE so that pool and poolSize
 * always change together.
 */
package app.async;

import android.view.MotionEvent;

import app.io.Segment;
import app.results.ResultFactory;

import kotlin.Result;

public class BufferPool {
    public static final BufferPool INSTANCE = new BufferPool();

    // Total size of the pooled segments, limited to 65536 bytes.
    public static long poolSize;

    public static Segment pool;

    public static void recycle(Segment segment) {
        // Only a segment detached from any chain may be pooled; a linked one throws
        // IllegalArgumentException.
        if (!(segment.next == null && segment.prev == null)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (segment.shared) {
            return;
        }
        synchronized (INSTANCE) {
            // Each pooled segment counts as 8192 bytes, so at most 8 fit under the 65536 limit and
            // a ninth is simply not pooled.
            long size = poolSize + 8192;
            if (size <= 65536L) {
                poolSize = size;
                segment.next = pool;
                // Resetting limit and pos makes a reused segment start out empty.
                segment.limit = 0;
                segment.pos = 0;
                pool = segment;
            }
        }
    }

    public static Segment obtain() {
        synchronized (INSTANCE) {
            Segment result = pool;
            if (result != null) {
                pool = result.next;
                result.next = null;
                // Takes back the 8192 bytes that recycle added for this segment.
                poolSize -= 8192L;
                return result;
            }
        }
        return new Segment();
    }

    /**
     * Returns true if the sequence is null or has no elements other than whitespace characters.
     */
    public static boolean isBlank(CharSequence charSequence) {
        if (charSequence == null) {
            return true;
        }
        for (int i = 0; i < charSequence.length(); i++) {
            if (!Character.isWhitespace(charSequence.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String describe(kotlin.coroutines.c_2 instance) {
        if (instance instanceof kotlinx.coroutines.internal.d_2)
            return instance.toString();
        Object result;
        try {
            result = instance + "@" + hexIdentity(instance);
        } catch (Throwable e) {
            result = ResultFactory.failure(e);
        }
        return (String) (Result.a(result) != null
                ? instance.getClass().getName() + "@" + hexIdentity(instance)
                : result);
    }

    public static String hexIdentity(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static boolean isFromSource(MotionEvent event, int source) {
        // True only when every bit of source is set in the event's source; with source 0b110, an
        // event source of 0b010 gives false.
        return (event.getSource() & source) == source;
    }
}
