package app.toolbar;

/**
 * Marks an item factory whose buttons are also offered in the text editing toolbar.
 */
public interface ToolbarProperty extends ToolbarItemFactory {
}
