/*
 * Base for the start screen's modes: StartScreen calls onLeave on the old mode and show on the new
 * one when switching.
 */
package app.start.files;

import android.widget.LinearLayout;

import app.core.ActivityContext;
import app.export.ui.StartPage;

public abstract class BaseMode extends ActivityContext {
    
    public final StartPage activity3;
    public final StartScreen controller;
    public final LinearLayout container;
    
    public BaseMode(StartScreen controller) {
        super(controller.activity);
        this.activity3 = controller.startPage;
        this.controller = controller;
        container = activity3.folderNavigation;
    }
    
    /**
     * Prepare view before it's switched to.
     */
    public abstract void show();
    
    /**
     * Clean up.
     */
    public void onLeave() {
    
    }
    
    /**
     * Gets the drag's local state from StartScreen.handleDrag on a drop; the default ignores it.
     */
    public void onDrop(Object file) {
    
    }
}
