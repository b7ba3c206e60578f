// Stand-in for the PhotoEditor library (ja.burhanrashid52.photoeditor) variant the app calls:
// colour, font and size of a text layer.
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class TextStyleBuilder {
    private Integer color;
    private Typeface typeface;
    private Float size;

    public void withTextColor(int color) {
        this.color = color;
    }

    public void withTextFont(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Size in sp. */
    public void withTextSize(float size) {
        this.size = size;
    }

    void applyStyle(TextView textView) {
        if (color != null) {
            textView.setTextColor(color);
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        if (size != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
