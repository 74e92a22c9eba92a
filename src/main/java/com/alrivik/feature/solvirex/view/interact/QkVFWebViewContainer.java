package com.alrivik.feature.solvirex.view.interact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrivik.feature.solvirex.QkVFConfigs;
import com.alrivik.feature.solvirex.QkVFULog;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.jsapi.QKVFEventHelper;
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPoint;
import com.alrivik.feature.webwindow.webview.PageStateListener;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.main.NezhaHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card's page over its video (its title, episodes and controls): the app's web view under the
 * card's id, so the flow's JS events for that card (QKVFEventHelper) reach it. The init data the
 * card presets (the model's common init data, the article's content, the card's place) is handed to
 * the page when it has loaded, as window.qkvfInitData; the page is told when its card comes on screen.
 */
public class QkVFWebViewContainer extends FrameLayout implements IQkVFWebViewContainer {
    private static final String TAG = "QkVFWebViewContainer";

    private final int mCardId;
    private WebViewWrapper mWebView;
    private JSONObject mInitData;
    private boolean mOnScreen;
    private boolean mLoaded;

    public QkVFWebViewContainer(Context context, int cardId) {
        super(context);
        mCardId = cardId;
        setBackgroundColor(Color.TRANSPARENT);
        mWebView = new WebViewWrapper(context, cardId, NezhaHelper.createPluginConfig(), null);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getJsApiManager();
        mWebView.setPageStateListener(new PageStateListener() {
            @Override
            public void onFirstLayoutFinished(boolean success, String url) {
                mLoaded = success;
                if (success) {
                    MiniSeriesKeyPoint.INSTANCE.markEvent("vid_web_load");
                    injectInitData();
                    if (mOnScreen) {
                        notifyOnScreen();
                    }
                }
            }

            @Override
            public void shouldOverrideUrlLoading(String url) {
            }
        });
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadUrl(String url) {
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        mLoaded = false;
        mWebView.loadUrl(url);
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mLoaded = false;
            mWebView.reload();
        }
    }

    @Override
    public void destroy() {
        if (mWebView != null) {
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void presetInjectJs(String firstTitle, QkVideoPlayArticle tinyVideoArticle, int current) {
        JSONObject data = new JSONObject();
        try {
            data.put(QkVFConfigs.OpenQkVFWindowParamKeys.INIT_DATA_KEY, firstTitle == null ? "" : firstTitle);
            data.put("index", current);
            if (tinyVideoArticle != null) {
                data.put("content", tinyVideoArticle.content == null ? "" : String.valueOf(tinyVideoArticle.content));
                if (tinyVideoArticle.playInfo != null) {
                    data.put(QkVFConfigs.OpenQkVFWindowParamKeys.UMS_ID_KEY, tinyVideoArticle.playInfo.umsId);
                    data.put(QkVFConfigs.OpenQkVFWindowParamKeys.VIDEO_TITLE_KEY, tinyVideoArticle.playInfo.videoTitle);
                }
            }
        } catch (JSONException e) {
            QkVFULog.b(TAG, "init data: " + e);
        }
        mInitData = data;
        if (mLoaded) {
            injectInitData();
        }
    }

    private void injectInitData() {
        if (mWebView != null && mInitData != null) {
            mWebView.evaluateJavascript("window.qkvfInitData=" + mInitData + ";", null);
        }
    }

    /** Whether the card is the one on screen; the page hears it once it has loaded. */
    public void setOnScreen(boolean onScreen) {
        mOnScreen = onScreen;
        if (mLoaded) {
            QKVFEventHelper.notifyContainerPageShowAt(mCardId, onScreen);
        }
    }

    /** The card came on screen (selected, or its window shown): its page hears it. */
    public void notifyOnScreen() {
        setOnScreen(true);
    }
}
