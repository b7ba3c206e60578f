/*
 * Enumerates twelve tool kinds as plain constants, with no fields or methods.
 */
package com.mitetra.android.videome.photoeditor.tools;

public enum ToolType {
    AUTO_BLUR, ROTATE, CROPE, BRUSH, TEXT, ERASER, FILTER, SPIRAL, OVERLAY, FRAME, EMOJI, STICKER
}
