/*
 * Runs one HTTP exchange and turns its bytes into a result for listeners. send() creates an
 * IClient through the factory and passes this object as its INetListener, so body, error, cancel
 * and status callbacks come back here. A received body flows through the optional Decoder, then
 * the BytesConverter to N, then the Converter to R; a null or throwing step becomes an
 * ErrorResponse instead. Sending, processing and notifying each run on their own Executor when one
 * is set, otherwise inline on the calling thread. The IRequestPolicy admits the request, decides
 * retries and is told when it finishes.
 */
package com.uc.minigame.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class Request<N, R> implements INetListener {

    static {
        ReportUtil.addClassCallTime(676757105);
        ReportUtil.addClassCallTime(1674087955);
    }

    private final String mRequestUrl;
    private final String mMethod;
    private final byte[] mBody;
    private final IClientFactory mClientFactory;
    /**
     * Runs sendRequestRunnable; Builder sets it through parserInExecutor despite that name.
     */
    private final Executor mNetExecutor;
    private final BytesConverter<N> mNetParser;
    private final Executor mDataExecutor;
    private final Converter<N, R> mDataProcessor;

    private Executor mObserverExecutor;
    private final NetListener<R> mNetListener;
    /**
     * Filled from the builder's list and from submit(); send() refuses to run while it is empty.
     */
    private final List<Observer<R>> mObserverList = new ArrayList<>();

    private List<Object> mParams;

    private Object mTag;

    /**
     * Number of retries made so far; it is passed to shouldRetry and raised by retry().
     */
    private int mRetryCount;

    private final IRequestPolicy mRequestPolicy;

    private Decoder mDecoder;

    /**
     * Package-private so requests are made through Builder.build(); the observer list is copied,
     * while params is kept as the same list object.
     */
    Request(String url, String method, byte[] body, List<Object> params,
            IClientFactory clientFactory,
            Executor parserExecutor, BytesConverter<N> netParser,
            Executor processExecutor, Converter<N, R> dataProcessor,
            Executor notifyExecutor, NetListener netListener,
            List<Observer<R>> observerList,  Object tag,
            IRequestPolicy requestPolicy,
            Decoder decoder)
    {
        mRequestUrl = url;
        mMethod = method;
        mBody = body;
        mParams = params;
        mClientFactory = clientFactory;
        mNetExecutor = parserExecutor;
        mNetParser = netParser;
        mDataExecutor = processExecutor;
        mDataProcessor = dataProcessor;
        mObserverExecutor = notifyExecutor;
        mNetListener = netListener;
        if (observerList != null) {
            mObserverList.addAll(observerList);
        }
        mTag = tag;
        mRequestPolicy = requestPolicy;
        mDecoder = decoder;
    }

    /**
     * Returns the bytes unchanged when no decoder is set.
     */
    private byte[] decodeData(final byte[] data, int dataLength) {
        if (mDecoder != null) {
            byte[] newData = data;
            Exception exception = new Exception("decode failed!");
            try {
                newData = mDecoder.decode(data, dataLength);
            } catch (Exception e) {
                exception = e;
            }

            // A null decode result is reported as DECODE_ERROR, with a generic exception message
            // when the decoder did not throw, and null is returned so onHttpBodyReceived stops.
            if (newData == null) {
                notifyError(ErrorResponse.decodeError(exception));
            }
            return newData;
        }
        return data;
    }

    /**
     * The NetListener is told first, then each observer in list order, all on the current thread.
     */
    private void executeNotifyError(ErrorResponse errorResponse) {
        if (mNetListener != null) {
            mNetListener.onError(mTag, errorResponse);
        }
        for (Observer<R> observer : mObserverList) {
            observer.onError(errorResponse, mParams);
        }
    }

    private void executeNotifySuccess(R result) {
        if (mNetListener != null) {
            mNetListener.onSuccess(mTag, result);
        }
        for (Observer<R> observer : mObserverList) {
            observer.onSuccess(result, mParams);
        }
    }

    private void notifyError(final ErrorResponse errorResponse) {
        // When the policy asks for a retry, nothing is notified and the policy's notifyError is
        // skipped for this failure while the request is sent again.
        if (mRequestPolicy.shouldRetry(errorResponse, mRetryCount)) {
            retry();
            return;
        }
        if (mObserverExecutor == null) {
            executeNotifyError(errorResponse);
        } else {
            mObserverExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    executeNotifyError(errorResponse);
                }
            });
        }
        // The policy is told right after delivery is scheduled, so with an observer executor it
        // can run before the observers do.
        mRequestPolicy.notifyError(errorResponse, this);
    }

    private void notifyHttpStatus(int status) {
        if (mNetListener == null) {
            return;
        }
        // Copied to a final local so the anonymous Runnable can capture it.
        final int statusCode = status;
        if (mObserverExecutor == null) {
            mNetListener.onHttpStatus(status);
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
        // As with errors, the policy can hear of success before the observers have run.
        mRequestPolicy.notifySuccess(this);
    }

    /**
     * The whole array is passed to the parser; a thrown exception or a null result becomes
     * PARSE_ERROR and null is returned.
     */
    private N parseData(byte[] data, int dataLength) {
        byte[] newData = data;
        N parseData = null;
        Exception exception = new Exception("Parse result is null!");
        try {
            parseData = mNetParser.convert(newData);
        } catch (Exception e) {
            exception = e;
        }
        if (parseData == null) {
            notifyError(ErrorResponse.parseError(exception));
            return null;
        }
        return parseData;
    }

    /**
     * 处理服务器返回的数据（新生成对象或者修改旧的对象）
     */
    private void processResult(final N dateParam) {
        // Runs the N to R conversion on the data executor when one is set, else inline on the
        // thread that delivered the body.
        if (mDataExecutor == null) {
            processResultRunnable(dateParam);
        } else {
            mDataExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    processResultRunnable(dateParam);
                }
            });
        }
    }

    /**
     * A null result without an exception is reported with the message 'Process result is null!';
     * otherwise success is notified with the result.
     */
    private void processResultRunnable(N dateParam) {
        Exception exception = new Exception("Process result is null!");
        N param = dateParam;
        R result = null;
        try {
            result = mDataProcessor.convert(param);
        } catch (Exception e) {
            exception = e;
        }
        if (result == null) {
            notifyError(ErrorResponse.processError(exception));
        } else {
            notifySuccess(result);
        }
    }

    private void sendRequestRunnable() {
        // Fails fast with a RuntimeException when no factory is set or the factory returns no
        // client.
        if (mClientFactory == null) {
            throw new RuntimeException("client factory is null");
        }

        // This request is the client's listener, so the client's callbacks drive the rest of the
        // pipeline.
        IClient client = mClientFactory.createClient(this);
        if (client == null) {
            throw new RuntimeException("client is null");
        }
        client.setRequestUrl(mRequestUrl);
        client.setMethod(mMethod);
        if (mTag != null) {
            client.setMetricsTAG(mTag.toString());
        }
        // body只有明确有内容时才设置
        if (mBody != null && mBody.length > 0) {
            // Empty bodies are skipped as well as null ones, so a zero-length array sends no body.
            client.setBodyProvider(mBody);
        }
        client.send();
        // onStart is dispatched only after client.send() has returned.
        notifyStart();
    }

    /**
     * Two requests are equal only when both tags are non-null and equal, or when they are the same
     * object; DefaultRequestPolicy relies on this to drop a second request with the same tag while
     * the first is in flight. For example, two requests tagged 'list' compare equal, but two
     * untagged requests never do.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Request)) {
            return false;
        }
        Request other = (Request) obj;
        if(mTag != null && other.mTag != null) {
            return mTag.equals(other.mTag);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: tagged requests hash by tag, untagged ones by identity.
        return mTag != null ? mTag.hashCode() : System.identityHashCode(this);
    }

    public Object getTag() {
        return mTag;
    }

    @Override
    public void onHttpBodyReceived(byte[] data, int dataLength) {
        // A null array or a non-positive length is an EMPTY_ERROR, raised before any decoding.
        if (data == null || dataLength <= 0) {
            notifyError(ErrorResponse.emptyError());
            return;
        }
        // Each stage reports its own error and returns null, so the chain simply stops on null.
        data = decodeData(data, dataLength);
        if (data == null) {
            return;
        }
        N dateParam = parseData(data, dataLength);
        if (dateParam == null) {
            return;
        }
        processResult(dateParam);
    }

    @Override
    public void onHttpError(int statusCode, String errMsg) {
        notifyError(ErrorResponse.httpError(statusCode, errMsg));
    }

    /**
     * Headers are ignored.
     */
    @Override
    public void onHttpHeaderReceived(Map<String, String> header) {
    }

    @Override
    public void onHttpRequestCancel() {
        notifyError(ErrorResponse.cancelError());
    }

    @Override
    public void onHttpStatusMessage(String version, int status, String statusText) {
        notifyHttpStatus(status);
    }

    /**
     * The count rises after send() has started, not before.
     */
    public void retry() {
        send();
        ++mRetryCount;
    }

    public void send() {
        // Throws when there are no observers, so at least one must be added through the builder or
        // submit().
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
     * Checks the observer, parser and policy, adds the observer, then hands this request to the
     * policy, which decides whether send() is called.
     */
    public void submit(Observer<R> observer) {
        if (observer == null) {
            throw new RuntimeException("Observer is null");
        }
        if (mNetParser == null) {
            throw new RuntimeException("net parser is null");
        }
        if (mRequestPolicy == null) {
            throw new RuntimeException("request policy is null");
        }
        // The observer is added before the policy runs, even if a policy such as
        // DefaultRequestPolicy then drops this request as a duplicate.
        mObserverList.add(observer);
        mRequestPolicy.submit(this);
    }
}
