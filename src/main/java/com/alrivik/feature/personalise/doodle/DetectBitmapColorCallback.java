/*
 * Receives the average luminance of a bitmap through its single callback method.
 */
package com.alrivik.feature.personalise.doodle;

public interface DetectBitmapColorCallback {

    void onLuminanceCallback(double averageLuminance);
}
