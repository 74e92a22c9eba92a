// Stand-in for the browser core's render-process-gone detail (com.uc.webview.export.extension).
package com.uc.webview.export.extension;

public class RenderProcessGoneDetail {
    private final boolean mDidCrash;

    public RenderProcessGoneDetail(boolean didCrash) {
        mDidCrash = didCrash;
    }

    public boolean didCrash() {
        return mDidCrash;
    }

    // the renderer's priority when it went; the system reports none here (0, "waived").
    public int rendererPriorityAtExit() {
        return 0;
    }
}
