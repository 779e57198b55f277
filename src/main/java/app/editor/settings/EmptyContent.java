package app.editor.settings;

/**
 * The "Linear" pen stroke style: a stroke of one fixed width.
 */
public final class EmptyContent {
}
