/*
 * Size rule for the editor bar factories. It returns Integer.MIN_VALUE when the double toolbar
 * layout is selected. Otherwise it scores by width alone: 5 at or above a scaled 1400, 1 at or
 * above a scaled 1200, and -1 below that.
 */
package app.editor;

import com.lanlario.lanlario.editor.utils.ToolbarLayout;

import editor.bar.EditorBarFactories;

import ui.UiScale;

public final class EditorServiceLoader implements EditorBarFactories.SizeCalculator{
    
    @Override
    public int combine(int width, int height){
        //If double toolbar is selected, this layout is not applicable
        if(EditorTab.TOOLBAR_LAYOUT.getSelectedValue() == ToolbarLayout.DOUBLE){
            return Integer.MIN_VALUE;
        }
    
        // Height is ignored. Where scaleToInt returns its input unchanged, a width of 1300 gives
        // 1.
        if(width >= UiScale.scaleToInt(1400f)){
            return 5;
        }else if(width >= UiScale.scaleToInt(1200f)){
            return 1;
        }else{
            return -1;
        }
    }
}
