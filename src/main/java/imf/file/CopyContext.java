/*
 * Holds no logic of its own: each pending action is a Consumer handed this context, so it can find
 * other objects' copies through copies once they all exist.
 */
package imf.file;

import app.document.ImfObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * State of one copy operation into a destination file: the copy made of each original, so an
 * object reached twice is copied once, and the actions to run once every copy exists.
 */
public final class CopyContext {

    public final ImfFile2 file;
    public final Map<ImfObject, ImfObject> copies = new HashMap<>();
    public final List<Consumer<CopyContext>> pendingActions = new ArrayList<>();

    public CopyContext(ImfFile2 file) {
        this.file = file;
    }
}
