/*
 * Tracks whether a web view's picture viewer is open and remembers the WebViewWrapper that opened
 * it, so the viewer can be closed from outside. onPictureViewerOpened stores the wrapper and
 * raises the flag, onPictureViewerClosed clears both, and closePictureViewer forwards to the
 * stored wrapper. Each method is first offered to $surgeonFlag under its own id.
 */
package com.alrivik.feature.searchweb.window;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.webview.IWebCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

public class PictureViewerHelper implements IWebCallback.IPictureViewCallback {
    private static transient ISurgeon $surgeonFlag;
    private WebViewWrapper webViewWrapper;
    /**
     * Changed only by the open and close callbacks.
     */
    private boolean pictureViewerOpened = false;

    static {
        ReportUtil.addClassCallTime(372189178);
        ReportUtil.addClassCallTime(1680540003);
    }

    public void closePictureViewer() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The wrapper is null before any open and after onPictureViewerClosed, and in that case
        // this call does nothing.
        if (webViewWrapper != null) {
            // This does not reset the state here; the flag stays true until onPictureViewerClosed
            // is called back.
            webViewWrapper.closePictureViewer();
        }
    }

    @Override
    public boolean isPictureViewerOpened() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return pictureViewerOpened;
    }

    @Override
    public void onPictureViewerClosed() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The reference is dropped so a closed viewer's wrapper is not kept alive.
        webViewWrapper = null;
        pictureViewerOpened = false;
    }

    @Override
    public void onPictureViewerOpened(WebViewWrapper webViewWrapper) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, webViewWrapper});
            return;
        }
        this.webViewWrapper = webViewWrapper;
        pictureViewerOpened = true;
    }
}
