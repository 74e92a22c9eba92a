/*
 * Sets up a worker plugin that matches every URL and method for the "apwminiprogram" biz id and
 * bundle, starting at the onUrlLoading scene, and supplies a "web" execution context. The
 * context's init script fills in basic browser globals and adds window.__APP_INFO__ when
 * setInjectAppInfo has been given info. It also defines a JScallback registry. invokeInjectAppInfo
 * evaluates the same app-info script in the running worker, and handlePageRedirect resets two
 * inherited page flags.
 */
package com.uc.miniprogram.plworker;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.BaseContext;
import com.uc.application.plworker.JSIInterface;
import com.uc.application.plworker.plugin.AbstractPLWPlugin;
import com.uc.application.plworker.plugin.IUrlMatcher;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;

public class PLWGamePlugin extends AbstractPLWPlugin {

    /**
     * Null until setInjectAppInfo is called; while it is null, no app-info script is produced.
     */
    private MiniProgramInfo injectAppInfo;

    static {
        ReportUtil.addClassCallTime(1775064379);
    }

    public PLWGamePlugin() {
        addUrlMatcher(new IUrlMatcher() {
            @Override
            public boolean isMatch(String url, String method) {
                // Every URL and method is accepted, so only the biz id and bundle decide which
                // worker is used.
                return true;
            }

            @Override
            public String getBizId() {
                return MiniProgramResourceDef.PLWORKER_BIZID;
            }

            @Override
            public String getBundleName() {
                return MiniProgramResourceDef.APP_WORKER_BUNDLE_NAME;
            }

            @Override
            public State getInitScene() {
                return State.onUrlLoading;
            }
        });
    }

    public void handlePageRedirect() {
        // Only resets the two inherited flags; no script is evaluated here.
        mPageFinished = false;
        mNeedInitRender = true;
    }

    /**
     * 创建 Web 类型的执行上下文
     *
     * @return WebContext
     */
    @Override
    protected BaseContext createWebContext() {
        return new WebContext();
    }

    /**
     * A non-static inner class, so getInitJS can read the outer plugin's injectAppInfo.
     */
    class WebContext extends BaseContext {

        public WebContext() {
            super();
        }

        @JSIInterface
        @Override
        public String getType() {
            return "web";
        }

        @Override
        public String getInitJS() {
            // Points window and self at the global object and adds empty location, document and
            // navigator objects, so scripts that touch these globals find an object.
            String jsCode = "window = this; self = this; window.location = {}; window.document = {}; window.navigator = {};";
            String injectAppInfo = PLWGamePlugin.this.getInjectAppInfoJS();
            if (StringUtils.isNotEmpty(injectAppInfo)) {
                jsCode += injectAppInfo;
            }
            // buildId stores a callback under an id that starts at a random number below 10000 and
            // goes up by one each time. invoke runs that callback and then deletes it, so each id
            // fires at most once, and an unknown id is simply deleted.
            jsCode += "JScallback = {\n" +
                    "  callbackMap: {},\n" +
                    "  callbackIdNum: Math.floor(Math.random() * 10000),\n" +
                    "  invoke: (callbackId, data) => {\n" +
                    "    let callback = JScallback.callbackMap[callbackId]\n" +
                    "    if (callback !== undefined) {\n" +
                    "      callback.call(this, data);\n" +
                    "    }\n" +
                    "    delete JScallback.callbackMap[callbackId];\n" +
                    "  },\n" +
                    "  buildId: (callback) => {\n" +
                    "    let callbackId = JScallback.callbackIdNum++;\n" +
                    "    JScallback.callbackMap[callbackId] = callback;\n" +
                    "    return callbackId;\n" +
                    "  }\n" +
                    "};";
            return jsCode;
        }
    }

    public void setInjectAppInfo(MiniProgramInfo miniAppInfo) {
        injectAppInfo = miniAppInfo;
    }

    private String getInjectAppInfoJS() {
        String js = null;
        MiniProgramInfo appInfo = injectAppInfo;
        if (null != appInfo) {
            // With sandboxDir "/data/x" and clientId "abc", this gives window.__APP_INFO__ =
            // {sandboxDir: '/data/x',clientID: 'abc'};.
            js = String.format("window.__APP_INFO__ = {sandboxDir: '%s',clientID: '%s'};\n",
                    appInfo.sandboxDir,
                    appInfo.clientId);
            // The config text is inserted as a raw JS expression, and a null config is written as
            // null. If reading the config throws, the error is logged and the script keeps the
            // base object without a config.
            try {
                String projConfig = appInfo.getOriginProjectConfigJson();
                js += String.format("window.__APP_INFO__.config = %s;\n", projConfig);
            } catch (Throwable t) {
                MiniProgramLog.e(Log.getStackTraceString(t));
            }
        }
        return js;
    }

    /**
     * Does nothing when no app info is set (js is null). Errors from evaluation are logged, not
     * rethrown.
     */
    public void invokeInjectAppInfo() {
        String js = getInjectAppInfoJS();
        if (StringUtils.isNotEmpty(js)) {
            try {
                evaluateJavascriptInner(js, "invoke");
            } catch (Throwable t) {
                MiniProgramLog.e(Log.getStackTraceString(t));
            }
        }
    }
}
