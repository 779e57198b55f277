/*
 * A single no-argument method, so it can be written as a lambda.
 */
package drawing;

/**
 * A drawing step an EditorCanvasView runs on each draw, between a save and a restore of its canvas.
 */
public interface Theme {
    void apply();
}
