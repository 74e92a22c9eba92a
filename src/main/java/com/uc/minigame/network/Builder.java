/*
 * Collects the settings for one network request through chained setters and turns them into a
 * Request with build(). buildUrl() joins the base URL with the accumulated query parameters, and
 * the other values are passed to the Request unchanged. Each builder starts with the shared
 * default policy, so requests from every builder register with one DefaultRequestPolicy unless
 * requestPolicy() replaces it.
 */
package com.uc.minigame.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Builder<N, R> {

    static {
        ReportUtil.addClassCallTime(2107301991);
    }

    /**
     * One instance is shared by all builders; because the field is a non-final static, reassigning
     * it changes the policy of builders created afterwards.
     */
    public static IRequestPolicy DEFAULT_REQUEST_POLICY = new DefaultRequestPolicy();
    private String mMethod;
    private String mBaseUrl;
    /**
     * Each parameter is stored with a leading '&', and buildUrl removes the first one.
     */
    private StringBuilder mUrlParams;
    private byte[] mBody;
    private List<Object> mParams;
    private IClientFactory mClientFactory;
    private Executor mNetExecutor;
    private BytesConverter<N> mNetParser;
    private Executor mDataExecutor;
    private Converter<N, R> mDataProcessor;
    private List<Observer<R>> mObserverList;
    private Executor mObserverExecutor;
    private NetListener<R> mNetListener;
    private Object mTag;
    private IRequestPolicy mRequestPolicy;
    private Decoder mDecoder = null;

    public Builder() {
        requestPolicy(DEFAULT_REQUEST_POLICY);
    }

    /**
     * Rejects a null observer with a RuntimeException; the list is created on first use.
     */
    public Builder<N, R> addObserver(Observer<R> observer) {
        if (observer == null) {
            throw new RuntimeException("Observer is null");
        }
        if (mObserverList == null) {
            mObserverList = new ArrayList<>();
        }
        mObserverList.add(observer);
        return this;
    }

    /**
     * Has no effect until baseUrl() has set a non-null base, so call order matters.
     */
    public Builder<N, R> appendBaseUrl(String url) {
        if (mBaseUrl != null) {
            mBaseUrl += url;
        }
        return this;
    }

    /**
     * These values are not put in the URL; they are handed back to every observer callback. The
     * same list object is passed to each built Request.
     */
    public Builder<N, R> appendParam(Object... params) {
        if (mParams == null) {
            mParams = new ArrayList<>();
        }
        for (Object param : params) {
            mParams.add(param);
        }
        return this;
    }

    /**
     * Key and value are appended as given, with no URL encoding.
     */
    public Builder<N, R> appendUrlParam(String key, String value) {
        if (mUrlParams == null) {
            mUrlParams = new StringBuilder();
        }
        mUrlParams.append("&").append(key).append("=").append(value);
        return this;
    }

    public Builder<N, R> appendUrlParam(String key, int value) {
        if (mUrlParams == null) {
            mUrlParams = new StringBuilder();
        }
        mUrlParams.append("&").append(key).append("=").append(value);
        return this;
    }


    public Builder<N, R> appendUrlParam(String key, long value) {
        if (mUrlParams == null) {
            mUrlParams = new StringBuilder();
        }
        mUrlParams.append("&").append(key).append("=").append(value);
        return this;
    }

    public Builder<N, R> baseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    public Builder<N, R> body(byte[] body) {
        mBody = body;
        return this;
    }

    /**
     * Each call makes a new Request; a missing parser, policy or observer surfaces only when the
     * request is submitted or sent.
     */
    public Request<N, R> build() {
        return new Request<>(buildUrl(), mMethod, mBody, mParams, mClientFactory,
                mNetExecutor, mNetParser,
                mDataExecutor, mDataProcessor,
                mObserverExecutor, mNetListener, mObserverList,
                mTag, mRequestPolicy, mDecoder);
    }

    protected String buildUrl() {
        String url = mBaseUrl;
        // 添加参数功能
        if (mUrlParams == null) {
            return url;
        }
        if (!url.endsWith("?")) {
            url += "?";
        }
        String params = mUrlParams.toString();
        if (params.startsWith("&")) {
            params = params.substring(1);
        }
        url += params;

        return url;
    }

    public Builder<N, R> client(IClientFactory factory) {
        mClientFactory = factory;
        return this;
    }

    public Builder<N, R> method(String method) {
        mMethod = method;
        return this;
    }

    public Builder<N, R> netListener(NetListener<R> netListener) {
        mNetListener = netListener;
        return this;
    }

    /**
     * Null means listeners and observers are called on whichever thread produced the event.
     */
    public Builder<N, R> notifyInExecutor(Executor notifyExecutor) {
        mObserverExecutor = notifyExecutor;
        return this;
    }

    public Builder<N, R> parser(BytesConverter<N> parser) {
        mNetParser = parser;
        return this;
    }

    /**
     * The executor set here is the one Request uses to run the send, not the parsing.
     */
    public Builder<N, R> parserInExecutor(Executor parserExecutor) {
        mNetExecutor = parserExecutor;
        return this;
    }

    /**
     * Runs the N to R conversion; null means it runs on the thread that delivered the body.
     */
    public Builder<N, R> processInExecutor(Executor processExecutor) {
        mDataExecutor = processExecutor;
        return this;
    }

    /**
     * 把Response -> pojo成为具体的数据处理过程
     *
     * @param processor Response -> pojo
     */
    public Builder<N, R> processor(Converter<N, R> processor) {
        mDataProcessor = processor;
        return this;
    }

    public Builder<N, R> requestPolicy(IRequestPolicy requestPolicy) {
        mRequestPolicy = requestPolicy;
        return this;
    }

    public Builder<N, R> setDecoder(Decoder decoder) {
        mDecoder = decoder;
        return this;
    }

    public Builder<N, R> setTag(Object tag) {
        mTag = tag;
        return this;
    }
}
