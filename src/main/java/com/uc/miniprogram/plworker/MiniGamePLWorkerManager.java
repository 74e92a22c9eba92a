/*
 * Connects the PLWGamePlugin registered on a web container to the mini-program presenter and to a
 * worker-type JSManager. It then sends native callback results and events back into the worker as
 * JavaScript strings. initPLWPlguin has to run first because it stores the container in
 * mIWebContainer. Until that field is set, handlePageRedirect, invokeInjectAppInfo and resetWorker
 * return without doing anything. Each of those later methods looks the plugin up again on the
 * stored container and does nothing if the container has none.
 */
package com.uc.miniprogram.plworker;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.plugin.AbstractPLWPlugin;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.intercept.GameInterceptPlugin;
import com.uc.miniprogram.jsapi.GameJsBridge;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.JSManager;
import com.uc.nezha.adapter.IWebContainer;
import com.uc.util.base.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGamePLWorkerManager {

    private Context mContext;
    private MiniProgramPresenter mMiniProgramPresenter;
    private IWebContainer mIWebContainer;

    static {
        ReportUtil.addClassCallTime(1511810822);
    }

    public MiniGamePLWorkerManager(Context context, MiniProgramPresenter presenter) {
        mContext = context;
        mMiniProgramPresenter = presenter;
    }

    /**
     * 主框架页面重定向时，需要处理PLWorker相关内容。
     */
    public void handlePageRedirect() {
        if (null == mIWebContainer) {
            return;
        }
        PLWGamePlugin plwGamePlugin = mIWebContainer.getPlugin(PLWGamePlugin.class);
        if (null != plwGamePlugin) {
            plwGamePlugin.handlePageRedirect();
        }
    }

    /**
     * 初始化PLWorker 插件
     */
    public void initPLWPlguin(IWebContainer container) {
        mIWebContainer = container;
        // If the container has no PLWGamePlugin, the container is still stored, but no intercept
        // plugin, bridge or JS callback is created.
        final PLWGamePlugin plwGamePlugin = container.getPlugin(PLWGamePlugin.class);
        if (null != plwGamePlugin) {
            GameInterceptPlugin gameInterceptPlugin =
                    new GameInterceptPlugin(plwGamePlugin);
            // The plugin keeps this info so that its web context's init script, and
            // invokeInjectAppInfo, can emit window.__APP_INFO__ from it.
            plwGamePlugin.setInjectAppInfo(mMiniProgramPresenter.getMiniGameInfo());
            // The presenter and the JSManager are given the same GameInterceptPlugin instance, so
            // both work with one interceptor wrapping this plugin.
            mMiniProgramPresenter.setGameInterceptPlugin(gameInterceptPlugin);
            JSManager jsManager = new JSManager(mContext, mMiniProgramPresenter, JSManager.Type.WORKER);
            jsManager.setGameInterceptPlugin(gameInterceptPlugin);
            GameJsBridge jsBridge = jsManager.getGameJsBridge();
            // Exposes the bridge to worker JavaScript under the global name "qkminigram".
            plwGamePlugin.addJavascriptInterface("qkminigram", jsBridge);
            plwGamePlugin.checkExitLastScope();
            plwGamePlugin.checkLoadData("");
            jsBridge.setJSCallback(new IJSCallback() {
                @Override
                public void callback(final String callbackId, final int status, final String result) {
                    // Builds uc.callback('<id>',<status>,'<result>'); with the result
                    // percent-encoded so it cannot end the single-quoted literal. For example, id
                    // "7", status 0 and result "a b'c" give uc.callback('7',0,'a%20b%27c');. The
                    // replace turns URLEncoder's "+" for a space into "%20".
                    if (plwGamePlugin != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("uc.callback('");
                        builder.append(callbackId);
                        builder.append("',");
                        builder.append(status);
                        builder.append(",'");
                        // An empty or null result becomes an empty JS string ''. If encoding
                        // throws, nothing is appended and the call still ends with ''.
                        if (StringUtils.isNotEmpty(result)) {
                            try {
                                builder.append(URLEncoder.encode(result, "UTF-8").replace("+", "%20"));
                            } catch (UnsupportedEncodingException e) {
                            }
                        }
                        builder.append("');");
                        plwGamePlugin.evaluateJavascriptInner(builder.toString(), "invoke");
                    }
                }

                @Override
                public void dispatchEvent(final String event, final JSONObject data) {
                    // If a put fails, the message is sent without that field rather than being
                    // dropped.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("event", event);
                        json.put("data", data);
                    } catch (JSONException e) {
                    }
                    // 转义后放入单引号 JS 字符串中
                    String eventData = json.toString().replace("\\", "\\\\").replace("'", "\\'");
                    if (plwGamePlugin != null) {
                        plwGamePlugin.evaluateJavascriptInner(
                                String.format("PLWorker.onMessage('%s');", eventData),
                                "sendEvent");
                    }
                }
            });
        }
    }

    /**
     * Evaluates the app info script again in the running worker, for example after the presenter's
     * info has changed.
     */
    public void invokeInjectAppInfo() {
        if (null == mIWebContainer) {
            return;
        }
        PLWGamePlugin plwGamePlugin = mIWebContainer.getPlugin(PLWGamePlugin.class);
        if (null != plwGamePlugin) {
            plwGamePlugin.invokeInjectAppInfo();
        }
    }

    public void resetWorker() {
        if (null == mIWebContainer) {
            return;
        }
        // The plugin is fetched under its base type and cast back. Only checkExitLastScope is
        // called, not the load or app-info steps from initPLWPlguin.
        AbstractPLWPlugin plwGamePlugin = mIWebContainer.getPlugin(PLWGamePlugin.class);
        if (null != plwGamePlugin) {
            ((PLWGamePlugin) plwGamePlugin).checkExitLastScope();
        }
    }
}
