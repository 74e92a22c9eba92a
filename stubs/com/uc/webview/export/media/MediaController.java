// Stand-in for the browser core's media API (com.uc.webview.export.media): a page's video
// controls, the view the core shows them in.
package com.uc.webview.export.media;

import android.view.View;

public abstract class MediaController {
    /** The view the controls are drawn in. */
    public abstract View asView();
}
