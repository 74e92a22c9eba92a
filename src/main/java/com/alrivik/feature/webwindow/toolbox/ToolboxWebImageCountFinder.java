/*
 * Tracks whether the web page in the top window holds any images. startListening asks the message
 * dispatcher for the current top web window. For a web or search web window with a new URL,
 * onWindowChanged zeroes the count, attaches a fresh ToolboxImageCountListener that adjusts
 * imageCount, and detaches it one second later. hasImages then reports whether the count is above
 * zero.
 */
package com.alrivik.feature.webwindow.toolbox;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.picturemode.base.GlobalSettings;
import com.uc.webview.internal.interfaces.IImageInfoListener;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

public class ToolboxWebImageCountFinder {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Changed by the listener through the static accessors below, and zeroed on every new URL or
     * non-web window.
     */
    private int imageCount;

    /**
     * The URL the current listener was attached for; repeat calls on the same URL keep the
     * existing count.
     */
    private String lastUrl;

    static {
        ReportUtil.addClassCallTime(682060518);
    }

    static int getImageCount(ToolboxWebImageCountFinder finder) {
        return finder.imageCount;
    }

    static void setImageCount(ToolboxWebImageCountFinder finder, int count) {
        finder.imageCount = count;
    }

    public void startListening() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The top window arrives through this callback, and all counting starts from
        // onWindowChanged.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, new ValueCallback<AbsWindow>() {
            @Override
            public void onReceiveValue(AbsWindow value) {
                ToolboxWebImageCountFinder.this.onWindowChanged(value);
            }
        });
    }

    private void onWindowChanged(AbsWindow currentWindow) {
        if (currentWindow instanceof WebWindow || currentWindow instanceof BaseSearchWebWindow) {
            if (TextUtils.equals(currentWindow.getUrl(), lastUrl)) {
                return;
            }
            imageCount = 0;
            WebViewWrapper wrapper;
            if (currentWindow instanceof WebWindow) {
                WebWindow webWindow = (WebWindow) currentWindow;
                wrapper = webWindow.getWebView();
            } else {
                wrapper = ((BaseSearchWebWindow) currentWindow).getWebViewWrapper();
            }
            // The count is already zeroed at this point but lastUrl is left unchanged, so a later
            // call on the same URL tries again.
            if (wrapper == null || null == wrapper.getBrowserWebView()) {
                return;
            }
            lastUrl = currentWindow.getUrl();
            IImageInfoListener imageInfoListener = new ToolboxImageCountListener(this);
            ((WebViewImpl) wrapper.getBrowserWebView()).setImageInfoListener(imageInfoListener,
                    0, 0, GlobalSettings.getInstance().getIntValue("u3xr_pic_min_css_w"), GlobalSettings.getInstance().getIntValue("u3xr_pic_min_css_h"));
            WebViewWrapper finalWrapper = wrapper;
            // finalWrapper and imageInfoListener are captured so that the delayed task removes
            // exactly the listener attached here, 1000 ms later.
            ThreadManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeImageInfoListener2(finalWrapper, imageInfoListener);
                }
            }, 1000);
        } else {

            // Any other window type, null included since instanceof is false for null, clears both
            // fields so the next web window is counted afresh.
            imageCount = 0;
            lastUrl = null;
        }
    }

    /**
     * Checks the browser view again because the delayed task runs a second after the listener was
     * attached.
     */
    private static void removeImageInfoListener2(WebViewWrapper wrapper,IImageInfoListener listener){
        if (null != wrapper.getBrowserWebView()) {
            ((WebViewImpl) wrapper.getBrowserWebView()).removeImageInfoListener(listener);
        }
    }

    public boolean hasImages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return imageCount > 0;
    }
}
