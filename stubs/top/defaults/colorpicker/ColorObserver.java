/*
 * Stand-in for top.defaults:colorpicker's ColorObserver (the library is served by no registry
 * here): the listener a ColorPickerView tells of each colour.
 */
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
