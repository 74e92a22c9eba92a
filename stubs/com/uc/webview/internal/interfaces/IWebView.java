// Stand-in for the browser core's internal web view interface (com.uc.webview.internal.interfaces):
// only its hit test result. The core hands its own, fuller result under a web view's hit test; the
// system web view here has only Android's, so the core's result is made from it.
package com.uc.webview.internal.interfaces;

import android.webkit.WebView;

public interface IWebView {
    /** What stands under a long press: its type and address (Android's HitTestResult's). */
    interface IHitTestResult {
        int getType();

        String getExtra();
    }

    /** The core's result behind a hit test result; null for none. */
    static IHitTestResult innerResult(WebView.HitTestResult result) {
        return result == null ? null : new SystemHitTestResult(result.getType(), result.getExtra());
    }

    /** The core's result as the system web view tells it: an image or a link by the result's type. */
    final class SystemHitTestResult implements IEnhancedHitTestResult {
        private final int mType;
        private final String mExtra;

        SystemHitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        @Override
        public int getType() {
            return mType;
        }

        @Override
        public String getExtra() {
            return mExtra;
        }

        @Override
        public boolean hasImage() {
            return mType == WebView.HitTestResult.IMAGE_TYPE || mType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        }

        /** The system web view tells of an image only once it is loaded and shown. */
        @Override
        public boolean imageIsLoaded() {
            return hasImage();
        }

        @Override
        public boolean imageIsVisible() {
            return hasImage();
        }

        /** The system web view has no picture mode. */
        @Override
        public boolean canEnterPictureMode() {
            return false;
        }

        @Override
        public String getImageUrl() {
            return hasImage() ? mExtra : null;
        }

        @Override
        public String getLinkUrl() {
            return mType == WebView.HitTestResult.SRC_ANCHOR_TYPE ? mExtra : null;
        }

        /** The system web view does not tell a link's text. */
        @Override
        public String getAnchorText() {
            return null;
        }
    }
}
