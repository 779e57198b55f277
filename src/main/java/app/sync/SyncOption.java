/*
 * One conflict-resolution choice: the title shown in the drop-down, a description that may be
 * null, and the action attached to it.
 */
package app.sync;

public final class SyncOption {
    public final String title;
    public final String description;
    public final SyncCallback action;

    public SyncOption(String title, String description, SyncCallback action) {
        this.title = title;
        this.description = description;
        this.action = action;
    }
}
