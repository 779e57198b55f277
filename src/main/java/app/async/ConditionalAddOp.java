/*
 * Lock-free list add operation that goes ahead only while the owner's state is still the expected
 * object.
 */
package app.async;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class ConditionalAddOp extends LockFreeLinkedListNode.a_2 {
    public final JobSupport owner;
    public final Object expected;

    public ConditionalAddOp(LockFreeLinkedListNode node, JobSupport owner, Object expected) {
        super(node);
        this.owner = owner;
        this.expected = expected;
    }

    @Override
    public final kotlinx.coroutines.internal.p_2 c(Object affected) {
        LockFreeLinkedListNode affectedNode = (LockFreeLinkedListNode) affected;
        // Compares by identity and returns null while the state matches, or g.a once it has
        // changed.
        return owner.getState() == expected ? null : kotlinx.coroutines.internal.g.a;
    }
}
