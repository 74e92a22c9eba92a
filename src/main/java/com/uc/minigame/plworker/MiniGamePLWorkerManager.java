/*
 * Connects a web container's PLWGamePlugin worker to the game's JavaScript bridge. initPLWPlguin
 * finds the plugin and gives one GameInterceptPlugin to both the presenter and a worker-type
 * JSManager. It then exposes that manager's GameJsBridge to the worker, resets and loads the
 * worker scope, and sends bridge callbacks and events back into the worker as evaluated script.
 * resetWorker clears the scope of the same container's plugin and does nothing until initPLWPlguin
 * has stored a container.
 */
package com.uc.minigame.plworker;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.plugin.AbstractPLWPlugin;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.intercept.GameInterceptPlugin;
import com.uc.minigame.jsapi.GameJsBridge;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.JSManager;
import com.uc.nezha.adapter.IWebContainer;
import com.uc.util.base.string.StringUtils;
import com.uc.webview.export.extension.JSInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc: 处理 PLworker 和 jsbridge 之间消息
 */
public class MiniGamePLWorkerManager {
    private Context mContext;
    private IWebContainer mIWebContainer;
    private MiniGamePresenter mMiniGamePresenter;

    static {
        ReportUtil.addClassCallTime(295305740);
    }

    public MiniGamePLWorkerManager(Context context, MiniGamePresenter minigamePresenter) {
        mContext = context;
        mMiniGamePresenter = minigamePresenter;
    }

    public void initPLWPlguin(IWebContainer mWebContainer) {
        mIWebContainer = mWebContainer;
        //插入plworker
        PLWGamePlugin accountClient = mIWebContainer.getPlugin(PLWGamePlugin.class);

        // With no plugin in the container nothing is wired, and the presenter keeps whatever
        // intercept plugin it already had.
        if (accountClient != null) {

            // One intercept instance is shared by the presenter and the JSManager, so both work on
            // the same worker plugin.
            GameInterceptPlugin gameInterceptPlugin = new GameInterceptPlugin(accountClient);
            mMiniGamePresenter.setGameInterceptPlugin(gameInterceptPlugin);
            JSManager jsManager = new JSManager(mContext, mMiniGamePresenter, JSManager.Type.WORKER);
            jsManager.setGameInterceptPlugin(gameInterceptPlugin);
            GameJsBridge gameJsBridge = jsManager.getGameJsBridge();
            accountClient.addJavascriptInterface("ucgame", gameJsBridge);

            accountClient.checkExitLastScope();
            accountClient.checkLoadData("");

            gameJsBridge.setJSCallback(new IJSCallback() {

                @Override
                public void callback(String callbackId, int resultCode, String result, JSInterface.JSRoute jsRoute) {

                    if (accountClient != null) {
                        // Builds uc.callback('<id>',<code>,'<result>') with the result URL-encoded
                        // as UTF-8 and + turned into %20, so quotes in it cannot end the string
                        // literal. For example, id 7, code 0 and result "a b" give
                        // uc.callback('7',0,'a%20b');, and a null or empty result leaves ''.
                        StringBuilder script = new StringBuilder()
                                .append("uc.callback('").append(callbackId).append("',").append(resultCode).append(",'");

                        if (StringUtils.isNotEmpty(result)) {
                            try {
                                script.append(URLEncoder.encode(result, "UTF-8").replace("+", "%20"));
                            } catch (UnsupportedEncodingException e) {
                            }
                        }
                        script.append("');");
                        accountClient.evaluateJavascriptInner(script.toString(), "invoke");
                    }
                }


                @Override
                public void dispatchEvent(String s, JSONObject jsonObject) {
                    // Under org.json a null jsonObject removes the data key rather than storing
                    // null, so the worker then gets only the event name.
                    JSONObject message = new JSONObject();
                    try {
                        message.put("event", s);
                        message.put("data", jsonObject);

                    } catch (JSONException e) {
                    }
                    // escape for embedding in a single-quoted JS string literal
                    String msg = message.toString().replace("\\", "\\\\").replace("'", "\\'");
                    if (accountClient != null) {
                        accountClient.evaluateJavascriptInner(String.format("PLWorker.onMessage('%s');", msg), "sendEvent");
                    }
                }
            });
        }
    }


    public void resetWorker() {
        if (mIWebContainer == null) {
            return;
        }
        PLWGamePlugin plugin = mIWebContainer.getPlugin(PLWGamePlugin.class);
        if (plugin != null) {
            plugin.checkExitLastScope();

        }
    }


}
