package com.uc.webview.export.extension;

/**
 * Stand-in for the browser core's AR detector contract (com.uc.webview.export.extension.IARDetector):
 * only the camera frame that a detector is handed, as the app's MNN processors read it.
 */
public interface IARDetector {
    /** One camera frame: its pixels, in the camera's format. */
    class ARSessionFrame {
        public byte[] data;
    }
}
