/*
 * Forwards each drag event on its view to StartScreen.handleDrag and returns true, so the view
 * keeps getting events for the whole drag.
 */
package app.start.files;

import android.view.DragEvent;
import android.view.View;

public final class SecondDragListener implements View.OnDragListener {
    
    public final StartScreen controller;
    
    public SecondDragListener(StartScreen controller) {
        this.controller = controller;
    }
    
    @Override
    public boolean onDrag(View v, DragEvent event) {
        controller.handleDrag(event);
        return true;
    }
}
