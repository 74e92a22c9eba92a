// Stand-in for the browser core's image info listener (com.uc.webview.internal.interfaces): what
// the core tells about the images of a page, as they are added, removed or change.
package com.uc.webview.internal.interfaces;

public interface IImageInfoListener {
    void onImageAdded(String src, String alt, int x, int y, int type);

    void onImageDeleted(String src);

    void onImageUpdated(String src, int type);

    void onFocusImageUpdated(String src);
}
