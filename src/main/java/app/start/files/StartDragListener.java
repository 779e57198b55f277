/*
 * Passes every drag event to StartScreen.handleDrag; returning true keeps the view receiving the
 * rest of the drag's events.
 */
package app.start.files;

import android.view.DragEvent;
import android.view.View;

public final class StartDragListener implements View.OnDragListener {
    
    public final StartScreen controller;
    
    public StartDragListener(StartScreen controller) {
        this.controller = controller;
    }
    
    @Override
    public boolean onDrag(View v, DragEvent event) {
        controller.handleDrag(event);
        return true;
    }
}
