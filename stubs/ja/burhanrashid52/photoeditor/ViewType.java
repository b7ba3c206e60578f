// Stand-in for the PhotoEditor library (ja.burhanrashid52.photoeditor) variant the app calls:
// the kinds of layer the editor reports to its listener.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    IMAGE
}
