// Stand-in for the PhotoEditor library (ja.burhanrashid52.photoeditor) variant the app calls:
// receives the flattened editor picture from PhotoEditor.saveAsBitmap.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public interface OnSaveBitmap {
    void onBitmapReady(Bitmap saveBitmap);

    void onFailure(Exception e);
}
