/*
 * Lock-free list node that is also a function from Throwable to VoidValue, with invokeHandler left
 * to subclasses.
 */
package app.async;

import app.functions.UnaryFunction;
import app.values.VoidValue;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class LinkedHandler extends LockFreeLinkedListNode implements UnaryFunction<Throwable, VoidValue> {
    public abstract void invokeHandler(Throwable cause);
}
