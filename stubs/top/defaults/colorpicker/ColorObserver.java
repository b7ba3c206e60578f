// Stand-in for the colorpicker library: receives the colours a ColorPickerView reports.
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
