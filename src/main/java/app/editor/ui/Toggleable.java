/*
 * Lets a component's toggled state be set from outside.
 */
package app.editor.ui;

public interface Toggleable
{
  void setToggled(boolean state);
}
