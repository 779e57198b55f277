/*
 * Serves as a Consumer in two roles chosen by kind; FolderNode.delete passes kind 0 to collect a
 * set's entries before changing that set.
 */
package app.sync.files;

import app.core.CommonUtils;
import app.session2.CancelableLoad;
import app.session2.WeakSession;
import app.tasks.SessionAwaitable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Kind 0 appends a ManagedFile to a List target. Any other kind completes the SessionAwaitable target
 * with the accepted value and then runs its callbacks.
 */
public final class ResultConsumer implements Consumer {
    /**
     * Selects the branch in accept; only 0 is singled out, and every other value takes the default
     * branch.
     */
    public final int kind;
    public final Object target;

    public ResultConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((List) this.target).add((ManagedFile) obj);
                break;
            default:
                SessionAwaitable pendingResult = (SessionAwaitable) this.target;
                // ready and result are set while holding the result's lock, and the callbacks run
                // after it is released.
                synchronized (pendingResult) {
                    boolean z = true;
                    pendingResult.ready = true;
                    WeakSession weakSession;
                    // A null value completes the result as null without touching the session.
                    if (obj == null) {
                        weakSession = null;
                    } else {
                        weakSession = ((CancelableLoad) pendingResult).session;
                        if (weakSession == null) {
                            throw null;
                        }
                        if (((CancelableLoad) pendingResult).ref.get() != weakSession) {
                            z = false;
                        }
                        // softAssert only flags a mismatch between the stored session and the one
                        // the weak reference points to; the value is stored either way.
                        CommonUtils.softAssert(z);
                        weakSession.item = obj;
                        WeakReference<WeakSession<?>> weakReference = ((CancelableLoad) pendingResult).ref;
                        weakSession.selfRef = weakReference;
                    }
                    pendingResult.result = weakSession;
                }
                // Each pending callback receives the stored result once, and the list is then
                // cleared so a repeated accept does not run them again.
                ArrayList arrayList = pendingResult.pending;
                if (arrayList != null) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((Consumer) it.next()).accept(pendingResult.result);
                    }
                    pendingResult.pending = null;
                    break;
                }
                break;
        }
    }
}
