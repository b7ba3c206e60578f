// Stand-in for the PhotoEditor library (ja.burhanrashid52.photoeditor) variant the app calls:
// options of PhotoEditor.saveAsFile.
package ja.burhanrashid52.photoeditor;

public class SaveSettings {
    private final boolean clearViewsEnabled;
    private final boolean transparencyEnabled;

    private SaveSettings(Builder builder) {
        clearViewsEnabled = builder.clearViewsEnabled;
        transparencyEnabled = builder.transparencyEnabled;
    }

    /** Remove every added layer and stroke once the file is written. */
    public boolean isClearViewsEnabled() {
        return clearViewsEnabled;
    }

    /** Keep the alpha channel and cut away the fully transparent margins around the picture. */
    public boolean isTransparencyEnabled() {
        return transparencyEnabled;
    }

    public static class Builder {
        private boolean clearViewsEnabled = true;
        private boolean transparencyEnabled = true;

        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            this.clearViewsEnabled = clearViewsEnabled;
            return this;
        }

        public Builder setTransparencyEnabled(boolean transparencyEnabled) {
            this.transparencyEnabled = transparencyEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
