// Stand-in for the HMS ML Kit: image segmentation settings (kept, the stand-in has one method).
package com.huawei.hms.mlsdk.imgseg;

/**
 * No analyzer here reads these values, unlike ML Kit, where they shape the segmentation.
 */
public class MLImageSegmentationSetting {
    final int analyzerType;
    final boolean exact;

    private MLImageSegmentationSetting(int analyzerType, boolean exact) {
        this.analyzerType = analyzerType;
        this.exact = exact;
    }

    public static class Factory {
        private int analyzerType;
        private boolean exact;

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public Factory setExact(boolean exact) {
            this.exact = exact;
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(analyzerType, exact);
        }
    }
}
