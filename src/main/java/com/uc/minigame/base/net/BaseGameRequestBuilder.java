/*
 * Base for mini-game HTTP requests that presets the generic Builder, so subclasses only supply a
 * server URL and request details. The constructor wires the defaults: parsing runs on a
 * ThreadManager worker, the processor passes data through unchanged, observers are notified
 * through ThreadManager.post, and clients come from MiniGameClientFactory. buildUrl then decorates
 * the final URL, and parseByDefaultConvert switches parsing to fastjson for a chosen response
 * class.
 */
package com.uc.minigame.base.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.export.service.IGameParamsExpander;
import com.uc.minigame.game.ShellFeatureConfig;
import com.uc.minigame.network.Builder;
import com.uc.minigame.network.BytesConverter;
import com.uc.minigame.network.Converter;
import com.uc.minigame.network.IClientFactory;
import com.uc.minigame.network.NetListener;
import com.uc.minigame.network.config.DefaultNetListener;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

public abstract class BaseGameRequestBuilder<R> extends Builder<R, R> {

    private IClientFactory mDefaultClientFactory = new MiniGameClientFactory();

    private Executor mDefaultNetExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            ThreadManager.execute(runnable);
        }
    };
    private Executor mDefaultObserverExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            ThreadManager.post(2, runnable);
        }
    };

    private Converter<R, R> mDefaultProcessor = new Converter<R, R>() {
        @Override
        public R convert(R originData) {
            return originData;
        }
    };

    private NetListener<R> mDefaultNetListener = new DefaultNetListener<>();
    private BytesConverter<R> mDefaultByteConverter = new BytesConverter<R>() {
        @Override
        public R convert(byte[] data) {
            try {
                if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
                    MiniGameLog.d("<-defaultByteConverter->" + new String(data));
                }
                // Parses the whole body as a string into mResponseDataType, which
                // parseByDefaultConvert sets before installing this converter; any failure,
                // including null data, is logged and yields null instead of throwing.
                return (R) JSON.parseObject(new String(data), mResponseDataType);
            }catch (Exception e){
                MiniGameLog.e("defaultByteConverter exception:" + Log.getStackTraceString(e));
            }
            return null;
        }
    };

    //响应数据类型
    private Class mResponseDataType;

    static {
        ReportUtil.addClassCallTime(660195551);
    }

    public BaseGameRequestBuilder() {
        // getServerUrl is called from this constructor, before any subclass field initializers
        // run, so implementations must return a value without relying on subclass instance fields.
        baseUrl(getServerUrl()).parserInExecutor(mDefaultNetExecutor)
                .processor(mDefaultProcessor)
                .notifyInExecutor(mDefaultObserverExecutor)
                .netListener(mDefaultNetListener)
                .client(mDefaultClientFactory);
    }

    public abstract String getServerUrl();

    @Override
    protected String buildUrl() {
        IGameParamsExpander paramsExpander = MiniGameSDK.getInstance().getParamsExpander();
        String url = paramsExpander != null ? paramsExpander.expandUcParamsInUrl(super.buildUrl()) : super.buildUrl();
        // Only spaces are escaped, e.g. "q=a b" becomes "q=a%20b"; other characters pass through
        // as given.
        url = url.replace(" ", "%20");//url里不能有空格
        if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
            MiniGameLog.d("<-url->" + url);
        }
        return url;
    }

    public Builder<R, R> parseByDefaultConvert(Class responseDataType) {
        mResponseDataType = responseDataType;
        parser(mDefaultByteConverter);
        return this;
    }

}
