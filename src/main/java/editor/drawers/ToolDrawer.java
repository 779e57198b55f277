/*
 * start is called once, update once per move, and finish at the end; draw may be called in between
 * to show the current shape.
 */
package editor.drawers;

import android.graphics.Canvas;

/**
 * A selection shape drawn by a drag, in page coordinates: started at the first point, updated by
 * each move, and on finish it selects what it encloses.
 */
public interface ToolDrawer {

    void start(float x, float y);

    void update(float x, float y);

    void finish();

    void draw(Canvas canvas);
}
