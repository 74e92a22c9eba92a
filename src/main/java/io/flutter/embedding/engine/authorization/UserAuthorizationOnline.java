/*
 * Performs an online license check for the embedding engine: verify records the region and hands
 * the package name, version and key to an AuthHandler, whose check first consults a server result
 * cached through Utils.SpData and may start a background AuthRequest. AuthRequest builds a signed
 * form body and runs over the generic Request, which does the HTTP exchange on its own thread and
 * reports through IRequestCallback. A response is parsed into an AuthResult, after which
 * AuthHandler saves it or applies persisted retry limits, and reports to native code through
 * nativeOnAuthorizationCallback with 1, 0 or -1. Config and SettingKeys hold the region-based
 * server address, the base retry delay and the retry limits.
 */
package io.flutter.embedding.engine.authorization;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public  class  UserAuthorizationOnline {

    private static final String TAG = "FlutterAuthorization";

    static {
        ReportUtil.addClassCallTime(1580892495);
    }

    /**
     * Returns what check returns: -1 for an unusable key, otherwise 1 or 0 from the cached result,
     * or 1 while a first request is pending. AuthRequest reads Config.serverUrl() each time one is
     * created, so the region written here applies to every later request.
     */
    public static int verify(String packName, String versionName, String appKey, String appRegion) {
        Config.APP_REGION = appRegion;
        Utils.PackageInfo pkg = new Utils.PackageInfo(packName, versionName);
        AuthHandler handler = new AuthHandler(pkg, new Utils.AuthKey(appKey));
        return handler.check();
    }

    /**
     * Implemented natively; receives 1 for authorized, 0 for denied or given up, and -1 for an
     * invalid key, and may be called from a request's worker thread as well as from the caller's
     * thread.
     */
    public static native void nativeOnAuthorizationCallback(int authStatus);

    /**
     * One-shot HTTP exchange: configure it with the fluent setters, then start runs send on a new
     * thread and the outcome reaches mCallback as onSuccess or as onFailed with one of the codes
     * 0x10 to 0x13.
     */
    public static class Request {

        private static final int DEFAULT_BUFFER_SIZE = 1024;
        private static final int DEFAULT_DEALYED_MILLIS = 60000;
        private static final int DEFAULT_TIME_OUT_MILLIS = 10000;
        private static final int MAX_BODY_BYTES = 10485760;
        /**
         * Static, so it is shared by every Request in the process rather than kept per instance;
         * start uses it to lengthen the wait before each later request.
         */
        private static final AtomicInteger mRequestCnt = new AtomicInteger(1);
        public static int STATUS_OK = 0;
        public static int STATUS_INVALID_RESPONSE = 1;
        public static int STATUS_READ_FAILED = 2;
        public static int STATUS_EXCEPTION = 3;
        public static int STATUS_INVALID_DATA = 4;

        static {
            ReportUtil.addClassCallTime(1217234301);
        }

        private int mConnectTimeout = 10000;
        private int mReadTimeout = 10000;
        private long mDelayedMillis = 60000;
        private final String mUrl;
        /**
         * Must be set before start, which refuses to run without it; onFailed and onSuccess call
         * it without a null check.
         */
        protected IRequestCallback mCallback = null;
        private String mRequestBody = null;
        private String mResponseData = null;
        private int mResponseCode = 0;
        private Map<String, String> mHeaders = null;

        public Request(String url) {
            mUrl = url;
        }

        /**
         * Opens the connection with redirects followed and the configured timeouts, copies any
         * added headers, and writes mRequestBody when it is non-empty, choosing POST in that case
         * and GET otherwise.
         */
        private HttpURLConnection createConnection() throws Throwable {

            HttpURLConnection conn = null;
            conn =
                    (HttpURLConnection)
                            new URL(mUrl).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mReadTimeout);
            if (mHeaders != null) {
                for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            String method = "GET";
            if (!TextUtils.isEmpty(mRequestBody)) {

                method = "POST";
                conn.setDoOutput(true);
                // The body is encoded with the platform default charset, and a write failure is
                // swallowed here, so the flow continues to connect.
                OutputStream os = conn.getOutputStream();
                try {
                    if (os != null) {
                        os.write(mRequestBody.getBytes());
                        os.flush();
                    }
                } catch (Throwable ignored) {
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }

            conn.setRequestMethod(method);
            return conn;
        }

        /**
         * Turns an accepted status into a callback: a null input stream reports 0x11, an empty
         * body reports 0x13, and any non-empty text goes to onSuccess.
         */
        private void handleBody(HttpURLConnection conn) throws Throwable {
            InputStream newis = conn.getInputStream();
            if (newis == null) {
                String newData = readData(conn.getErrorStream());

                onFailed(0x11);
                return;
            }
            mResponseData = readData(newis);
            if (!TextUtils.isEmpty(mResponseData)) {
                onSuccess(mResponseData);
            } else {
                onFailed(0x13);
            }
        }

        /**
         * Concatenates every line without its line break, so a multi-line body comes back as one
         * string; a read error is swallowed and whatever was read so far is returned, while a null
         * stream yields null.
         */
        private String readData(InputStream newis) {
            if (newis == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            String line = null;
            BufferedReader reader = null;
            try {
                // InputStreamReader without a charset decodes with the platform default.
                reader = new BufferedReader(new InputStreamReader(newis));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Throwable ignored) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Throwable ignored) {
                }
            }
            return sb.toString();
        }

        /**
         * Creates the header map on first use; a repeated key replaces the earlier value.
         */
        public Request addHeader(String key, String value) {
            if (mHeaders == null) {
                mHeaders = new HashMap<String, String>();
            }
            mHeaders.put(key, value);
            return this;
        }

        public String getResponseBody() {
            return mResponseData;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        /**
         * Forwards the failure with its cause; only the catch block in send passes a non-null
         * Throwable.
         */
        protected void onFailed(int reason, Throwable e) {
            mCallback.onFailed(this, reason, e);
        }

        protected void onSuccess(Object data) {
            mCallback.onSuccess(this, data);
        }

        /**
         * Runs on the thread made by start. It reports 0x10 (16) for a status outside 200 to 303,
         * 0x11 or 0x13 from handleBody, and 0x12 (18) for any throwable, which includes one thrown
         * by the callback itself while handleBody runs inside this try. An opened connection is
         * disconnected in the finally block.
         */
        protected void send() {

            HttpURLConnection conn = null;
            try {
                conn = createConnection();
                conn.connect();

                mResponseCode = conn.getResponseCode();

                if (isResponseOk(mResponseCode)) {
                    handleBody(conn);

                } else {
                    onFailed(0x10);

                }
            } catch (Throwable e) {
                onFailed(0x12, e);

            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        public Request setBody(String body) {
            mRequestBody = body;
            return this;
        }

        public Request setCallback(IRequestCallback callback) {
            mCallback = callback;
            return this;
        }

        public Request setConnectTimeout(int millis) {
            mConnectTimeout = millis;
            return this;
        }

        public Request setDalayedMillis(long millis) {
            mDelayedMillis = millis;
            return this;
        }

        public Request setReadTimeout(int millis) {
            mReadTimeout = millis;
            return this;
        }

        /**
         * Returns false and does nothing when the URL is empty, which is what an unknown region
         * produces, or when no callback is set; true only means the worker thread was started, not
         * that the request succeeded.
         */
        public boolean start() {
            if (TextUtils.isEmpty(mUrl) || mCallback == null) {
                return false;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Worked example: the first request in the process sees 1 and goes at once,
                    // the second sleeps 2 * 60000 = 120000 ms, the third 180000 ms, since the
                    // counter is only incremented here. An interrupt during the sleep skips send,
                    // so no callback is made.
                    try {
                        if (mRequestCnt.get() > 1) {
                            Thread.sleep(mRequestCnt.get() * 60000);
                        }
                        mRequestCnt.incrementAndGet();
                        send();
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }).start();

            return true;
        }

        @Override
        public String toString() {
            // Backtick-joined URL, status and body, used when AuthInfo.commit builds its summary.
            return mUrl + "`" + mResponseCode + "`" + mResponseData;
        }

        protected void onFailed(int reason) {
            mCallback.onFailed(this, reason, null);
        }

        private void dumpRequest(HttpURLConnection conn, String post) {
        }

        private void dumpResponse(HttpURLConnection conn, String content) {
        }

        /**
         * Accepts 200 through 303 inclusive, so 3xx codes up to 303 also go on to handleBody.
         */
        private boolean isResponseOk(int code) {
            return code >= 200 && code <= 303;
        }
    }

    /**
     * Request specialised for the authorization call: it targets the region's server, fills in a
     * signed form body just before sending, and hands the callback an AuthResult instead of raw
     * text.
     */
    public static class AuthRequest extends Request {

        private static final String SDK_PLATFORM = "android";
        private static final String AUTH_VERSION = "1.0";
        private static final String ENCODE_UTF_8 = "UTF-8";
        private static final String HEADER_CONTENT_TYPE = "Content-Type";
        private static final String HEADER_VALUE_URL_ENCODED =
                "application/x-www-form-urlencoded";
        private static final String KEY_AUTH_PARAMS = "sdkAuthParams";
        private static final String KEY_AUTH_SIGNATURE = "sdkAuthSignature";
        private static final String PARAM_SEPARATOR = "`";
        private final Utils.PackageInfo mPkg;
        private final Utils.AuthKey mAuthKey;

        static {
            ReportUtil.addClassCallTime(1344292188);
        }

        public AuthRequest(Utils.PackageInfo pkg, Utils.AuthKey authKey) {
            super(Config.serverUrl());
            mPkg = pkg;
            mAuthKey = authKey;
        }

        /**
         * Builds nine backtick-separated fields: the protocol version, the package name, the
         * version again, an MD5 of the raw key, two fixed product strings, the platform, the
         * per-process UID and the current time in seconds. The signature is an MD5 over those
         * fields plus the raw key, so the key itself never appears in the body. Returns null when
         * hashing yields an empty string or encoding throws.
         */
        private String generateBody() {

            String key = mAuthKey.raw;
            String params =
                    AUTH_VERSION
                            + PARAM_SEPARATOR
                            + mPkg.name()
                            + PARAM_SEPARATOR
                            + AUTH_VERSION
                            + PARAM_SEPARATOR
                            + Utils.Digest.md5(key)
                            + PARAM_SEPARATOR
                            + "Hummer3"
                            + PARAM_SEPARATOR
                            + "Hummer"
                            + PARAM_SEPARATOR
                            + SDK_PLATFORM
                            + PARAM_SEPARATOR
                            + Config.getUid()
                            + PARAM_SEPARATOR
                            + System.currentTimeMillis() / 1000;
            String signature =
                    Utils.Digest.md5(params + PARAM_SEPARATOR + key);
            if (TextUtils.isEmpty(signature)) {
                Log.e(TAG, "md5 failed: " + params);
                return null;
            }

            try {
                // Both parts are URL-encoded as UTF-8 so the backticks survive form encoding; the
                // result has the shape sdkAuthParams=...&sdkAuthSignature=...
                params = URLEncoder.encode(params, ENCODE_UTF_8);
                signature = URLEncoder.encode(signature, ENCODE_UTF_8);
                return KEY_AUTH_PARAMS + "=" + params + "&" + KEY_AUTH_SIGNATURE + "=" + signature;
            } catch (Throwable e) {
                Log.e(TAG, "encode failed", e);
            }
            return null;
        }

        protected AuthResult createAuthResult(String data) {
            return new AuthResult(data);
        }

        /**
         * Wraps the response text so the callback receives an AuthResult, which
         * AuthHandler.onSuccess casts without checking.
         */
        protected void onSuccess(Object data) {
            super.onSuccess(createAuthResult((String) data));
        }

        /**
         * The body is generated here on the worker thread after the wait in start, so its
         * timestamp reflects when the request actually goes out. When generation fails no header
         * or body is set and the base send issues a plain GET.
         */
        protected void send() {
            String body = generateBody();
            if (!TextUtils.isEmpty(body)) {
                addHeader(HEADER_CONTENT_TYPE, HEADER_VALUE_URL_ENCODED);
                setBody(body);
            }
            super.send();
        }
    }

    /**
     * Implemented by AuthHandler; both methods are called on the request's worker thread.
     */
    public interface IRequestCallback {
        void onFailed(Request req, int reason, Throwable error);

        void onSuccess(Request req, Object data);
    }

    /**
     * Parses a server response or the cached copy of one. The raw text is a backtick-separated
     * list of key=value pairs whose code must be "1" and whose data value is decrypted into a
     * second such list carrying v, auth_valid and session_expired. When parsing fails every field
     * is left in the invalid, unauthorized, expired state and reason records why.
     */
    public static class AuthResult {
        private static final String KEY_VERSION = "v";
        private static final String KEY_AUTH_VALID = "auth_valid";
        private static final String KEY_SESSION_EXPIRED = "session_expired";
        private static final String SEPARATOR_KV = "=";
        private static final String KEY_CODE = "code";
        private static final String KEY_DATA = "data";
        private static final String VALUE_CODE_OK = "1";
        public final String rawData;
        public final boolean isValid;
        public final boolean isAuthorization;
        public final long expiredTime;
        public final boolean isExpired;
        private static final String SEPARATOR = "`";

        /**
         * Set from the outer code value even when parsing later fails, so a non-success code can
         * still be inspected.
         */
        public String serverCode;
        /**
         * Instance initializers run before the constructor body, so parse can overwrite this
         * before the constructor checks it.
         */
        public int reason = Reason.NONE;
        public String failedMessage;

        static {
            ReportUtil.addClassCallTime(1260459604);
        }

        /**
         * isAuthorization is unboxed directly because parse only returns a map that holds
         * auth_valid. Worked example: auth_valid=true with session_expired=5 gives expiredTime
         * 5000 ms after the epoch, already past, so isExpired is true; a denied result always
         * counts as expired.
         */
        public AuthResult(String origin) {
            rawData = origin;
            final Map<String, Object> kv = parse(rawData);
            if (kv != null && !kv.isEmpty()) {
                isValid = true;
                isAuthorization = (Boolean) kv.get(KEY_AUTH_VALID);
                // An unauthorized result may come without an expiry time
                Long expired = (Long) kv.get(KEY_SESSION_EXPIRED);
                expiredTime = expired != null ? expired : 0L;
                isExpired = !isAuthorization || System.currentTimeMillis() > expiredTime;
            } else {
                isValid = false;
                isAuthorization = false;
                expiredTime = 0;
                isExpired = true;
                // Keeps the more specific reason that parse already set.
                if (reason == Reason.NONE) {
                    reason = Reason.RESULT_PARSE_ERR;
                }
            }
        }

        /**
         * Checks in order and returns null with a distinct reason at the first failure: empty
         * input (8), missing code (9) or missing data (10), a code other than "1" (11, keeping the
         * decrypted text as failedMessage), decrypted data that is not a key=value list (12), and
         * an authorized result without an expiry (15). A denied result is accepted with or without
         * an expiry.
         */
        private Map<String, Object> parse(String origin) {
            if (TextUtils.isEmpty(origin)) {
                reason = Reason.RESULT_DATA_EMPTY;
                return null;
            }
            Map<String, String> map = parseFormatData(origin);
            String sc = null;
            String ed = null;
            if (map != null) {
                sc =
                        map.get(KEY_CODE);
                ed =
                        map.get(KEY_DATA);
                serverCode = sc;
            }
            if (TextUtils.isEmpty(sc) || TextUtils.isEmpty(ed)) {

                serverCode = sc;
                reason = (TextUtils.isEmpty(sc) ? Reason.RESULT_ERR_SEVCODE : Reason.RESULT_ERR_ECRDATA);
                return null;
            }

            // Decrypted before the code check so a failure message can be kept as well; when
            // decryption yields nothing and the code is "1", parseFormatData returns null and
            // reason 12 follows.
            String sf = decrypt(ed);
            if (!VALUE_CODE_OK.equals(sc)) {

                failedMessage = sf;
                serverCode = sc;
                reason = Reason.RESULT_INV_SEVCODE;
                return null;
            }
            map = parseFormatData(sf);
            if (map == null) {

                reason = Reason.RESULT_INV_ECRDATA;
                return null;
            }
            Map<String, Object> kv = new HashMap<String, Object>();

            kv.put(KEY_VERSION,
                    (String) map.get(KEY_VERSION));
            try {
                boolean authValue =
                        Boolean.valueOf(map.get(KEY_AUTH_VALID));

                kv.put(KEY_AUTH_VALID, authValue);
            } catch (Throwable ignored) {
            }
            try {

                // The server value is in seconds and is stored in milliseconds; a missing or
                // non-numeric value makes Long.valueOf throw, which leaves the key absent.
                kv.put(KEY_SESSION_EXPIRED,
                        Long.valueOf(map.get(KEY_SESSION_EXPIRED)) * 1000);
            } catch (Throwable ignored) {
            }

            Boolean authValid =
                    (Boolean) kv.get(KEY_AUTH_VALID);
            if (authValid != null && ((authValid.booleanValue() && kv.containsKey(KEY_SESSION_EXPIRED))
                    || !authValid.booleanValue())) {

                return kv;
            }

            reason = (authValid == null ? Reason.RESULT_VALID_NULL : (authValid.booleanValue() ? Reason.RESULT_NO_EXPIRED : Reason.RESULT_SEV_INVALID));
            return null;
        }

        /**
         * Splits on backticks and then at the first '=' of each piece, so values may themselves
         * contain '='. Pieces with an empty key or empty value are dropped, a later duplicate key
         * overwrites an earlier one, and null is returned when no pair survives. Example:
         * "code=1`data=ab=c`x" gives {code=1, data=ab=c}.
         */
        private Map<String, String> parseFormatData(String data) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            Map<String, String> map = null;
            try {
                String[] attributes = data.split(SEPARATOR);
                for (String attr : attributes) {
                    String key = null, value = null;
                    int position = attr.indexOf(SEPARATOR_KV);
                    // indexOf returns -1 when there is no '=', leaving key null; the value branch
                    // then copies the whole piece but the pair is still rejected.
                    if (position > 0) {
                        key = attr.substring(0, position);
                    }
                    if (position < attr.length()) {
                        value = attr.substring(position + 1);
                    }
                    if (!TextUtils.isEmpty(key)
                            && !TextUtils.isEmpty(value)) {
                        if (map == null) {
                            map = new HashMap<String, String>();
                        }
                        map.put(key, value);
                    }
                }
            } catch (Throwable e) {
            }
            return map;
        }

        /**
         * Null or empty output from Utils.KeyCodec becomes null, which parseFormatData treats as
         * unparseable; other bytes are turned into text with the platform default charset.
         */
        protected String decrypt(String data) {
            byte[] bytes = Utils.KeyCodec.decrypt(data);
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            return new String(bytes);
        }

        @Override
        public String toString() {
            return rawData
                    + "`"
                    + isValid
                    + "`"
                    + isAuthorization
                    + "`"
                    + expiredTime
                    + "`"
                    + isExpired
                    + "`"
                    + failedMessage
                    + "`"
                    + reason
                    + "`"
                    + System.currentTimeMillis();
        }
    }

    /**
     * Drives one authorization session: check reads the cache, requestAuth allows one request in
     * flight at a time, and the callbacks either persist a good result or apply the retry policy.
     * mRequestCnt counts attempts for this handler instance, while the day count, its date and the
     * total count are persisted through Utils.SpData under the sa_ keys.
     */
    public static class AuthHandler implements IRequestCallback {

        private static final String SP_KEY_TODAY = "sa_d";
        private static final String SP_KEY_DCOUNT = "sa_dc";
        private static final String SP_KEY_TCOUNT = "sa_tc";
        private static final String SP_KEY_RESULT = "sa_r";

        private final Utils.PackageInfo mPkg;
        private final Utils.AuthKey mAuthKey;

        /**
         * True while a request is in flight; set by requestAuth and cleared at the top of both
         * callbacks. It is also the monitor that serialises onAuthFailed.
         */
        protected final AtomicBoolean mRequesting = new AtomicBoolean(false);

        /**
         * Starts at 1 and grows by one on each retried failure; it limits the session to three
         * retries and scales the delay value given to each new request.
         */
        protected final AtomicInteger mRequestCnt = new AtomicInteger(1);
        /**
         * Latest authorization outcome recorded by updateAuthResult.
         */
        protected final AtomicBoolean mResult = new AtomicBoolean(false);
        /**
         * Volatile because it is read and filled from the caller's thread and from request
         * threads.
         */
        private volatile String mToday;

        static {
            ReportUtil.addClassCallTime(1573510);
            ReportUtil.addClassCallTime(970509612);
        }

        public AuthHandler(
                Utils.PackageInfo pkg, Utils.AuthKey key) {
            mPkg = pkg;
            mAuthKey = key;
        }

        private void doStats(AuthInfo info) {
            info.key = mAuthKey;
            info.commit();
        }

        /**
         * Only reasons 1 (an invalid result) and 18 (a send exception) lead anywhere; 16, 17 and
         * 19 from Request stop here with no retry and no native callback. The total limit is
         * checked first, then the daily and per-session limits; send exceptions advance only the
         * session counter and never notify native code from here.
         */
        private void onAuthFailed(Request req, int reason) {
            synchronized (mRequesting) {
                reasonResponseDescription(reason);
                if (reason == Reason.INVALID_RESULT
                        || reason == Reason.RESPONSE_SEND_EXCEPTION) {
                    // Worked example with fresh storage and INVALID_RESULT: rc=2, tc=1 and rdc=1,
                    // so a retry is sent and (today, 1, 1) is stored; the second failure gives
                    // rc=3 and retries again, and the third gives rc=4 > 3, so native code is told
                    // 0 instead.
                    final int rc = mRequestCnt.incrementAndGet();
                    final int tc = getCurrentTotalRetryCount() + 1;
                    if (tc > maxRetryCount()) {

                        if (reason != Reason.RESPONSE_SEND_EXCEPTION) {
                            updateAuthResult(false, new AuthInfo(reason, req, null));
                            nativeOnAuthorizationCallback(0);
                        }
                        return;
                    }
                    final int rdc = getCurrentDateRetryCount() + 1;
                    // With rdc >= 9 the ninth failure of a day already stops retrying, and once 9
                    // is stored requestAuth refuses further requests that day.
                    if (rdc >= maxDayRetryCount() || rc > maxSessionRetryCount()) {

                        if (reason != Reason.RESPONSE_SEND_EXCEPTION) {
                            nativeOnAuthorizationCallback(0);
                        }
                    } else {
                        requestAuth(reason);
                    }
                    if (reason != Reason.RESPONSE_SEND_EXCEPTION) {

                        updateRetryInfo(getDateToday(), rdc, tc);
                    }
                }
            }
        }

        /**
         * Refuses when today's stored retry count has reached the daily limit, notifying native
         * code with 0; otherwise getAndSet turns a second call into a no-op while a request is
         * outstanding.
         */
        private void requestAuth(int reason) {
            if (getCurrentDateRetryCount() >= maxDayRetryCount()) {
                nativeOnAuthorizationCallback(0);
                return;
            }
            if (mRequesting.getAndSet(true)) {
                return;
            }
            sendAuthRequest();
        }

        /**
         * Answers without waiting for the network: -1 for an invalid key, 1 when there is no
         * usable cache (the real answer arrives later through the native callback), otherwise the
         * cached authorization as 1 or 0. An expired cache starts a background refresh while still
         * answering from the old result, and only a cached approval is echoed to native code here.
         * Any throwable falls back to a request and 1.
         */
        public int check() {
            try {
                if (!mAuthKey.isValid) {

                    Log.e(TAG, "Invalid authorization key");
                    nativeOnAuthorizationCallback(-1);
                    return -1;
                }
                AuthResult result = getCachedResult();
                if (!result.isValid) {

                    requestAuth(Reason.REQUEST_NO_CACHED);
                    return 1;
                }
                if (result.isExpired) {
                    requestAuth(Reason.REQUEST_EXPIRED);
                }
                if (result.isAuthorization) {
                    nativeOnAuthorizationCallback(1);
                }
                doStats(new AuthInfo(Reason.RESULT_CACHED, result));
                return result.isAuthorization ? 1 : 0;
            } catch (Throwable e) {
                requestAuth(Reason.REQUEST_EXCEPTION);
                return 1;
            }
        }

        /**
         * Reads the raw text saved by saveServerResult, so one parser validates both fresh and
         * cached responses; an empty entry yields an invalid result.
         */
        protected AuthResult getCachedResult() {
            return new AuthResult(Utils.SpData.get(SP_KEY_RESULT));
        }

        /**
         * The stored day count applies only when its stored date equals today, so a new date
         * starts again from 0 without clearing storage.
         */
        protected int getCurrentDateRetryCount() {
            final String td = getDateToday();
            final String rd = Utils.SpData.get(SP_KEY_TODAY);
            return (TextUtils.isEmpty(td) || !td.equals(rd)) ? 0 : Utils.SpData.getInt(SP_KEY_DCOUNT);
        }

        protected int getCurrentTotalRetryCount() {
            return Utils.SpData.getInt(SP_KEY_TCOUNT);
        }

        /**
         * Computed once per handler instance and then reused.
         */
        protected String getDateToday() {
            if (TextUtils.isEmpty(mToday)) {
                mToday = new Utils.DateHelper().toDay();
            }
            return mToday;
        }

        /**
         * Clears the in-flight flag before onAuthFailed so that a retry it issues passes
         * requestAuth's getAndSet.
         */
        @Override
        public void onFailed(Request req, int reason, Throwable e) {

            Log.e(
                    TAG,
                    "failed: "
                            + reason
                            + "`"
                            + req.getResponseCode()
                            + "`"
                            + req.getResponseBody(),
                    e);

            mRequesting.set(false);
            onAuthFailed(req, reason);
        }

        /**
         * A result that failed to parse is routed into the retry path as INVALID_RESULT.
         */
        @Override
        public void onSuccess(Request req, Object data) {

            mRequesting.set(false);
            AuthResult result = (AuthResult) data;
            if (result != null && result.isValid) {

                // A parsed result normally keeps reason NONE, which is recorded as SERVER_RESULT.
                int reason =
                        result.reason == Reason.NONE ? Reason.SERVER_RESULT : result.reason;
                updateAuthResult(result.isAuthorization, new AuthInfo(reason, req, result));
                // Persisting the raw text makes it the cache for the next check, and the retry
                // counters are then reset to zero under today's date.
                saveServerResult(result.rawData);
                updateRetryInfo(getDateToday(), 0, 0);
                nativeOnAuthorizationCallback(result.isAuthorization ? 1 : 0);
            } else {
                onAuthFailed(req, Reason.INVALID_RESULT);
            }
        }

        protected void saveServerResult(String result) {
            Utils.SpData.set(SP_KEY_RESULT, result);
        }

        /**
         * Creates a fresh AuthRequest each time; the delay value is 5000 ms times the session
         * count, e.g. 5000 ms for the first attempt and 10000 ms for the first retry.
         */
        protected void sendAuthRequest() {
            final AuthRequest req = new AuthRequest(mPkg, mAuthKey);
            req.setDalayedMillis(Config.requestInterval() * mRequestCnt.get())
                    .setCallback(this)
                    .start();
        }

        protected void updateAuthResult(boolean result, AuthInfo info) {
            doStats(info);
            mResult.set(result);
        }

        /**
         * Writes the date and both counts in one call, storing the counts as strings.
         */
        protected void updateRetryInfo(
                String today, int dayCount, int totalCount) {
            Utils.SpData.set(
                    new String[]{SP_KEY_TODAY, SP_KEY_DCOUNT, SP_KEY_TCOUNT},
                    new Object[]{today, String.valueOf(dayCount), String.valueOf(totalCount)});
        }

        private void reasonResponseDescription(int reason) {
        }

        protected int maxDayRetryCount() {
            return SettingKeys.SDK_AUTH_MAX_DAY_RETRY_COUNT;
        }

        protected int maxRetryCount() {
            return SettingKeys.SDK_AUTH_MAX_RETRY_COUNT;
        }

        protected int maxSessionRetryCount() {
            return SettingKeys.SDK_AUTH_MAX_SESSION_RETRY_COUNT;
        }
    }

    /**
     * Record of one authorization outcome handed to doStats, which attaches the key before calling
     * commit; isAuth mirrors the result's authorization when a result is given.
     */
    static final class AuthInfo {

        public boolean isAuth = false;
        public Request request = null;
        public AuthResult result = null;
        public int reason = Reason.NONE;
        public Utils.AuthKey key = null;

        static {
            ReportUtil.addClassCallTime(792503611);
        }

        /**
         * Builds a one-line summary from the reason, outcome, request, result and key using their
         * toString forms.
         */
        public void commit() {
            StringBuilder sb =
                    new StringBuilder()
                            .append("Ainfo reason:")
                            .append(reason)
                            .append(", ok:")
                            .append(isAuth)
                            .append(", req:")
                            .append(request != null ? request.toString() : "")
                            .append(", ret:")
                            .append(result != null ? result.toString() : "")
                            .append(", key:")
                            .append(key != null ? key.toString() : "");
        }

        private String trimString(String input) {
            if (input != null && input.length() > 1024) {
                return input.substring(0, 1024);
            }
            return input;
        }

        public AuthInfo(int reason, AuthResult result) {
            this.reason = reason;
            this.result = result;
            if (result != null) {
                this.isAuth = result.isAuthorization;
            }
        }

        public AuthInfo(int reason, Request req, AuthResult result) {
            this.reason = reason;
            this.request = req;
            this.result = result;
            if (result != null) {
                this.isAuth = result.isAuthorization;
            }
        }
    }

    /**
     * Reason codes shared by AuthHandler, AuthResult and AuthInfo; 16 to 19 are the values Request
     * reports in hex as 0x10 to 0x13, so 0x12 is the send exception (18) and 0x13 the empty body
     * (19).
     */
    interface Reason {
        // Internal
        int NONE = 0;
        int INVALID_RESULT = 1;
        int SERVER_RESULT = 2;
        int REQUEST_EXPIRED = 3;
        int REQUEST_NO_CACHED = 4;
        int REQUEST_EXCEPTION = 5;
        int RESULT_CACHED = 6;
        int RESULT_PARSE_ERR = 7;
        int RESULT_DATA_EMPTY = 8;
        int RESULT_ERR_SEVCODE = 9;
        int RESULT_ERR_ECRDATA = 10;
        int RESULT_INV_SEVCODE = 11;
        int RESULT_INV_ECRDATA = 12;
        int RESULT_VALID_NULL = 13;
        int RESULT_SEV_INVALID = 14;
        int RESULT_NO_EXPIRED = 15;
        // Request
        int RESPONSE_INVALID_RESPONSE = 16;
        int RESPONSE_READ_FAILED = 17;
        int RESPONSE_INVALID_DATA = 19;
        int RESPONSE_SEND_EXCEPTION = 18;
    }

    private static final class Config {

        private static final boolean ENABLE_TEST_SERVER = false;

        /**
         * Generated on first use as a random UUID and kept only in this static field, so each
         * process sends its own value.
         */
        private static String UID = "";
        /**
         * Base delay in milliseconds, multiplied by the session count in sendAuthRequest.
         */
        private static final long REQUEST_INTERVAL = 5000L;

        /**
         * Written by verify; serverUrl compares it exactly, so any value other than "INTL" or "CN"
         * yields an empty address and Request.start declines to run.
         */
        public static String APP_REGION = "";

        static {
            ReportUtil.addClassCallTime(975982940);
        }

        public static String getUid() {
            if (!TextUtils.isEmpty(UID)) {
                return UID;
            }
            try {
                UID = UUID.randomUUID().toString();
            } catch (Throwable ignored) {
            }
            return UID;
        }

        public static String serverUrl() {
            if (APP_REGION.equals("INTL")) {
                return "https://auth-intl.example/api/v1/sdk/auth";
            } else if (APP_REGION.equals("CN")) {
                return "https://auth.example/api/v1/sdk/auth";
            } else {
                return "";
            }
        }

        public static long requestInterval() {
            return REQUEST_INTERVAL;
        }
    }

    /**
     * Retry limits used by AuthHandler: 180 counted failures in total, 9 per day as given by
     * getDateToday, and 3 per handler session.
     */
    private static final class SettingKeys {

        private static final int SDK_AUTH_MAX_RETRY_COUNT = 180;
        private static final int SDK_AUTH_MAX_DAY_RETRY_COUNT = 9;
        private static final int SDK_AUTH_MAX_SESSION_RETRY_COUNT = 3;

        static {
            ReportUtil.addClassCallTime(903105980);
        }
    }
}
