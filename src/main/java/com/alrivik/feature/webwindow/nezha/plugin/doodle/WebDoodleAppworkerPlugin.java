/*
 * Binds the webdoodle bundle to pages through the plworker plugin base and handles load failures
 * on the container's web view. The constructor adds a url matcher that accepts every url and uses
 * webdoodle as both bundle name and biz id. applyJavascriptInterface registers WebDoodleModule on
 * each instance, and createWebContext supplies a context whose init script stubs browser globals.
 * onLoad registers a web view client whose three error callbacks each send SHOW_DEFAULT_LOGO
 * through MsgDispatcher, and onUnload removes it. Every method first offers the call to its
 * $surgeonFlag under its own key.
 */
package com.alrivik.feature.webwindow.nezha.plugin.doodle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.BaseContext;
import com.uc.application.plworker.JSIInterface;
import com.uc.application.plworker.PLWInstance;
import com.uc.application.plworker.plugin.AbstractPLWPlugin;
import com.uc.application.plworker.plugin.IUrlMatcher;
import com.uc.nezha.NeZha;
import com.uc.nezha.base.category.WebViewCategory;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleModule;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.Map;

public class WebDoodleAppworkerPlugin extends AbstractPLWPlugin {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1409223672);
    }

    /**
     * One matcher is added per plugin instance, at construction time.
     */
    public WebDoodleAppworkerPlugin() {
        addUrlMatcher(new IUrlMatcher() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean isMatch(String pluginPacageName, String url) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, pluginPacageName, url});
                }
                return true;
            }

            @Override
            public State getInitScene() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (State) surgeon.surgeon$dispatch("4", new Object[]{this});
                }
                return null;
            }

            @Override
            public String getBundleName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return "webdoodle";
            }

            @Override
            public String getBizId() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return "webdoodle";
            }
        });
    }

    @Override
    protected void applyJavascriptInterface(PLWInstance plWInstance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, plWInstance});
            return;
        }
        // The base registration runs first. A null instance skips only the module map, not the
        // super call.
        super.applyJavascriptInterface(plWInstance);
        if (plWInstance != null) {
            Map<String, Class> map = new HashMap<>();
            // The key is the name the module is registered under, and a fresh map is built on each
            // call.
            map.put("WebDoodleModule", WebDoodleModule.class);
            plWInstance.registerModule(map);
        }
    }

    /**
     * A non-static inner class, so each context holds the enclosing plugin. Its package-private
     * constructor is reached through createWebContext.
     */
    public class WebContext extends BaseContext {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1040113751);
        }

        WebContext() {}

        @Override
        public String getInitJS() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // Aliases window and self to the script's global object, then sets location, document
            // and navigator to empty objects. Scripts that touch these names find them defined but
            // with no members.
            return
                    "window = this; " +
                            "self = this; " +
                            "window.location = {}; " +
                            "window.document = {}; " +
                            "window.navigator = {};";
        }

        @Override
        @JSIInterface
        public String getType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // The @JSIInterface annotation marks this method for the context's script interface,
            // and it reports the type web.
            return "web";
        }
    }

    @Override
    protected BaseContext createWebContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (BaseContext) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return new WebContext();
    }

    /**
     * The client is held in a field so the same instance reaches register in onLoad and unregister
     * in onUnload.
     */
    private WebViewCategory.WebViewClient webViewClient = new WebViewCategory.WebViewClient() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, webView, errorCode, description, failingUrl});
                return;
            }
            // The error details are ignored, and all three callbacks lead to the same default-logo
            // fallback.
            onLoadFailed(WebDoodleAppworkerPlugin.this);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, webView, webResourceRequest, webResourceResponse});
                return;
            }
            // An HTTP error response is handled the same way as the two network-error variants.
            onLoadFailed(WebDoodleAppworkerPlugin.this);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, webView, webResourceRequest, webResourceError});
                return;
            }
            onLoadFailed(WebDoodleAppworkerPlugin.this);
        }
    };

    /**
     * Static helper that takes the plugin explicitly. The anonymous client passes
     * WebDoodleAppworkerPlugin.this.
     */
    static void onLoadFailed(WebDoodleAppworkerPlugin webPlugin) {
        webPlugin.showDefaultLogo();
    }

    private void showDefaultLogo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Only the message id is sent; no details about the failure are passed on.
        MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_DEFAULT_LOGO);
    }

    @Override
    protected void onLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // super.onLoad runs before the client is registered, and onUnload mirrors this by calling
        // super.onUnload before unregistering.
        super.onLoad();

        NeZha.getCategory(WebViewCategory.class).register(getWebContainer(), webViewClient);
    }

    @Override
    protected void onUnload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onUnload();
        NeZha.getCategory(WebViewCategory.class).unregister(getWebContainer(), webViewClient);
    }
}
