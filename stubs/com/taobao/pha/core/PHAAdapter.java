// Stand-in for the PHA container's PHAAdapter (com.taobao.pha.core): what the host app plugs into the
// container, built once at setup. The stand-in uses the web view factory to make each page's web
// view.
package com.taobao.pha.core;

import com.taobao.pha.core.ui.view.IWebViewFactory;

public class PHAAdapter {
    private final IWebViewFactory webViewFactory;
    private final AssetsHandler assetsHandler;

    PHAAdapter(Builder builder) {
        this.webViewFactory = builder.webViewFactory;
        this.assetsHandler = builder.assetsHandler;
    }

    public IWebViewFactory getWebViewFactory() {
        return webViewFactory;
    }

    public AssetsHandler getAssetsHandler() {
        return assetsHandler;
    }

    public static class Builder {
        private IWebViewFactory webViewFactory;
        private AssetsHandler assetsHandler;

        public Builder setAssetsHandler(AssetsHandler handler) {
            this.assetsHandler = handler;
            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory factory) {
            this.webViewFactory = factory;
            return this;
        }

        public PHAAdapter build() {
            return new PHAAdapter(this);
        }
    }
}
