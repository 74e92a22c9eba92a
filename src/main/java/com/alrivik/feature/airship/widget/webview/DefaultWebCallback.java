package com.alrivik.feature.airship.widget.webview;

import android.graphics.Bitmap;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.HashMap;

/**
 * {@link IWebCallback} 的一个默认的实现
 */
public abstract class DefaultWebCallback implements IWebCallback {

    /**
     * Both references stay null until their setters are called, so the getters may return null.
     * The class is abstract because isCurrentWindow has no default here.
     */
    private ICompassWebView compassWebView;
    private WebViewWrapper webView;

    /**
     * 设置宿主的 ICompassWebView
     *
     * @see ICompassWebView
     */
    public void setCompassWebView(ICompassWebView compassWebView) {
        // Stored as given, with no null check.
        this.compassWebView = compassWebView;
    }

    /**
     * 设置 UC 内核的 Webview
     *
     * @see WebViewWrapper
     */
    public void setWebView(WebViewWrapper webView) {
        this.webView = webView;
    }

    public ICompassWebView getCompassWebView() {
        return compassWebView;
    }

    public WebViewWrapper getWebView() {
        return webView;
    }

    /**
     * 在资源检查完成后的回调
     *
     * @param request  请求
     * @param response 内核返回的值
     */
    @Override
    public void checkResourceResult(WebResourceRequest request, WebResourceResponse response) {

    }

    /**
     * 当一次Scroll结束后会调用此方法
     *
     * @param dx 水平方向的移动值
     * @param dy 垂直方向的移动值
     */
    @Override
    public void didOverscroll(int dx, int dy) {

    }

    /**
     * 更新页面访问历史记录
     *
     * @param view         宿主的 ICompassWebView
     * @param url          当前的 url 地址
     * @param isReloadPage 是否需要更新页面
     */
    @Override
    public void doUpdateVisitedHistory(ICompassWebView view, String url, boolean isReloadPage) {

    }

    /**
     * 当Dispatch有返回值以后，会回调此方法
     *
     * @param map 当前 dispatch 的值
     */
    @Override
    public void onReceivedDispatchResponse(HashMap<String, String> map) {

    }

    /**
     * 页面元素载入完成
     */
    @Override
    public void onFirstLayoutFinished(boolean isInterceptByWhiteList, String url) {

    }

    /**
     * 页面加载结束
     */
    @Override
    public void onPageFinished(ICompassWebView view, String url) {

    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(ICompassWebView view, String url, Bitmap favicon) {
    }

    /**
     * 是否拦截 url 的载入，默认不拦截
     */
    @Override
    public boolean onShouldOverrideUrlLoading(com.uc.webview.export.WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    /**
     * 重新加载
     */
    @Override
    public void onReload() {

    }

    /**
     * 当前 WebWindow 中，进度被改变的时候
     *
     * @param webWindow 对应的 ICompassWebView
     * @param newProgress 具体的进度
     */
    @Override
    public void onProgressChanged(ICompassWebView webWindow, int newProgress) {

    }

    /**
     * 网页的标题发生了变化
     *
     * @param webWindow 对应的 ICompassWebView
     * @param title     网页标题
     */
    @Override
    public void onReceivedTitle(ICompassWebView webWindow, String title) {

    }

    /**
     * 加载页面错误
     */
    @Override
    public void onReceivedError(ICompassWebView webWindow, int errorCode, String message, String url) {

    }

    /**
     * WebView 的事件回调
     *
     * @param webWindow   对应的 ICompassWebView
     * @param eventType   事件 type
     * @param methodParam 事件的额外回调
     */
    @Override
    public void onWebViewEvent(ICompassWebView webWindow, int eventType, Object methodParam) {
    }

    /**
     * 生成错误页面，默认返回 null
     *
     * @param webWindow   对应的 WebView
     * @param params      页面参数
     * @param errorCode   错误码
     * @param description 错误描述
     * @return 错误页面内容
     */
    @Override
    public String populateErrorPage(WebView webWindow, String params, int errorCode, String description) {
        // Null means no custom error page is supplied.
        return null;
    }

    /**
     * 多窗口图标提示
     */
    @Override
    public void pulseMultiWindowIcon() {
    }

    /**
     * ICompassWebView 拦截到指定参数的的回调，需要返回的是自定义的 WebResourceResponse 内容，
     * 如果返回 null,则表示不处理资源拦截
     *
     * @param webWindow 对应的 ICompassWebView
     * @param request   需要拦截的具体参数
     * @return 对应的自己的 Response 文案
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(ICompassWebView webWindow, WebResourceRequest request) {
        return null;
    }

    /**
     * No-op default. Subclasses override it to react to loading.
     */
    @Override
    public void onWebViewLoading(ICompassWebView webWindow, String params) {

    }
}
