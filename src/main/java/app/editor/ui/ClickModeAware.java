/*
 * Lets a component be told which click mode to follow.
 */
package app.editor.ui;

import com.lanlario.lanlario.ui.ClickMode;

public interface ClickModeAware
{
  void setClickMode(ClickMode mode);
}
