package app.util.callback;

/**
 * Marks the screen that holds the page selection (CoreActivity.pageSelection).
 */
public interface Listener {
}
