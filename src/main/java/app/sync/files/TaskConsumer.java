/*
 * Consumer whose accept acts by kind, with target supplying the other side: kind 0 appends a
 * ManagedFile to a list, as FolderNode.listChildren uses it, 1 copies a DataModel's
 * resourceManager onto the accepted store, 2 adds the target entry's value to the accepted item's
 * children, and any other kind forwards a float rounded to an Integer.
 */
package app.sync.files;

import app.imf.file.DataModel;
import app.imf.file.ImfDocumentStore;
import app.toolbar.ToolbarEntry;

import java.util.List;
import java.util.function.Consumer;

public final class TaskConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public TaskConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((List) obj2).add((ManagedFile) obj);
                return;
            case 1:
                ((ImfDocumentStore) obj).resourceManager = ((DataModel) obj2).resourceManager;
                return;
            case 2:
                ToolbarEntry toolbarEntry = (ToolbarEntry) obj2;
                ToolbarEntry.ToolbarItem toolbarItem = (ToolbarEntry.ToolbarItem) obj;
                toolbarEntry.getClass();
                toolbarItem.children.add(toolbarEntry.value);
                return;
            default:
                ((Consumer) obj2).accept(Integer.valueOf(Math.round(((Float) obj).floatValue())));
                return;
        }
    }
}
