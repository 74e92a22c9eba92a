/*
 * Runs one HTTP request through a fixed pipeline and reports its outcome. submit adds an observer
 * and hands the request to the policy, and send obtains a client from the factory with this object
 * as its listener. The INetListener callbacks then decode the body (optional), parse it into N and
 * convert N into R (on the data executor if one is set). Every failure goes through notifyError,
 * where the policy may trigger a retry instead of a report. Success and error reach the
 * NetListener and all observers, on the observer executor when one is set.
 */
package com.uc.miniprogram.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * N is the parsed network form of the body and R the result handed to observers; the constructor
 * is package-private, so instances come from code in this package.
 */
public class Request<N, R> implements INetListener {
    private final String mRequestUrl;
    private final String mMethod;
    private final byte[] mBody;
    private final IClientFactory mClientFactory;
    /**
     * Filled with the constructor's observers plus each one added by submit; send throws while it
     * is empty.
     */
    private final List<Observer<R>> mObserverList = new ArrayList<>();
    private final Executor mNetExecutor;
    private final BytesConverter<N> mNetParser;
    private final Executor mDataExecutor;
    private final Converter<N, R> mDataProcessor;
    private final NetListener<R> mNetListener;
    /**
     * Decides retries and is told of each final success or error; notifyError calls it without a
     * null check, so it must be set before any callback arrives.
     */
    private final IRequestPolicy mRequestPolicy;
    private List<Object> mParams;
    private Executor mObserverExecutor;
    private Object mTag;
    /**
     * Retries made so far, passed to shouldRetry; only retry changes it.
     */
    private int mRetryCount;
    /**
     * Optional; when null the received bytes go to the parser unchanged.
     */
    private Decoder mDecoder;

    static {
        ReportUtil.addClassCallTime(573291027);
        ReportUtil.addClassCallTime(1816163590);
    }

    /**
     * The observer entries are copied into this request's own list, so later changes to the
     * caller's list do not reach it.
     */
    Request(String requestUrl, String method, byte[] body, List<Object> params, IClientFactory clientFactory,
            Executor netExecutor, BytesConverter<N> netParser, Executor dataExecutor, Converter<N, R> dataProcessor,
            Executor observerExecutor, NetListener netListener, List<Observer<R>> observerList, Object tag,
            IRequestPolicy requestPolicy, Decoder decoder) {
        mRequestUrl = requestUrl;
        mMethod = method;
        mBody = body;
        mParams = params;
        mClientFactory = clientFactory;
        mNetExecutor = netExecutor;
        mNetParser = netParser;
        mDataExecutor = dataExecutor;
        mDataProcessor = dataProcessor;
        mObserverExecutor = observerExecutor;
        mNetListener = netListener;
        if (observerList != null) {
            mObserverList.addAll(observerList);
        }
        mTag = tag;
        mRequestPolicy = requestPolicy;
        mDecoder = decoder;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Returns null after reporting a decode error when the decoder throws (its exception is
     * reported) or returns null (a placeholder exception is reported); callers stop on null.
     */
    private byte[] decodeData(byte[] body, int length) {
        byte[] response = body;
        if (mDecoder != null) {
            Exception exception = new Exception("decode failed!");
            try {
                response = mDecoder.decode(body, length);
            } catch (Exception e) {
                exception = e;
            }

            if (response == null) {
                notifyError(ErrorResponse.decodeError(exception));
            }
        }
        return response;
    }

    @Override
    public void onHttpHeaderReceived(Map<String, String> headers) {

    }

    @Override
    public void onHttpBodyReceived(byte[] buffer, int size) {
        // A null buffer or a size of zero is reported as an empty-body error rather than parsed.
        if (buffer != null && size > 0) {
            byte[] decodeBody = decodeData(buffer, size);
            if (decodeBody != null) {
                N netData = parseData(decodeBody, size);
                if (netData != null) {
                    processResult(netData);
                }
            }
        } else {
            notifyError(ErrorResponse.emptyError());
        }
    }

    @Override
    public void onHttpError(int errorCode, String message) {
        notifyError(ErrorResponse.httpError(errorCode, message));
    }

    @Override
    public void onHttpRequestCancel() {
        notifyError(ErrorResponse.cancelError());
    }

    @Override
    public void onHttpStatusMessage(String version, final int status, String phrase) {
        notifyHttpStatus(status);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request oo = (Request) o;
        // Equality rests only on the tag: two requests match only when both tags are non-null and
        // equal, and an untagged request equals only itself.
        return mTag != null && oo.mTag != null && mTag.equals(oo.mTag);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: tagged requests hash by tag, untagged ones by identity.
        return mTag != null ? mTag.hashCode() : System.identityHashCode(this);
    }

    /**
     * Skipped without a NetListener; otherwise runs on the observer executor if set, else on the
     * calling thread.
     */
    private void notifyHttpStatus(final int statusCode) {
        if (mNetListener == null) {
            return;
        }
        if (mObserverExecutor == null) {
            mNetListener.onHttpStatus(statusCode);
        } else {
            mObserverExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mNetListener.onHttpStatus(statusCode);
                }
            });
        }
    }

    private void notifyStart() {
        if (mNetListener == null) {
            return;
        }
        if (mObserverExecutor == null) {
            mNetListener.onStart(mTag);
        } else {
            mObserverExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mNetListener.onStart(mTag);
                }
            });
        }
    }

    private void notifyError(final ErrorResponse response) {
        // A retry replaces the report: listener, observers and policy hear nothing about this
        // error.
        if (mRequestPolicy.shouldRetry(response, mRetryCount)) {
            retry();
            return;
        }
        if (mObserverExecutor == null) {
            executeNotifyError(response);
        } else {
            mObserverExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    executeNotifyError(response);
                }
            });
        }
        // With an executor the observers run later, so the policy may be told before they are.
        mRequestPolicy.notifyError(response, this);
    }

    /**
     * The listener is called first, then each observer in list order, each receiving the same
     * params list.
     */
    private void executeNotifyError(ErrorResponse response) {
        if (mNetListener != null) {
            mNetListener.onError(mTag, response);
        }
        for (Observer<R> observer : mObserverList) {
            observer.onError(response, mParams);
        }
    }

    private void notifySuccess(final R result) {
        if (mObserverExecutor == null) {
            executeNotifySuccess(result);
        } else {
            mObserverExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    executeNotifySuccess(result);
                }
            });
        }
        // As with errors, the policy may learn of success before observers scheduled on the
        // executor have run.
        mRequestPolicy.notifySuccess(this);
    }

    private void executeNotifySuccess(R result) {
        if (mNetListener != null) {
            mNetListener.onSuccess(mTag, result);
        }
        for (Observer<R> observer : mObserverList) {
            observer.onSuccess(result, mParams);
        }
    }

    /**
     * Returns null after reporting a parse error when the converter throws or returns null.
     */
    private N parseData(byte[] content, int size) {
        Exception exception = new Exception("Parse result is null!");
        N netData = null;
        try {
            netData = mNetParser.convert(content);
        } catch (Exception e) {
            exception = e;
        }

        if (netData == null) {
            notifyError(ErrorResponse.parseError(exception));
        }

        return netData;
    }

    /**
     * Conversion runs on the data executor when one is set, otherwise on the thread that delivered
     * the body.
     */
    private void processResult(final N netData) {
        if (mDataExecutor == null) {
            processResultRunnable(netData);
        } else {
            mDataExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    processResultRunnable(netData);
                }
            });
        }
    }

    /**
     * A null conversion result counts as a process error; anything else is delivered as success.
     */
    private void processResultRunnable(N netData) {
        Exception exception = new Exception("Process result is null!");
        R processData = null;
        try {
            processData = mDataProcessor.convert(netData);
        } catch (Exception e) {
            exception = e;
        }

        if (processData == null) {
            notifyError(ErrorResponse.processError(exception));
        } else {
            notifySuccess(processData);
        }
    }

    /**
     * Each call asks the factory for a new client bound to this request, so a retry never reuses
     * an earlier client. The tag's string form becomes the metrics tag, an empty body is not
     * attached, and onStart fires only after send returns.
     */
    private void sendRequestRunnable() {
        if (mClientFactory == null) {
            throw new RuntimeException("client factory is null");
        } else {
            IClient client = mClientFactory.createClient(this);
            if (client == null) {
                throw new RuntimeException("client is null");
            }
            client.setRequestUrl(mRequestUrl);
            client.setMethod(mMethod);

            if (mTag != null) {
                client.setMetricsTAG(mTag.toString());
            }

            if (mBody != null && mBody.length > 0) {
                client.setBodyProvider(mBody);
            }

            client.send();

            notifyStart();
        }
    }

    /**
     * Re-sends through the same path as send and then raises the count that shouldRetry sees on
     * the next failure.
     */
    public void retry() {
        send();
        mRetryCount += 1;
    }

    /**
     * Runs on the net executor when one is set, otherwise synchronously on the caller's thread.
     */
    public void send() {
        if (mObserverList.isEmpty()) {
            throw new RuntimeException("Observer list is empty");
        }
        if (mNetExecutor == null) {
            sendRequestRunnable();
        } else {
            mNetExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sendRequestRunnable();
                }
            });
        }
    }

    /**
     * Observer, parser and policy are checked before the observer is added, so a failed check
     * leaves the observer list unchanged.
     */
    public void submit(final Observer<R> observer) {
        if (observer == null) {
            throw new RuntimeException("Observer is null");
        }
        if (mNetParser == null) {
            throw new RuntimeException("net parser is null");
        }

        if (mRequestPolicy == null) {
            throw new RuntimeException("request policy is null");
        }
        mObserverList.add(observer);
        mRequestPolicy.submit(this);
    }
}
