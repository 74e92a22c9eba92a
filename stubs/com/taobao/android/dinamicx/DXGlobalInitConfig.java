// Stand-in for the DinamicX SDK's DXGlobalInitConfig (com.taobao.android.dinamicx): the engine's
// global settings, built by its Builder.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

/**
 * DinamicXEngine.initialize only stores this config; since nothing is rendered, no orientation,
 * dark mode or web image setting ever reaches a view.
 */
public class DXGlobalInitConfig {
    public final int screenOrientation;
    public final boolean enableDarkModeSupport;
    public final IDXDarkModeInterface darkModeInterface;
    public final IDXWebImageInterface webImageInterface;

    private DXGlobalInitConfig(Builder builder) {
        this.screenOrientation = builder.screenOrientation;
        this.enableDarkModeSupport = builder.enableDarkModeSupport;
        this.darkModeInterface = builder.darkModeInterface;
        this.webImageInterface = builder.webImageInterface;
    }

    public static class Builder {
        private int screenOrientation;
        private boolean enableDarkModeSupport;
        private IDXDarkModeInterface darkModeInterface;
        private IDXWebImageInterface webImageInterface;

        public Builder withScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder withEnableDarkModeSupport(boolean enable) {
            this.enableDarkModeSupport = enable;
            return this;
        }

        public Builder withDarkModeInterface(IDXDarkModeInterface darkModeInterface) {
            this.darkModeInterface = darkModeInterface;
            return this;
        }

        public Builder withWebImageInterface(IDXWebImageInterface webImageInterface) {
            this.webImageInterface = webImageInterface;
            return this;
        }

        public DXGlobalInitConfig build() {
            return new DXGlobalInitConfig(this);
        }
    }
}
