/*
 * Fluent builder that collects everything a Request needs: URL and query pairs, method, body,
 * callback params, client factory, executors, byte parser and data processor, listener, observers,
 * tag, request policy and decoder. Each setter stores one value and returns this, so calls can be
 * chained in any order except appendBaseUrl, which needs baseUrl first. build() assembles the URL
 * through buildUrl and passes all the collected values to a new Request.
 */
package com.uc.miniprogram.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * @param <N> 网络层返回的原始数据
 * @param <R> 服务器返回的数据封装
 */
public class Builder<N, R> {
    static {
        ReportUtil.addClassCallTime(108430623);
    }

    /**
     * Shared by every Builder, because the constructor assigns it unless requestPolicy replaces
     * it, so a single DefaultRequestPolicy tracks requests from all builders.
     */
    public static IRequestPolicy DEFAULT_REQUEST_POLICY = new DefaultRequestPolicy();
    private String mBaseUrl;
    private StringBuilder mUrlParams;
    private String mMethod;
    private byte[] mBody;
    private List<Object> mParams;
    private IClientFactory mClientFactory;
    private Executor mNetExecutor;
    private BytesConverter<N> mNetParser;
    private Executor mDataExecutor;
    private Converter<N, R> mDataProcessor;
    private Executor mObserverExecutor;
    private NetListener<R> mNetListener;
    private List<Observer<R>> mObserverList;
    private Object mTag;
    private IRequestPolicy mRequestPolicy;
    private Decoder mDecoder = null;

    public Builder() {
        this.requestPolicy(DEFAULT_REQUEST_POLICY);
    }

    /**
     * Rejects null with a RuntimeException; the list is created on the first add and keeps
     * insertion order.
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
     * Ignored while no base URL is set, so calling this before baseUrl silently drops the suffix.
     */
    public Builder<N, R> appendBaseUrl(String suffix) {
        if (mBaseUrl != null) {
            mBaseUrl += suffix;
        }
        return this;
    }

    /**
     * Adds each argument in order to a lazily created list that build passes to Request.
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
     * Each pair is stored as "&key=value" with no URL encoding; buildUrl strips the first "&".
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
     * The URL is fixed here by buildUrl; later builder changes do not affect this Request.
     */
    public Request<N, R> build() {
        return new Request<>(buildUrl(), mMethod, mBody, mParams, mClientFactory, mNetExecutor, mNetParser,
                mDataExecutor, mDataProcessor, mObserverExecutor, mNetListener, mObserverList, mTag,
                mRequestPolicy, mDecoder);
    }

    protected String buildUrl() {
        String baseUrl = mBaseUrl;
        if (mUrlParams == null) {
            return baseUrl;
        }
        String url = !baseUrl.endsWith("?") ? baseUrl + "?" : baseUrl;
        String params = mUrlParams.toString();
        // drop the leading "&" of the first parameter
        return url + (params.startsWith("&") ? params.substring(1) : params);
    }

    public Builder<N, R> client(IClientFactory clientFactory) {
        mClientFactory = clientFactory;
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

    public Builder<N, R> notifyInExecutor(Executor observerExec) {
        mObserverExecutor = observerExec;
        return this;
    }

    public Builder<N, R> parser(BytesConverter<N> parser) {
        mNetParser = parser;
        return this;
    }

    /**
     * Stored as mNetExecutor, the executor handed to Request together with the byte parser.
     */
    public Builder<N, R> parserInExecutor(Executor parseExecutor) {
        mNetExecutor = parseExecutor;
        return this;
    }

    public Builder<N, R> processInExecutor(Executor processExecutor) {
        mDataExecutor = processExecutor;
        return this;
    }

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
