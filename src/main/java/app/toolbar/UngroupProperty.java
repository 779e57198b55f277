/*
 * Toolbar entry for ungrouping a GroupNode. Its availability test and a PageLayoutHandler are
 * fixed once in the static TYPE shared by every instance.
 */
package app.toolbar;

import com.lanlario.lanlario.R;

import app.document.GroupNode;
import app.editor.PageLayoutHandler;
import app.textedit.ModelOrCheckFunction;

public final class UngroupProperty extends ToolbarEntry<GroupNode> {
    public static final ItemType<GroupNode> TYPE;

    public UngroupProperty(final GroupNode groupNode) {
        super(TYPE, groupNode);
    }

    static {
        TYPE = new ItemType<>("Ungroup", R.drawable.ic_ungroup, new ModelOrCheckFunction(1), new PageLayoutHandler());
    }
}
