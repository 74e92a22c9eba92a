/*
 * Request builder preset with defaults: network work via ThreadManager.execute, delivery via
 * ThreadManager.post(2, ...), an identity processor, a DefaultNetListener and a
 * DefaultClientFactory. parseByDefaultConvert installs a JSON parser that maps response bytes onto
 * a given class. buildUrl lets the SDK's params expander rewrite the URL and then escapes spaces.
 */
package com.uc.miniprogram.network.config;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.export.service.IParamsExpander;
import com.uc.miniprogram.game.ShellFeatureConfig;
import com.uc.miniprogram.network.Builder;
import com.uc.miniprogram.network.BytesConverter;
import com.uc.miniprogram.network.Converter;
import com.uc.miniprogram.network.IClientFactory;
import com.uc.miniprogram.network.NetListener;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

public class DefaultRequestBuilder<R> extends Builder<R, R> {
    private final static String TAG = "DefaultRequestBuilder";
    /**
     * Field initializers run before the constructor body, so the builder chain below receives
     * non-null defaults.
     */
    private IClientFactory mDefaultClientFactory = new DefaultClientFactory();
    private Executor mDefaultNetExecutor = (command) -> ThreadManager.execute(command);
    private Executor mDefaultObserverExecutor = (command) -> ThreadManager.post(2, command);
    private Converter<R, R> mDefaultProcessor = (content) -> content;
    private NetListener<R> mNetListener = new DefaultNetListener<>();
    private Class mResponseDataType;
    /**
     * Bytes become a String in the platform default charset and are parsed into mResponseDataType;
     * any exception yields null, which Request reports as a parse error.
     */
    private BytesConverter<R> mDefaultByteConverter = (content) -> {
        try {
            if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
                new StringBuilder().append("<-defaultByteConverter->").append(new String(content));
            }
            return (R) JSON.parseObject(new String(content), mResponseDataType);
        } catch (Exception e) {
            return null;
        }
    };

    static {
        ReportUtil.addClassCallTime(456381249);
    }

    /**
     * getServerUrl returns null here, so this constructor has a null base URL unless a subclass
     * overrides it.
     */
    public DefaultRequestBuilder() {
        super();
        this.baseUrl(getServerUrl())
                .parserInExecutor(mDefaultNetExecutor)
                .processor(mDefaultProcessor)
                .notifyInExecutor(mDefaultObserverExecutor)
                .netListener(mNetListener)
                .client(mDefaultClientFactory);
    }

    public DefaultRequestBuilder(String url) {
        super();
        this.baseUrl(url)
                .parserInExecutor(mDefaultNetExecutor)
                .processor(mDefaultProcessor)
                .notifyInExecutor(mDefaultObserverExecutor)
                .netListener(mNetListener)
                .client(mDefaultClientFactory);
    }

    public String getServerUrl() {
        return null;
    }

    /**
     * The target class is read on each conversion, so calling this again changes the type for
     * later parses.
     */
    public Builder<R, R> parseByDefaultConvert(Class claz) {
        mResponseDataType = claz;
        this.parser(mDefaultByteConverter);
        return this;
    }

    @Override
    protected String buildUrl() {
        // Without an expander the base URL is used as built.
        IParamsExpander paramsExpander = MiniProgramSDK.getInstance().getParamsExpander();
        String finalUrl;
        if (paramsExpander != null) {
            finalUrl = paramsExpander.expandUcParamsInUrl(super.buildUrl());//使用param的expander处理url中的抓取参数并返回
        } else {
            finalUrl = super.buildUrl();
        }

        // Only spaces are escaped: "a b?c=d e" becomes "a%20b?c=d%20e", and every other character
        // is left as it is.
        finalUrl = finalUrl.replace(" ", "%20");
        if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
            new StringBuilder().append("<-url->").append(finalUrl);
        }
        return finalUrl;
    }
}
