package com.alrivik.feature.webwindow;

import android.webkit.ValueCallback;

import com.alrivik.feature.clouddrive.sniffer.SnifferData;
import com.alrivik.feature.webwindow.view.IBottomFloatObject;

/** The web window as the features over its page see it (the page translation's banner ...). */
public interface Contract {
    interface View {
        int getID();

        String getUrl();

        /** Shows the object's view over the bottom of the page, above the address bar. */
        void attachBottomFloatObject(IBottomFloatObject floatObject);

        void detachBottomFloatObject(IBottomFloatObject floatObject);

        String getTitle();

        /** The layer over the page with the sniffer's float ball and panel. */
        WebPageLayer getWebPageLayer();

        /** The page's sniff result, shown by the float ball and the sniff panel. */
        void setSniffData(SnifferData data);

        void showSniffPanel(String from);

        void hideSniffFloatBall();

        /** What the page has switched off for itself (the sniffer, by its meta tag). */
        Switcher getSwitcher();

        /** Whether the window is the one shown on top. */
        boolean isCurrentWindow();

        void evaluateJavascriptInAllFrame(String script, ValueCallback<String> callback);

        /** Whether the page is sniffed only when asked (no sniff on its own after it loads). */
        boolean isSniffManual();
    }

    /** A page's switches. */
    class Switcher {
        public boolean sniffDisabled;
    }
}
