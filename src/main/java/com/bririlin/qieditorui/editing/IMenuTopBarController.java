/*
 * Shows a paint size preview and dismisses it, immediately or delayed.
 */
package com.bririlin.qieditorui.editing;

public interface IMenuTopBarController {

    void showPaintPreviewSize(float size, long delay);

    void dismissPaintPreviewSize(boolean delay);
}
