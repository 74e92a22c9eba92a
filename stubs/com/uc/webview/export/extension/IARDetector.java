// Stand-in for the browser core's AR detector interface (com.uc.webview.export.extension.IARDetector):
// only its camera frame type, whose pixel data the app's MNN detectors read. No AR session runs here.
package com.uc.webview.export.extension;

public interface IARDetector {

    /** A camera frame of an AR session: its pixel data. */
    class ARSessionFrame {
        public byte[] data;
    }
}
