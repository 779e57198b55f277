/*
 * Runnable that, when run, sets the SelectionTool's toolFactory to a DefaultToolFactory
 * constructor, replacing whatever factory was set before.
 */
package app.editor.listeners;

import java.util.function.Function;

import editor.tools.SelectionTool;
import editor.drawers.ToolDrawer;
import editor.tools.factory.DefaultToolFactory;

public final class FunctionAssignTask
  implements Runnable
{
  public final SelectionTool target;
  
  public final void run()
  {
	  Function<SelectionTool, ToolDrawer> factory = DefaultToolFactory::new;
    target.toolFactory = factory;
  }
  
  public FunctionAssignTask(SelectionTool selectionTool)
  {
    this.target = selectionTool;
  }
}
