/*
 * Collects an add config, an optional result callback and an optional guide dialog through a
 * fluent Builder, then freezes them into a WidgetAddRequest that submit hands to the WidgetSDK
 * singleton. The Builder setters store values and return the same Builder. build copies the fields
 * into the private constructor through the static take* readers. buildAndSubmit reuses a request
 * already built, if there is one. Each public method first checks the static ISurgeon for its key;
 * when InstrumentAPI.support accepts it, the call is dispatched there and the local body is
 * skipped.
 */
package com.bririlin.desktop_widget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.adapter.IShowGuide;
import com.bririlin.desktop_widget.adapter.IWidgetCallback;
import com.bririlin.desktop_widget.config.WidgetAddConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 组件加入到主屏请求，采用builder模式传入参数
 */
public class WidgetAddRequest {
    /**
     * Checked by the getters and submit. When InstrumentAPI.support reports the method's key, the
     * call goes to this object's surgeon$dispatch instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;

    private WidgetAddConfig addConfig;
    /**
     * Public, so code can read or replace it directly, bypassing the dispatch check in
     * getCallback.
     */
    public IWidgetCallback callback;

    private IShowGuide showGuide;

    static {
        ReportUtil.addClassCallTime(177044914);
    }

    public WidgetAddConfig getAddConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (WidgetAddConfig) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return addConfig;
    }

    public IWidgetCallback getCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IWidgetCallback) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return callback;
    }

    public IShowGuide getShowGuide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (IShowGuide) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return showGuide;
    }

    /**
     * Private, so requests come only from Builder.build. The values are copied through the take*
     * readers, so setter calls made on the Builder after the build do not change this request.
     */
    private WidgetAddRequest(Builder builder) {
        this.addConfig = Builder.takeAddConfig(builder);
        this.callback = Builder.takeCallback(builder);
        this.showGuide = Builder.takeShowGuide(builder);
    }

    /**
     * 提交到WidgetSDK做进一步处理
     */
    public void submit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The whole request object is passed to the WidgetSDK singleton's handleAddRequest.
        WidgetSDK.getInstance().handleAddRequest(this);
    }


    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        private WidgetAddConfig addConfig;
        private IWidgetCallback callback;
        private IShowGuide showGuide;

        /**
         * Holds the request from the last build. buildAndSubmit reuses it, so setters called after
         * a build are not seen by buildAndSubmit.
         */
        private WidgetAddRequest request;

        static {
            ReportUtil.addClassCallTime(560687938);
        }

        /**
         * Package-visible static readers; the WidgetAddRequest constructor uses them to copy the
         * Builder's private fields.
         */
        static WidgetAddConfig takeAddConfig(Builder builder) {
            return builder.addConfig;
        }

        static IWidgetCallback takeCallback(Builder builder) {
            return builder.callback;
        }

        static IShowGuide takeShowGuide(Builder builder) {
            return builder.showGuide;
        }

        public WidgetAddRequest build() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (WidgetAddRequest) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            // Every build creates a new request and overwrites the cached one, so two build calls
            // give two separate objects, and buildAndSubmit later submits the second.
            request = new WidgetAddRequest(this);
            return request;
        }

        public void buildAndSubmit() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            // Builds only when nothing is cached. For example, setAddConfig(a).build() followed by
            // setAddConfig(b).buildAndSubmit() submits the request that holds a.
            if (request == null) {
                this.build();
            }
            request.submit();

        }

        /**
         * 添加参数
         *
         * @param addConfig addConfig
         */
        public Builder setAddConfig(WidgetAddConfig addConfig) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Builder) surgeon.surgeon$dispatch("2", new Object[]{this, addConfig});
            }
            // Stored without any check, null included.
            this.addConfig = addConfig;
            return this;
        }

        /**
         * 添加callback，用于个性化定制，外部自己传入回调进行定制化处理
         */
        public Builder setCallback(IWidgetCallback callback) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Builder) surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            }
            this.callback = callback;
            return this;
        }


        /**
         * 添加引导弹框，如果设置了，则会在添加前弹出弹框
         */
        public Builder setShowGuide(IShowGuide showGuide) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, showGuide});
            }
            // Optional. WidgetInstallManager takes other paths when no guide is set.
            this.showGuide = showGuide;
            return this;
        }
    }
}
