/*
 * Base builder for mini-program HTTP requests whose parsed and delivered result share one type R.
 * The constructor presets the base URL from the subclass, a worker-thread parser executor, a
 * pass-through processor, a separate callback executor, a default net listener and the client
 * factory. parseByDefaultConvert adds JSON parsing into a given class. When the URL is built, the
 * SDK's params expander, if any, rewrites it and spaces are percent-encoded.
 */
package com.uc.miniprogram.base.net;

import android.util.Log;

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
import com.uc.miniprogram.network.config.DefaultNetListener;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

public abstract class BaseMiniProgramRequestBuilder<R> extends Builder<R, R> {

    static {
        ReportUtil.addClassCallTime(990635531);
    }

    /**
     * Parsing runs on a ThreadManager worker instead of the calling thread.
     */
    private Executor mDefaultNetExecutor =  new Executor()
    {
        @Override
        public void execute(Runnable command)
        {
            ThreadManager.execute(command);
        }
    };
    /**
     * Observer notification goes through ThreadManager.post, kept apart from the parsing executor.
     */
    private Executor mDefaultObserverExecutor =  new Executor() {
        @Override
        public void execute(Runnable command) {
            ThreadManager.post(2, command);
        }
    };
    /**
     * Identity step: since input and output types are both R, the parsed object is delivered
     * unchanged.
     */
    private Converter<R, R> mDefaultProcessor = new Converter<R, R>() {
        @Override
        public R convert(R r) {
            return r;
        }
    };
    private NetListener<R> mDefaultNetListener = new DefaultNetListener<>();
    private IClientFactory mDefaultClientFactory = new MiniProgramClientFactory();

    /**
     * Target class for the default JSON converter, set only by parseByDefaultConvert.
     */
    private Class mResponseDataType;
    public BaseMiniProgramRequestBuilder(){
        super();
        // Instance field initializers, including mDefaultByteConverter below, run before this
        // constructor body, so all defaults are non-null here; getServerUrl, however, runs during
        // superclass-chain construction, so a subclass implementation cannot rely on its own
        // fields.
        this.baseUrl(getServerUrl())
                .parserInExecutor(mDefaultNetExecutor)
                .processor(mDefaultProcessor)
                .notifyInExecutor(mDefaultObserverExecutor)
                .netListener(mDefaultNetListener)
                .client(mDefaultClientFactory);
    }

    @Override
    protected String buildUrl()
    {
        // Expansion happens after the base URL and parameters are joined, and only when the SDK
        // provides an expander; otherwise the URL passes through unchanged.
        IParamsExpander paramsExpander = MiniProgramSDK.getInstance().getParamsExpander();
        String url = super.buildUrl();
        if (paramsExpander != null)
        {
            url = paramsExpander.expandUcParamsInUrl(url);
        }
        // Only spaces are encoded: "a b" becomes "a%20b", other characters are left as they are.
        url = url.replace(" ", "%20");
        if (ShellFeatureConfig.IS_DEVELOP_VERSION) MiniProgramLog.d("<-url->" + url);
        return url;
    }

    public abstract String getServerUrl();

    private BytesConverter<R> mDefaultByteConverter = new BytesConverter<R>() {
        @Override
        public R convert(byte[] bytes) {
            try {
                if (ShellFeatureConfig.IS_DEVELOP_VERSION) MiniProgramLog.d("<-defaultByteConverter->" + new String(bytes));
                // Bytes are decoded with the platform default charset and parsed into the class
                // given to parseByDefaultConvert.
                return (R) JSON.parseObject(new String(bytes), mResponseDataType);
            } catch (Exception e) {
                MiniProgramLog.e("defaultByteConverter exception:" + Log.getStackTraceString(e));
            }
            // Any parse failure is logged and yields null instead of an exception.
            return null;
        }
    };
    /**
     * Stores the target class and switches the parser to JSON conversion, returning this builder
     * so calls can chain.
     */
    public Builder<R, R> parseByDefaultConvert(Class clazz){
        mResponseDataType = clazz;
        this.parser(mDefaultByteConverter);
        return this;
    }

}
