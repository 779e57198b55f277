/*
 * Combines three unrelated hooks. The first is a width-based score for an editor bar layout, which
 * is Integer.MIN_VALUE while the scrollbar preference is off. The second is an item initializer
 * that ungroups the given group nodes on the current page, selecting their children and recording
 * one undoable action per group. The third is a blocking task that sets lsPref to true.
 */
package app.editor;

import app.document.GroupNode;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.UngroupAction;
import app.exec.SerialExecutor;
import app.toolbar.PropertyContext;
import app.toolbar.ToolbarEntry;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;

import editor.bar.EditorBarFactories;
import editor.tools.SelectionTool;

import java.util.ArrayList;
import java.util.Iterator;

import ui.UiScale;

public final class PageLayoutHandler implements EditorBarFactories.SizeCalculator, ToolbarEntry.ItemInitializer, SerialExecutor.BlockingTask{
    
    @Override
    public int combine(int width, int height){
        //Only applies if the scrollbar pref is set
        if(!(Boolean) EditorTab.ALLOW_SCROLLBARS.get()){
            return Integer.MIN_VALUE;
        }
    
        //Narrow, tall areas get the lowest priority
        boolean behaviorB = ((float) width / height) < 0.75f;
        if(behaviorB){
            return 0;
        }else if(width >= UiScale.scaleToInt(800f)){
            return 2;
        }else if(width >= UiScale.scaleToInt(400f)){
            return 1;
        }else{
            return 0;
        }
    }
    
    @Override
    public void populate(PropertyContext context, ArrayList items){
        SelectionTool selectionTool = context.view.selectTool;
        EditorView editorView = selectionTool.editor;
        Page page = editorView.getPage();
        // The tool's selection is reset before the loop. Children are selected as each group is
        // handled, and the view's selection is cleared once the iterator runs out.
        selectionTool.resetSelection();
    
        Iterator iterator = items.iterator();
        // The loop ends only through the hasNext check, so an empty list goes straight to clearing
        // the selection and updating the buttons.
        do{
            if(!iterator.hasNext()){
                //Clear current selection and update buttons
                editorView.clearSelection();
                selectionTool.updateButtons();
                return;
            }
        
            //Record group ungroup as an action
            GroupNode groupNode = (GroupNode) iterator.next();
            for(PageElement element : groupNode.collectChildren(page)){
                // Null children are skipped.
                if(element != null){
                    //Select ungrouped object
                    selectionTool.editor.selectObject(element, true);
                    //Update buttons to reflect selection
                    selectionTool.updateButtons();
                }
            }
    
            // The action for a group is recorded after all of its children have been selected.
            editorView.recordAction(new UngroupAction(editorView, page, groupNode));
        }while(true);
    }
    
    @Override
    public void runTask(){
        CoreActivity.lsPref.set(Boolean.TRUE);
    }
}
