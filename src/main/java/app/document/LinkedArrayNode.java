/*
 * Growable list of object references spread over a chain of fixed-capacity arrays, each with its
 * own slots and a link to the next. Each array keeps a local count of filled slots, packed at the
 * front. It also keeps a total count that should equal its local count plus the next array's
 * total. Index operations compare against these counts to work locally, or recurse down the chain
 * with the index reduced by the local count. Insertion can spill the last local element into the
 * next array, and nextArray repairs mismatched totals.
 */
package app.document;

import app.core.AppLog;
import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

public final class LinkedArrayNode extends ElementContainer {
    public final ReferencePrimitive nextLink;
    public final ReferencePrimitive[] slots;

    /**
     * Number of values stored in this array.
     */
    public final IntPrimitive localCount;

    /**
     * Number of values stored in this array and in all arrays linked after it.
     */
    public final IntPrimitive totalCount;

    /**
     * Field order is fixed and read back the same way on load: local count, total count, next
     * link, then maxVal empty slots.
     */
    public LinkedArrayNode(ImfFile2 file, int maxVal) {
        super(file, maxVal + 3);

        localCount = new IntPrimitive(file, 0);
        addField(localCount);

        totalCount = new IntPrimitive(file, 0);
        addField(totalCount);

        nextLink = new ReferencePrimitive(file, null);
        addField(nextLink);

        slots = new ReferencePrimitive[maxVal];

        for (int i = 0; i < maxVal; i++) {
            ReferencePrimitive slot = new ReferencePrimitive(file, null);
            addField(slot);
            slots[i] = slot;
        }
    }

    public final synchronized void setNode(int index, PageElement element) {
        if(index > totalCount.value) {
            logError("LinkedArray index out of bounds.");
            return;
        }
        // An append goes through addChild, which raises the counts, and the code below then writes
        // the same element into the slot it landed in; with 3 local of 64 and total 3, setNode(3,
        // e) fills slots[3] twice.
        if(index == totalCount.value) addChild(element);

        if (index >= localCount.value) {
            nextArray().setNode(index - localCount.value, element);
        } else {
            // Insert into node
            slots[index].setTarget(element);
        }
    }

    @Override
    public final synchronized ReferencePrimitive getChildPage(int i) {
        if (i >= totalCount.value) {
            logError("LinkedArray index out of bounds.");
            return null;
        }
        if (i >= localCount.value) return nextArray().getChildPage(i - localCount.value);
        // Returns the slot's reference rather than its target, so callers can clear or replace it
        // in place.
        return slots[i];
    }

    @Override
    public final synchronized int getChildCount(int typeId) {
        for (int i = 0; i < localCount.value; i++) {
            // Matches on each slot's typeId and returns the position across the whole chain, or
            // -1; later arrays are searched only while elements exist beyond this one.
            if (slots[i].typeId == typeId) return i;
        }

        if (totalCount.value <= localCount.value) return -1;

        int val = nextArray().getChildCount(typeId);
        return val != -1 ? val + localCount.value : -1;
    }

    @Override
    public final synchronized <T extends ImfObject> T getChild(int id) {
        if (id < 0 || id >= totalCount.value) {
            logError("LinkedArray index out of bounds.");
            return null;
        }

        if (id >= localCount.value) return nextArray().getChild(id - localCount.value);
        return (T) slots[id].getTarget();
    }

    @Override
    public final synchronized void addChild(ImfObject node) {
        if (totalCount.value > localCount.value || localCount.value >= slots.length) {
            // Append locally only while this array is not full and holds every element
            nextArray().addChild(node);
        }
        else {
            // In this branch totalCount equals localCount, so this is the first free local slot.
            slots[totalCount.value].setTarget(node);
            localCount.increment();
        }
        totalCount.increment();
    }

    @Override
    public final synchronized void setChild(int id, ImfObject child) {
        // Inserts child at position id and shifts later elements right; id may equal the size,
        // which appends.
        if(id > localCount.value) {
            if(id > totalCount.value) {
                AppLog.logWarning("LinkedArray insert position " + id + " out of bounds 0 - " + totalCount.value + ".");
                return;
            }
            nextArray().setChild(id - localCount.value, child);
        }
        // Insertion
        else if (id == localCount.value) appendArray().slots[0].setTarget(child);
        else {
            // With capacity 4 holding [a,b,c,d], setChild(1, x) sends d to the next array and
            // drops local to 3; the loop then shifts to [a,null,b,c], and x fills slot 1.
            if(localCount.value == slots.length) {
                // Move the last local element to the front of the next array
                appendArray().slots[0].swapTarget(slots[localCount.value - 1]);
                localCount.decrement();
            }

            int i = localCount.value;
            while(i > id) {
                slots[i - 1].swapTarget(slots[i]);
                i--;
            }
            slots[id].setTarget(child);
            localCount.increment();
        }
        // The next array's own counts were already raised by appendArray or the recursive call, so
        // only this array's total changes here.
        totalCount.increment();
    }

    /**
     * Removes the element at the index through making each element jump one place to the left
     */
    @Override
    public final synchronized void removeChildAt(int id) {
        if (id >= totalCount.value) {
            logError("Array index out of bounds.");
            return;
        }

        if (id >= localCount.value){
            LinkedArrayNode next = (LinkedArrayNode) nextLink.getTarget();
            if(next == null) {
                logError("Index within bounds but no next array available.");
                throw new IllegalStateException();
            }

            next.removeChildAt(id - localCount.value);
        } else {
            // Index of the last used local slot
            int y = localCount.value - 1;

            // Shift element out
            slots[id].setTarget(null);

            // Swapping carries the emptied slot to the end, keeping filled slots packed: removing
            // index 1 from [a,b,c] gives [a,c,null].
            while (id < y) {
                slots[id].swapTarget(slots[id + 1]);
                id++;
            }
            localCount.decrement();
        }

        // Decrement after inner structure is stabilized
        totalCount.decrement();
    }

    @Override
    public final synchronized boolean removeChild(ImfObject child) {
        for (int i = 0; i < localCount.value; i++) {
            // Compares by identity; local slots come first, then the chain, and only when it holds
            // elements.
            if (getChild(i) != child) continue;

            slots[i].setTarget(null);

            int y = localCount.value - 1;

            while (i < y) {
                slots[i].swapTarget(slots[i + 1]);
                i++;
            }
            localCount.decrement();
            totalCount.decrement();
            return true;
        }

        if (totalCount.value > localCount.value && nextArray().removeChild(child)) {
            totalCount.decrement();
            return true;
        }
        return false;
    }

    @Override
    public final synchronized int size() {
        return totalCount.value;
    }

    @Override
    public final String getTypeName() {
        return "LinkedArray";
    }

    /**
     * Recomputes every total from the tail back, so each equals its local count plus the next
     * array's total; empty arrays stay linked.
     */
    public final synchronized void trimEmptyArrays() {
        LinkedArrayNode next = (LinkedArrayNode) nextLink.getTarget();
        if (next == null) {
            totalCount.setValue(localCount.value);
        }
        else {
            next.trimEmptyArrays();
            totalCount.setValue(localCount.value + next.totalCount.value);
        }
    }

    /**
     * Frees the first slot of the next array, inserting a new array in front of it when it is
     * missing or full.
     */
    public final synchronized LinkedArrayNode appendArray() {
        LinkedArrayNode next = (LinkedArrayNode) nextLink.getTarget();
        // A new array is inserted between this one and next when next is missing or full; it holds
        // nothing locally, so its total starts as next's total.
        if (next == null || next.localCount.value >= next.slots.length) {
            LinkedArrayNode newNext = new LinkedArrayNode(file, slots.length);
            // Transplant list to new node
            if(next != null) {
                newNext.totalCount.setValue(next.totalCount.value);
                newNext.nextLink.setTarget(next);
            }
            nextLink.setTarget(newNext);
            next = newNext;
        }

        // Raises next's counts, then shifts its filled slots right by one; slot 0 receives the
        // content of the former first unused slot, and the caller must set it.
        int i = next.localCount.value;
        next.localCount.increment();
        next.totalCount.increment();
        while (i > 0) {
            next.slots[i - 1].swapTarget(next.slots[i]);
            i--;
        }
        return next;
    }

    /**
     * Fetches the next array, creating it if missing
     */
    public final synchronized LinkedArrayNode nextArray() {
        LinkedArrayNode next = (LinkedArrayNode) nextLink.getTarget();

        if (next == null) {
            next = new LinkedArrayNode(file, slots.length);
            nextLink.setTarget(next);
        } else if(next.totalCount.value != totalCount.value - localCount.value) {
            logError("Linked array segment does not align. Expected next segment total = " + (totalCount.value - localCount.value) + ", actual = " + next.totalCount.value);
            trimEmptyArrays();
        }
        return next;
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        return new LinkedArrayNode(context.file, -1L, copyFields(context));
    }

    public LinkedArrayNode(ImfFile2 file, long offset, Primitive[] args) {
        super(file, offset, args);

        localCount = (IntPrimitive) nextField();
        totalCount = (IntPrimitive) nextField();
        nextLink = nextReferenceField();
        slots = new ReferencePrimitive[args.length - 5];
        for(int i = 0; i < slots.length; i++) slots[i] = (ReferencePrimitive) nextField();
    }
}
