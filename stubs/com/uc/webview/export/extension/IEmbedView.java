// Stand-in for the browser core's embedded native view (com.uc.webview.export.extension.IEmbedView).
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.view.View;

public interface IEmbedView {
    Bitmap getSnapShot();

    View getView();

    void onAttachedToWebView();

    void onDetachedFromWebView();

    void onDestroy();
}
