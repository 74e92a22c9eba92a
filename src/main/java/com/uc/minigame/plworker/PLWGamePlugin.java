/*
 * Defines the worker plugin that runs mini-game scripts. Its URL matcher accepts every page, links
 * the plugin to the plwminigame business ID and injection bundle, and starts it when a URL is
 * loading. Each worker gets a WebContext whose init script sets up minimal browser globals and a
 * JScallback registry that maps numeric IDs to callbacks.
 */
package com.uc.minigame.plworker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.BaseContext;
import com.uc.application.plworker.JSIInterface;
import com.uc.application.plworker.plugin.AbstractPLWPlugin;
import com.uc.application.plworker.plugin.IUrlMatcher;

public class PLWGamePlugin extends AbstractPLWPlugin {

    static {
        ReportUtil.addClassCallTime(953474058);
    }

    public PLWGamePlugin() {
        addUrlMatcher(new IUrlMatcher() {
            @Override
            public String getBizId() {
                return MiniGamePLWorkerDef.PLWORKER_BIZID;
            }

            @Override
            public State getInitScene() {
                return State.onUrlLoading;
            }

            @Override
            public boolean isMatch(String pageUrl, String pageStartUrl) {
                // Both URLs are ignored, so the plugin applies to any page the container loads.
                return true;
            }

            @Override
            public String getBundleName() {
                return MiniGamePLWorkerDef.PLWORKER_INJECT_BUNDLE_NAME;
            }
        });
    }

    @Override
    protected BaseContext createWebContext() {
        return new WebContext();
    }

    class WebContext extends BaseContext {

        static {
            ReportUtil.addClassCallTime(137082797);
        }

        @Override
        @JSIInterface
        public String getType() {
            return "web";
        }


        @Override
        public String getInitJS() {
            // window, self and empty location, document and navigator objects let browser-style
            // scripts run in the worker. buildId stores a callback under a rising ID that starts
            // at a random value below 10000, so a start of 42 gives 42 and then 43. invoke calls
            // the callback once with the data and deletes it, so an unknown or reused ID is
            // ignored.
            return new StringBuilder()
                    .append("window = this; self = this; window.location = {}; window.document = {}; window.navigator = {};")
                    .append("JScallback = {\n")
                    .append("  callbackMap: {},\n")
                    .append("  callbackIdNum: Math.floor(Math.random() * 10000),\n")
                    .append("  invoke: (callbackId, data) => {\n")
                    .append("    let callback = JScallback.callbackMap[callbackId]\n")
                    .append("    if (callback !== undefined) {\n")
                    .append("      callback.call(this, data);\n")
                    .append("    }\n")
                    .append("    delete JScallback.callbackMap[callbackId];\n")
                    .append("  },\n")
                    .append("  buildId: (callback) => {\n")
                    .append("    let callbackId = JScallback.callbackIdNum++;\n")
                    .append("    JScallback.callbackMap[callbackId] = callback;\n")
                    .append("    return callbackId;\n")
                    .append("  }\n")
                    .append("};")
                    .toString();
        }
    }

}
