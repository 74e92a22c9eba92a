// Stand-in for the browser core's fuller hit test result (com.uc.webview.internal.interfaces): the
// image and link under a long press (see IWebView.innerResult for how the system web view gives it).
package com.uc.webview.internal.interfaces;

public interface IEnhancedHitTestResult extends IWebView.IHitTestResult {
    boolean hasImage();

    boolean imageIsLoaded();

    boolean imageIsVisible();

    boolean canEnterPictureMode();

    String getImageUrl();

    String getLinkUrl();

    String getAnchorText();
}
