/*
 * Creates, holds and hands out two pre-rendered search web windows, each held only through a weak
 * reference: a skeleton window that loads the configured search base URL, and a hidden window that
 * loads a predicted query's result page. Both are built by createSgiWindow, which pairs a
 * presenter with a window of the matching feed or non-feed type and forwards page events to the
 * current pre-render listener. attachWindow places a window either full-size in the hidden layer
 * or in the lower half of the visible layer with a close button. The take methods hand a window
 * out and drop the reference, while the get and has methods only look.
 */
package com.alrivik.feature.searchweb.window.sgi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.extension.PrerenderHandler;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.BaseWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sgi.js.JsHelper;
import com.alrivik.feature.searchweb.window.sgi.monitor.SgiMonitorHelper;
import com.alrivik.feature.searchweb.window.sgi.prerender.PreRenderEnum;
import com.alrivik.feature.searchweb.window.sgi.prerender.PreRenderStateMap;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindow;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindowPresenter;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.ui.ViewUtil;

import java.lang.ref.WeakReference;

public class SGIPreRenderManager {
    AbsWindowManager windowManager;
    Context context;
    /**
     * Weak references keep the manager from holding windows alive on its own; while a window is
     * attached, its parent layer still holds it, and once it is collected, the has methods return
     * false.
     */
    private WeakReference<SGIWebWindow> skeletonWindowRef;
    private WeakReference<SGIWebWindow> hiddenWindowRef;
    private Button closeButton;
    /**
     * Filled by readContent on its first non-empty read and returned unchanged after that.
     */
    private String cachedContent;
    /**
     * States keyed by webViewId; reloadIfError reads the skeleton's entry from here.
     */
    private PreRenderStateMap stateMap = new PreRenderStateMap();

    private IWebWindowListener windowListener;
    private IPreRenderListener preRenderListener;

    public SGIPreRenderManager(Context context, AbsWindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    /**
     * Builds the presenter first so the window can be constructed around it, then links the
     * presenter back to the view. The page listener reads the preRenderListener field when each
     * event fires, not when the window is built, so a later setPreRenderListener still takes
     * effect. onPageFinished is reported as onCommit.
     */
    private SGIWebWindow createWebWindow() {
        SGIWebWindowPresenter presenter = createPresenter();
        SGIWebWindow skeletonWindow = createWindowInstance(presenter);
        presenter.setView(skeletonWindow);
        presenter.setPageListener(new BaseWebWindowPresenter.IPageListener() {
            @Override
            public void onPagePreStart(int webViewId, String url) {
                if (preRenderListener != null) {
                    preRenderListener.onPreStart(webViewId, url);
                }
            }

            @Override
            public void onPageStarted(int webViewId, String url) {
                if (preRenderListener != null) {
                    preRenderListener.onStart(webViewId, url);
                }
            }

            @Override
            public void onPageFinished(int webViewId, String url) {
                if (preRenderListener != null) {
                    preRenderListener.onCommit(webViewId, url);
                }
            }

            @Override
            public void onPageError(int webViewId, String url, int errorCode, String description) {
                if (preRenderListener != null) {
                    preRenderListener.onError(webViewId, url, errorCode, description);
                }
            }
        });
        skeletonWindow.setWindowCallBacks(presenter);
        return skeletonWindow;
    }

    /**
     * Created once and reused; each attach removes it from any old parent before adding it again.
     */
    private Button getCloseButton() {
        if (closeButton == null) {
            closeButton = new Button(context);
            closeButton.setText("关闭可视预渲染窗口");
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(v -> onCloseClicked(v));
        }
        return closeButton;
    }

    /**
     * 加载可视化的预渲染url，从配置中获取skeleton的url
     *
     * @return url
     */
    private String getPreRenderUrl() {
        return ConfigManager.getSearchBaseUrl();
    }

    /**
     * createWindowInstance checks the same feed-mode flag, so a feed presenter is paired with a
     * feed window.
     */
    private SGIWebWindowPresenter createPresenter() {
        if (!SGIHelper.isFeedMode()) {
            return new SGIWebWindowPresenter(windowManager);
        } else {
            return new SgiFeedWebWindowPresenter(windowManager);
        }
    }

    private SGIWebWindow createWindowInstance(SGIWebWindowPresenter presenter) {
        if (!SGIHelper.isFeedMode()) {
            return new SGIWebWindow(context, presenter, UrlLoadParam.LOAD_FROM_UNKOWN);
        } else {
            return new SgiFeedWebWindow(context, presenter, UrlLoadParam.LOAD_FROM_UNKOWN);
        }
    }

    /**
     * The skeleton must be removed from the visible layer first, because attachWindow does nothing
     * for a window that still has a parent. It then goes back as a full-size hidden-layer window.
     */
    private void onCloseClicked(View v) {
        ConfigManager.setDevEnabled(false);
        ViewUtil.removeFromParent(closeButton);
        SGIWebWindow window = getSkeletonWindow();
        ViewUtil.removeFromParent(window);
        attachWindow(windowManager, window, false);
    }

    // attach to the hidden layer, or to the lower half of the visible layer with a close button
    private void attachWindow(AbsWindowManager windowManager, SGIWebWindow webWindow, boolean preNew) {
        // Android's addView throws for a child that already has a parent, so an attached window is
        // left where it is.
        if (webWindow == null || webWindow.getParent() != null) {
            return;
        }
        if (!preNew) {
            // Only the hidden-layer path marks the window as pre-rendering; the visible debug path
            // leaves the flag as it was.
            webWindow.setIsPreRender(true);
            windowManager.getHiddenLayer().addView(webWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            Button closeBtn = getCloseButton();
            ViewUtil.removeFromParent(closeBtn);
            // Half the screen height, e.g. 1920 px gives a 960 px window pinned to the bottom.
            int dragLayerHeight = SystemInfo.INSTANCE.getScreenHeight() / 2;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dragLayerHeight);
            lp.gravity = Gravity.BOTTOM;
            // Index 0 puts the window beneath the layer's existing children, and the button at
            // index 1 sits just above it.
            windowManager.getVisibleLayer().addView(webWindow, 0, lp);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(100), ResHelper.dpToPx(60));
            closeParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // The button's size is converted from dp, but this margin is 150 raw pixels.
            closeParams.bottomMargin = 150;
            windowManager.getVisibleLayer().addView(closeBtn, 1, closeParams);
        }
    }

    /**
     * 是否存在预渲染窗口发生错误的情况，如果兜底策略是在这里进行
     */
    public boolean reloadIfError() {
        // Only the skeleton is checked. It is reloaded with the same URL and headers only when its
        // state entry is ERROR; true tells the caller a reload was started.
        if (hasSkeletonWindow()) {
            SGIWebWindow skeletonWindow = skeletonWindowRef.get();
            if (skeletonWindow != null && PreRenderEnum.ERROR == getStateMap().get(skeletonWindow.getWebViewId())) {
                skeletonWindow.getWebViewWrapper().loadUrl(getPreRenderUrl(), SGIHelper.getLoadHeaders());
                return true;
            }
        }
        return false;
    }

    /**
     * 获取并消费hidden window，获取之后引用置空
     */
    public SGIWebWindow takeHiddenWindow() {
        // The reference is cleared even when the window was already collected, in which case null
        // is returned. Unlike takeSkeletonWindow, nothing is notified and the window stays
        // attached.
        if (hiddenWindowRef != null) {
            SGIWebWindow result = hiddenWindowRef.get();
            hiddenWindowRef.clear();
            hiddenWindowRef = null;
            return result;
        }
        return null;
    }

    /**
     * 获取并消费skeleton window，获取之后引用置空，并回调onConsume
     */
    public SGIWebWindow takeSkeletonWindow() {
        // onConsume fires only when a live window is handed out.
        if (skeletonWindowRef != null) {
            SGIWebWindow result = skeletonWindowRef.get();
            skeletonWindowRef.clear();
            skeletonWindowRef = null;
            if (result != null && windowListener != null) {
                windowListener.onConsume(result.getWebViewId());
            }
            return result;
        }
        return null;
    }

    /**
     * 仅预览不修改，也可能为null
     */
    public SGIWebWindow getHiddenWindow() {
        if (hiddenWindowRef != null) {

            return hiddenWindowRef.get();
        }
        return null;
    }

    /**
     * 仅预览不修改，也可能为null
     */
    public SGIWebWindow getSkeletonWindow() {
        if (skeletonWindowRef != null) {
            return skeletonWindowRef.get();
        }
        return null;
    }

    public PreRenderStateMap getStateMap() {
        return stateMap;
    }

    public String readContent(String can_access_file) {
        // An empty result is not cached, so an empty file is read again on every call; the bytes
        // are decoded with the platform default charset.
        if (TextUtils.isEmpty(cachedContent)) {
            byte[] data = FileUtils.readBytes(can_access_file, ContextManager.getContext());
            cachedContent = new String(data);
        }
        return cachedContent;
    }

    /**
     * 是否存在用于提供查询结果的预渲染窗口
     */
    public boolean hasHiddenWindow() {
        return hiddenWindowRef != null && hiddenWindowRef.get() != null;
    }

    /**
     * 是否存在用于预渲染窗口
     */
    public boolean hasSkeletonWindow() {
        return skeletonWindowRef != null && skeletonWindowRef.get() != null;
    }

    /**
     * 创建用于提供查询结果的预渲染窗口并加载url
     *
     * @param predictQuery          预测的query
     * @param biDataInfo            预测查询的dataInfo
     * @param notifyAfterPageFinish 是否标记为预渲染页面
     */
    public BaseSearchWebWindow createHiddenPage(String predictQuery, SearchDataInfo biDataInfo, boolean notifyAfterPageFinish) {
        // 回收已经存储的内容
        if (hasHiddenWindow()) {
            // The previous hidden window is detached and destroyed here. The reference is
            // dropped even when no new page is created, including when biDataInfo is null.
            SGIWebWindow oldHiddenWindow = getHiddenWindow();
            // Detach clears the pre-render flag and removes the view before destroy is called.
            detachWindow(oldHiddenWindow, "page");
            if (oldHiddenWindow != null) {
                oldHiddenWindow.destroy();
            }
        }
        // The reference is dropped even when it no longer points to a window, so a stale empty
        // reference never survives into the next call.
        if (hiddenWindowRef != null) {
            hiddenWindowRef.clear();
            hiddenWindowRef = null;
        }
        if (null == biDataInfo) {
            return null;
        }
        // The predicted hid is used only to label monitoring; the page actually loaded is the base
        // URL.
        String predictUrl = biDataInfo.getPredictHid();
        String loadUrl = biDataInfo.getBaseUrl();
        // Null listeners here mean no onPreCreate or onPreStart for the hidden page. Its later
        // page events still reach preRenderListener through the page listener set in
        // createWebWindow.
        SGIWebWindow coreWindow = createSgiWindow(predictQuery, loadUrl, null, null);
        if (coreWindow == null) {
            SGILog.log("preRender page create error!!!");
            return null;
        }
        if (coreWindow.getPresenter() != null) {
            // The disposable script is queued before the T0 injection for the same page.
            coreWindow.getPresenter().addDisposableT0JS(JsHelper.getDisposableJs());
            // 支持t0注入
            coreWindow.getPresenter().injectT0JS(coreWindow, biDataInfo, loadUrl, "");
            coreWindow.getPresenter().setIsPreRenderPage(notifyAfterPageFinish);
        }
        // Monitoring starts before loadUrl so the timing covers the whole load.
        SgiMonitorHelper.beginPreRender(coreWindow.getWebViewId(), predictUrl);
        coreWindow.getWebViewWrapper().loadUrl(loadUrl, SGIHelper.getLoadHeaders());
        hiddenWindowRef = new WeakReference<>(coreWindow);
        SGILog.log("hidden preRender page attach.");
        // The hidden page always goes to the hidden layer, whatever the experiment switch says.
        attachWindow(windowManager, coreWindow, false);
        SGILog.log("hidden preRender page attach end.", false);
        return coreWindow;
    }

    /**
     * 创建用于提供预渲染窗口
     *
     * @return skeleton是否创建成功
     */
    public boolean createSkeleton(String name) {
        // Only one skeleton exists at a time; a second call while one is alive returns false and
        // changes nothing.
        if (hasSkeletonWindow()) {
            SGILog.log("preRender window was created!!");
            return false;
        }
        // Unlike the hidden page, the skeleton gets both listeners, so onPreCreate and onPreStart
        // fire for it.
        SGIWebWindow webWindow = createSgiWindow(name, getPreRenderUrl(), windowListener, preRenderListener);
        if (webWindow == null) {
            SGILog.log("preRender skeleton create error!!!");
            return false;
        }
        if (webWindow.getPresenter() != null) {
            //注入skeleton
            webWindow.getPresenter().injectT0JS(webWindow, null, getPreRenderUrl(), "");
        }
        // The skeleton loads through its content container, while the hidden page loads through
        // the web view wrapper.
        webWindow.getContentContainer().onMainContentWebViewLoadUrl(getPreRenderUrl(), SGIHelper.getLoadHeaders());
        skeletonWindowRef = new WeakReference<>(webWindow);
        SGILog.log("hidden preRender skeleton attach.");
        // With the experiment switch on, the skeleton shows in the visible lower half with a close
        // button; otherwise it goes to the hidden layer.
        attachWindow(windowManager, webWindow, ConfigManager.isExpSwitchEnabled());
        // Fired after attachWindow on either path, including when the window went to the visible
        // layer.
        if (windowListener != null) {
            windowListener.onAttachToHiddenLayer(webWindow.getWebViewId());
        }
        SGILog.log("hidden preRender skeleton attach end.", false);
        return true;
    }

    /**
     * Creates the window and records its URL, but does not load it; each caller loads the URL
     * after its own script injection. Listener callbacks fire with the new webViewId before the
     * window is returned.
     */
    public SGIWebWindow createSgiWindow(String from, String url, IWebWindowListener windowListener, IPreRenderListener renderListener) {
        SGILog.log("sgi window create with:" + from + ".");
        SGIWebWindow webWindow = createWebWindow();
        webWindow.updatePageRealUrl(url);
        int webViewId = webWindow.getWebViewId();
        if (null != windowListener) {
            windowListener.onPreCreate(webViewId);
        }
        SGILog.log("sgi window create end.", false);
        webWindow.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(4, null);
        SGILog.log("sgi window:" + webViewId + " load url:" + url, false);
        if (renderListener != null) {
            renderListener.onPreStart(webViewId, url);
        }
        return webWindow;
    }

    /**
     * 销毁消费结束的预渲染窗口
     */
    public void destroySkeleton() {
        // Detaches and destroys without calling onConsume; the reference is cleared even if the
        // window was already collected.
        if (skeletonWindowRef != null) {
            SGIWebWindow webWindow = skeletonWindowRef.get();
            if (webWindow != null) {
                detachWindow(webWindow, "skeleton");
                webWindow.destroy();
            }
            skeletonWindowRef.clear();
            skeletonWindowRef = null;
        }
    }

    public void detachWindow(SGIWebWindow webWindow, String windowType) {
        if (webWindow == null) {
            return;
        }
        // Clearing the flag before removal mirrors attachWindow, which sets it when adding to the
        // hidden layer.
        webWindow.setIsPreRender(false);
        ViewUtil.removeFromParent(webWindow);
        SGILog.log("onDetach() called with:" + " time = [" + System.currentTimeMillis() + "] window = [" + webWindow.getWebViewId() + "]" + ", type = [" + windowType + "]");
    }

    /**
     * With the experiment switch on, this resets the window to fill its parent, undoing the
     * half-height params from the visible-layer attach.
     */
    public void onWindowLayouted(SGIWebWindow webWindow) {
        if (ConfigManager.isExpSwitchEnabled()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webWindow.setLayoutParams(params);
            SGILog.log("time:" + System.currentTimeMillis() + " webViewId:" + webWindow.getWebViewId() + " onLayouted.");
        }
    }

    public void setPreRenderListener(IPreRenderListener preRenderListener) {
        this.preRenderListener = preRenderListener;
    }

    public void setWindowListener(IWebWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    /**
     * An inner class, so it reads the manager's current preRenderListener. It binds a webViewId
     * because its callbacks carry only a URL, and it forwards each callback under that id.
     * shouldBlock always returns false.
     */
    public class SGIWrapperPrerenderClient extends PrerenderHandler.PrerenderClient {
        private int webViewId;

        public SGIWrapperPrerenderClient(int webViewId) {
            this.webViewId = webViewId;
        }

        @Override
        public boolean shouldBlock(String s, Bundle bundle) {
            return false;
        }

        @Override
        public void onStart(String url) {
            SGILog.log("PrerenderClient onStart:" + url, false);
            if (preRenderListener != null) {
                preRenderListener.onStart(webViewId, url);
            }
        }

        @Override
        public void onReady(String url, int code) {
            SGILog.log("PrerenderClient onReady:" + code, false);
            if (preRenderListener != null) {
                preRenderListener.onReady(webViewId, code);
            }
        }

        @Override
        public void onError(String failedUrl, WebResourceError wrerror) {
            SGILog.log("PrerenderClient onError:" + failedUrl);
            // When no error object arrives, the listener gets code -1 and an empty description; a
            // null description also becomes an empty string.
            int errorCode = -1;
            CharSequence description = "";
            if (wrerror != null) {
                errorCode = wrerror.getErrorCode();
                description = wrerror.getDescription();
            }
            if (preRenderListener != null) {
                String desc = description != null ? description.toString() : "";
                preRenderListener.onError(webViewId, failedUrl, errorCode, desc);
            }
        }

        @Override
        public void onCommit(String url) {
            SGILog.log("PrerenderClient onCommit:" + url);
            if (preRenderListener != null) {
                preRenderListener.onCommit(webViewId, url);
            }
        }
    }

    /**
     * Window lifecycle hooks keyed by webViewId: onPreCreate fires in createSgiWindow,
     * onAttachToHiddenLayer fires after a skeleton attach, and onConsume fires in
     * takeSkeletonWindow.
     */
    interface IWebWindowListener {
        void onPreCreate(int webViewId);

        void onAttachToHiddenLayer(int webViewId);

        void onPushWindow(int webViewId);

        void onConsume(int webViewId);
    }

    /**
     * Page-load progress keyed by webViewId, fed both by the presenter's page listener and by
     * SGIWrapperPrerenderClient.
     */
    interface IPreRenderListener {
        void onPreStart(int webViewId, String url);

        void onStart(int webViewId, String url);

        void onReady(int webViewId, int code);

        void onError(int webViewId, String url, int errorCode, String errorMessage);

        void onCommit(int webViewId, String url);
    }
}
