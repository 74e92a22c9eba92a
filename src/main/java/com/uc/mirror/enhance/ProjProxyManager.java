/*
 * Serves a video for casting through a local proxy server and hands back the proxy URL for it.
 * prepareProjUrl posts its work to one HandlerThread. That work stops any earlier projection,
 * finds the local IP and waits for the network engine. It then starts VturboManager on a random
 * port and turns the page's video URL into a proxy URL carrying enhance fingerprints. Each data
 * request from the proxy's custom handler is posted back to the same thread. There, the first
 * request for the main URL installs one IDataRequestHandler for the projection:
 * ApolloRequestHandler, which reads from a local MediaFileTransformer, or HttpRequestHandler,
 * which refetches the origin. Handlers stream bytes on a pool thread and stop once their released
 * flag is set, which onStopProjection does together with stopping the server.
 */
package com.uc.mirror.enhance;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.MelvaLor.Apollo.transform.LocalFileInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.apollo.media.transform.MediaFileReader;
import com.uc.apollo.media.transform.MediaFileTransformer;
import com.uc.base.net.unet.HttpHeader;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.quick.Http;
import com.uc.mirror.CastUtils;
import com.uc.mirror.ProjLog;
import com.uc.mirror.ProjManager;
import com.uc.mirror.VideoCastEnhanceInfo;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.uc.vturbo2.VturboCustomHandler;
import com.uc.vturbo2.VturboDataRequest;
import com.uc.vturbo2.VturboManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton whose fields hold the state of the current projection only; prepareProjUrlImpl
 * overwrites them on each successful server start, and onStopProjection clears the request
 * handler.
 */
public class ProjProxyManager {

    /**
     * Read in the constructor and in configVturboManager, so the reader and transformer debug
     * switches follow it only if it is set before the first getInstance call.
     */
    public static boolean DEBUG = false;
    private static final String TAG = "VideoCastProxyManager";
    /**
     * Chunk size in bytes (64 KiB) for reading from the network body and from MediaFileReader;
     * also the cap on a single readFromReader call.
     */
    private static final int DATA_READER_BUFFER_SIZE = 65536 * 1; //64k
    private static final String MIME_TYPE_HLS = "application/vnd.apple.mpegURL";
    private static final String MIME_TYPE_TS = "video/mp2t";
    private static final String MIME_TYPE_MP4 = "video/mp4";
    private static final String MIME_TYPE_MKV = "video/x-matroska";
    private static final String HTTP_METHOD_GET = "GET";
    private static final String HTTP_METHOD_POST = "POST";
    /**
     * Bounds how many end-of-data results in a row the Apollo read loop accepts while the file is
     * still incomplete; the counter resets whenever data arrives.
     */
    private static final int MAX_READ_RETRY = 5;

    static {
        ReportUtil.addClassCallTime(1765518568);
    }

    /**
     * Set only when the server starts with code 0; prepareHandler reads it to decide whether to
     * try ApolloRequestHandler before the HTTP fallback.
     */
    private boolean mApolloHandleEnable = false;
    /**
     * Raw video URL; callers compare URLUtil.Companion.processUrlWithMD5Path of it against request
     * origin URLs to spot requests for the main file.
     */
    private String mVideoUrl;
    private String mPageUrl;
    private float mPlaySpeed;
    private VideoCastEnhanceInfo mEnhanceInfo;

    /**
     * Created lazily by executeInProjProxyThread; prepare, stop and request dispatch tasks all run
     * on its looper in the order they were posted.
     */
    private HandlerThread mProjProxyThread;
    private Handler mProjProxyThreadHandler;

    /**
     * A null path is passed to VturboManager.init as an empty string.
     */
    private String mVturboLibPath;

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, which is
     * when the instance is built.
     */
    private static class InstanceHolder {
        private static final ProjProxyManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1855912295);
            INSTANCE = new ProjProxyManager();
        }
    }

    public static ProjProxyManager getInstance() {
        return ProjProxyManager.InstanceHolder.INSTANCE;
    }

    /**
     * One handler per projection: created by prepareHandler on the first main-URL request and
     * released by releaseRequestHandler; setPlaySpeed reads it from the caller's thread.
     */
    private IDataRequestHandler mDataRequestHandler;

    /**
     * Debug flags of the Apollo transform classes are switched on only here, at singleton
     * creation.
     */
    private ProjProxyManager() {
        if (DEBUG) {
            MediaFileTransformer.setDebug(true);
            MediaFileReader.setDebug(true);
        }
    }

    public void setVturboLibPath(String vturboLibPath) {
        this.mVturboLibPath = vturboLibPath;
    }

    public String getVturboLibPath() {
        return mVturboLibPath;
    }

    /**
     * Returns at once; the callback later receives either the proxy URL or, on any failure, the
     * original url unchanged.
     */
    public void prepareProjUrl(final String url, final VideoCastEnhanceInfo enhanceInfo, final String pageUrl, final boolean enableApollo, final float playSpeed, final ValueCallback<String> callback,
                               ProjManager.EnhanceProjectionCallback enhanceCallback) {
        executeInProjProxyThread(() -> prepareProjUrlImpl(url, enhanceInfo, pageUrl, enableApollo, playSpeed, callback, enhanceCallback));
    }

    @SuppressWarnings("ConstantConditions")
    private void prepareProjUrlImpl(final String url, final VideoCastEnhanceInfo enhanceInfo, final String pageUrl, final boolean enableApollo, final float playSpeed, final ValueCallback<String> callback, ProjManager.EnhanceProjectionCallback enhanceCallback) {
        // Runs inline because this is already the proxy thread, so the previous handler and server
        // are gone before a new server starts.
        onStopProjection();
        // Without a callback nothing is started, but the earlier projection is still stopped.
        if (callback == null) {
            return;
        }
        final String ip = getLocalServerIp();
        // No local IP means the receiver cannot reach a local proxy, so the original URL is
        // returned.
        if (TextUtils.isEmpty(ip)) {
            callback.onReceiveValue(url);
            return;
        }

        // Waits for the network engine; its hosting-service native pointer is handed to
        // VturboManager.start.
        UnetEngineFactory.getInstance().callAfterInit(engine -> {
            final long serverPtr = engine.getNetworkHostingServiceNativePointer();

            String s = mVturboLibPath;
            String vturboPath = s == null ? "" : s;
            ProjLog.d(TAG, "prepareProjUrl vtr lib path:" + vturboPath);
            VturboManager.getInstance().init(vturboPath);
            // The port comes from CastUtils.nextInt with bounds 1024 and 10000; the result lambda
            // receives the start code.
            VturboManager.getInstance().start(ip, randomServerPort(), serverPtr, result -> {
                // Defaults to the original URL so a failed start still gives the callback a
                // playable address.
                String mUrl = url;
                HashMap<String, String> extras = new HashMap<>();
                extras.put("vtr_code", "" + result.code());
                // Code 0 is treated as success: the custom handler is installed and the projection
                // state is stored before the proxy URL is returned.
                if (result.code() == 0) {
                    configVturboManager(enhanceCallback);
                    mApolloHandleEnable = enableApollo;
                    mVideoUrl = url;
                    mPageUrl = pageUrl;
                    mPlaySpeed = playSpeed;
                    mEnhanceInfo = enhanceInfo;
                    // The same MD5-path processing is applied later to detect main-file requests,
                    // so both sides must use this call for the comparison to match.
                    String processedUrl = URLUtil.Companion.processUrlWithMD5Path(url);
                    String vtrUrl = VturboManager.getInstance().convertToVtrUrl(
                            processedUrl,
                            0,
                            VturboManager.TransportMode.HANDLE);
                    ProjLog.d(TAG, "convertToVtrURl from: " + processedUrl + " to:" + vtrUrl);
                    // Fingerprints go onto the converted proxy URL, not the original one.
                    mUrl = addEnhanceInfoToUrl(enhanceInfo, vtrUrl);
                    extras.put("vtr_url_code", "0");
                } else {
                    ProjLog.w(TAG, "VturboManager start failed : " + result.message());
                    extras.put("vtr_url_code", "" + result.code());
                }
                ProjManager manager = ProjManager.getInstance();
                // Start and conversion codes are reported through ProjManager on both the success
                // and failure paths.
                manager.addExtraInfos(extras);
                callback.onReceiveValue(mUrl);
            });
        });
    }

    /**
     * The custom handler's onStart may run on any thread; posting keeps handler creation and
     * dispatch in order with stop tasks on the proxy thread.
     */
    private void configVturboManager(final ProjManager.EnhanceProjectionCallback enhanceCallback) {
        VturboManager.getInstance().setLogEnable(DEBUG);

        VturboManager.getInstance().setCustomHandler(new VturboCustomHandler() {
            @Override
            public void onStart(VturboDataRequest vturboDataRequest) {
                executeInProjProxyThread(
                        () -> handleVturboDataRequest(vturboDataRequest, enhanceCallback));
            }
        });
    }

    /**
     * Appends "enhance_sub" and then "enhance_aud" hash params with each valid track's
     * fingerprint; with neither valid, or no subtitle/audio enhancement, the url comes back
     * unchanged.
     */
    private String addEnhanceInfoToUrl(final VideoCastEnhanceInfo enhanceInfo, final String url) {
        String newUrl = url;
        if (enhanceInfo != null && enhanceInfo.isSubtitleOrAudioEnhance()) {
            if (enhanceInfo.getSubtitle() != null && enhanceInfo.getSubtitle().isValid()) {
                String fp = enhanceInfo.getSubtitle().uniqueFingerprint();
                newUrl = CastUtils.addHashParamsToUrl(newUrl, "enhance_sub", fp);
                ProjLog.d(TAG, "addEnhanceInfoToUrl enhance_sub:" + fp + " newUrl:" + newUrl);
            }

            if (enhanceInfo.getAudio() != null && enhanceInfo.getAudio().isValid()) {
                String fp = enhanceInfo.getAudio().uniqueFingerprint();
                newUrl = CastUtils.addHashParamsToUrl(newUrl, "enhance_aud", fp);
                ProjLog.d(TAG, "addEnhanceInfoToUrl enhance_aud:" + fp + " newUrl:" + newUrl);
            }
        }
        return newUrl;
    }

    /**
     * Only reaches an existing handler; mPlaySpeed is not updated, so a handler created later
     * starts at the speed given to prepareProjUrl.
     */
    public void setPlaySpeed(float playSpeed) {
        if (mDataRequestHandler != null) {
            mDataRequestHandler.setPlaySpeed(playSpeed);
        }
    }

    /**
     * Proj播放停止
     */
    public void onStopProjection() {
        // Runs inline when no proxy thread exists yet or when already on it; otherwise it is
        // posted and this call returns before the release happens.
        if (mProjProxyThreadHandler == null || Looper.myLooper() == mProjProxyThreadHandler.getLooper()) {
            onStopProjectionImpl();
        } else {
            executeInProjProxyThread(this::onStopProjectionImpl);
        }
    }

    private void onStopProjectionImpl() {
        // The handler is released first, which sets its released flag and interrupts readers, and
        // then the proxy server is stopped.
        releaseRequestHandler();
        stopVturboServer();
    }

    /**
     * Port range comes from CastUtils.nextInt(1024, 10000).
     */
    private int randomServerPort() {
        return CastUtils.nextInt(1024, 10000);
    }

    /**
     * Synchronized so concurrent first calls cannot start two threads; a thread cleared by
     * stopProjProxyThread is recreated on the next call.
     */
    private synchronized void executeInProjProxyThread(Runnable runnable) {
        if (mProjProxyThread == null) {
            mProjProxyThread = new HandlerThread("ProjProxy");
            mProjProxyThread.start();
            mProjProxyThreadHandler = new Handler(mProjProxyThread.getLooper());
        }
        mProjProxyThreadHandler.post(runnable);
    }

    /**
     * Quits the looper and drops the thread reference; the next executeInProjProxyThread call
     * starts a fresh thread and Handler.
     */
    private synchronized void stopProjProxyThread() {
        if (mProjProxyThread != null) {
            mProjProxyThread.quit();
            mProjProxyThread = null;
        }
    }

    /**
     * Runs on the proxy thread. Only a request whose origin equals the processed main URL can
     * create the handler; any other request, such as a segment, is served only once a handler
     * exists and is otherwise just logged.
     */
    public void handleVturboDataRequest(VturboDataRequest request, ProjManager.EnhanceProjectionCallback enhanceCallback) {
        String originUrl = request.getOriginUrl();
        ProjLog.d(TAG, "handleVturboDataRequest mVideoUrl:" + mVideoUrl + " \n request url:" + originUrl);
        if (TextUtils.equals(URLUtil.Companion.processUrlWithMD5Path(mVideoUrl), originUrl)) {
            if (mDataRequestHandler == null) {
                // prepareHandler always leaves a handler set, so this branch and the prepare
                // callback run once per projection.
                Boolean prepared = prepareHandler(mVideoUrl, mPageUrl, mPlaySpeed, request);
                enhanceCallback.onVturboRequestPrepareCallback(prepared);
            }
        }

        if (mDataRequestHandler != null) {
            mDataRequestHandler.handleRequest(request);
        } else {
            ProjLog.d(TAG, "handleVturboDataRequest handler is null.");
        }
    }

    /**
     * Returns true only when ApolloRequestHandler prepared; false also covers Apollo being
     * disabled, yet in every case an HttpRequestHandler is installed as fallback.
     */
    private Boolean prepareHandler(String url, String pageUrl, float playSpeed, VturboDataRequest dataRequest) {
        ProjLog.d(TAG, "prepareHandler url:" + url + " apollohandleEnable:" + mApolloHandleEnable);
        boolean prepared = false;
        if (mApolloHandleEnable) {
            IDataRequestHandler handler = new ApolloRequestHandler();
            HashMap<String, String> extras = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();

            // Enhance headers from the current service's transaction take precedence; the
            // request's own headers are used only when that map is empty.
            if (!ProjManager.getInstance().getCurrentService().getTransaction().getEnhanceHeader().isEmpty()) {
                headers = ProjManager.getInstance().getCurrentService().getTransaction().getEnhanceHeader();
            } else {
                headers = pairListToMap(dataRequest.getHeaders());
            }
            prepared = handler.prepare(url, mEnhanceInfo, pageUrl, playSpeed, headers);
            if (prepared) {
                mDataRequestHandler = handler;
                extras.put("proj_apollo_prepared", "1");
            } else {
                extras.put("proj_apollo_prepared", "0");
                // A handler that failed to prepare is released at once so its transformer does not
                // linger.
                handler.release();
                ProjLog.d(TAG, "apollo request handler prepare failed.");
            }
            // The "proj_apollo_prepared" flag is reported only when Apollo handling was enabled.
            ProjManager.getInstance().addExtraInfos(extras);
        }
        if (mDataRequestHandler == null) {
            mDataRequestHandler = new HttpRequestHandler();
        }
        return prepared;
    }

    /**
     * Any exception from CastUtils.getIp becomes null, which prepareProjUrlImpl treats as "no
     * local IP".
     */
    private String getLocalServerIp() {
        String ip = null;
        try {
            ip = CastUtils.getIp();
        } catch (Exception ignore) {
        }
        return ip;
    }

    private void stopVturboServer() {
        VturboManager.getInstance().stop();
    }

    /**
     * True for a non-empty url that contains the substring "vtr2/tp".
     */
    private boolean isVtr2Url(String url) {
        return !TextUtils.isEmpty(url) && url.contains("vtr2/tp");
    }

    /**
     * Clearing the field lets the next main-URL request of a new projection create a fresh
     * handler.
     */
    private void releaseRequestHandler() {
        if (mDataRequestHandler != null) {
            mDataRequestHandler.release();
            mDataRequestHandler = null;
        }
    }

    /**
     * Relays each request to its origin URL with the same method and headers, then streams the
     * response body back through the proxy request.
     */
    private static class HttpRequestHandler extends IDataRequestHandler {

        static {
            ReportUtil.addClassCallTime(50461511);
        }

        @Override
        public void handleRequest(VturboDataRequest request) {
            if (request == null) {
                return;
            }
            final String url = request.getOriginUrl();
            ProjLog.d(TAG, "HttpRequestHandler handleRequest, url = [" + url + "]");

            // Any status change on the request counts as cancellation; the flag is checked before
            // fetching and between body chunks.
            final AtomicBoolean canceled = new AtomicBoolean(false);
            request.setStatusChangeListener(changedRequest -> canceled.compareAndSet(false, true));

            // The blocking fetch runs on the pool so the proxy thread stays free for other
            // requests and stop tasks.
            threadPoolExecute(() -> {
                if (canceled.get() || isReleased()) {
                    request.release();
                    return;
                }
                HashMap<String, String> headers = pairListToMap(request.getHeaders());
                // An empty method defaults to GET.
                String method = TextUtils.isEmpty(request.getMethod()) ? HTTP_METHOD_GET : request.getMethod();
                HttpResponse response = Http
                        .get(url)
                        .method(method)
                        .addHeaders(headers)
                        .execute();

                List<Pair<String, String>> headerList = new ArrayList<>();
                for (HttpHeader header : response.headers().allHeaders()) {
                    headerList.add(new Pair<>(header.getName(), header.getValue()));
                }
                // Status and headers are forwarded for every response, including errors; only a
                // successful GET or POST streams a body, so other methods and failures finish with
                // headers only.
                request.sendResponse(response.statusCode(), headerList);
                if ((CastUtils.equalsIgnoreCase(method, HTTP_METHOD_GET) ||
                        CastUtils.equalsIgnoreCase(method, HTTP_METHOD_POST)) &&
                        response.isSuccessful()) {
                    InputStream in = null;
                    try {
                        in = response.responseBody().syncBodyStream();
                        byte[] buffer = new byte[DATA_READER_BUFFER_SIZE];
                        int len;
                        // Each chunk of up to 64 KiB is passed on with its actual length until the
                        // stream reports end.
                        while ((len = in.read(buffer)) != -1) {
                            if (isReleased() || canceled.get()) {
                                request.release();
                                return;
                            }
                            request.sendData(buffer, len);
                        }
                    } catch (Throwable e) {
                        ProjLog.d(TAG, "HttpRequestHandler handleRequest exception, url = [" + url + "]  msg = " + e.getMessage());
                        request.release();
                        return;
                    } finally {
                        CastUtils.safeClose(in);
                    }
                }

                // A body error releases the request without completing it. A request that was not
                // cancelled and streamed fully is completed.
                if (canceled.get() || isReleased()) {
                    request.release();
                    return;
                }

                // A request is released after completion as well as on every early exit, so no
                // path leaves it open.
                request.sendComplete();
                request.release();
            });
        }

        /**
         * Needs no setup; prepareHandler constructs this class directly without calling prepare.
         */
        @Override
        public boolean prepare(String url, VideoCastEnhanceInfo info, String pageUrl, float playerSpeed, HashMap<String, String> headers) {
            return true;
        }

        /**
         * Play speed has no effect on a plain HTTP relay.
         */
        @Override
        public void setPlaySpeed(float playSpeed) {

        }

        @Override
        public void release() {
            super.release();
        }
    }

    /**
     * Serves requests from a local MediaFileTransformer. The main URL maps to file name "" and
     * other URLs to the file name taken from the URL; open readers are tracked so release can
     * interrupt them.
     */
    private static class ApolloRequestHandler extends IDataRequestHandler {
        private MediaFileTransformer mMediaFileTransformer;
        private final List<MediaFileReader> mMediaFileReaderList = new ArrayList<>();
        private String mVideoUrl;

        static {
            ReportUtil.addClassCallTime(1780917228);
        }

        @Override
        public void handleRequest(VturboDataRequest request) {
            // Requests that cannot be served are released at once instead of being left open.
            if (request == null || mMediaFileTransformer == null || isReleased()) {
                if (request != null) {
                    request.release();
                }
                ProjLog.w(TAG, "ApolloHanlder handleRequest ignore, req:" + request + " transformer:" + mMediaFileTransformer + " isRealeased:" + isReleased());
                return;
            }
            final String url = request.getOriginUrl();
            HashMap<String, String> headers = pairListToMap(request.getHeaders());
            // The header map is case-sensitive, so both spellings of Range are tried.
            String rangeValue = headers.get("Range");
            if (TextUtils.isEmpty(rangeValue)) {
                rangeValue = headers.get("range");
            }
            final String rangeStr = rangeValue;
            ProjLog.d(TAG, "ApolloRequestHandler handleRequest, url = [" + url + "] range = " + rangeStr);

            threadPoolExecute(() -> {
                // Checked again on the pool thread because release or cancellation may have
                // happened while the task was queued.
                if (mMediaFileTransformer == null || request.isCanceled() || isReleased()) {
                    request.release();
                    return;
                }

                boolean responseSent = false;
                long result = 0;
                MediaFileReader reader = null;
                String fileName = null;
                LocalFileInfo fileInfo = null;
                try {
                    String method = TextUtils.isEmpty(request.getMethod()) ? HTTP_METHOD_GET : request.getMethod();
                    boolean methodSupported = CastUtils.equalsIgnoreCase(method, HTTP_METHOD_GET) ||
                            CastUtils.equalsIgnoreCase(method, HTTP_METHOD_POST);

                    // "" selects the transformer's main output, so the same processed-URL
                    // comparison as in handleVturboDataRequest decides the file name.
                    fileName = TextUtils.equals(URLUtil.Companion.processUrlWithMD5Path(mVideoUrl), url) ? "" : CastUtils.getFileNameFromUrl(url);
                    fileInfo = mMediaFileTransformer.getFileInfo(fileName);
                    if (methodSupported) {
                        int timeout = CastEnhanceConfig.INSTANCE.getReadTimeout();
                        // A config read timeout of 0 or less falls back to 30000 ms.
                        timeout = timeout <= 0 ? 30000 : timeout; //set default 30s
                        // "bytes=100-199" gives [100, 199], "bytes=100-" gives [100, -1], and no
                        // header gives [0, -1].
                        long[] rangeArray = getRequestFileRangeArray(rangeStr);
                        boolean isPartially = !TextUtils.isEmpty(rangeStr);
                        if (!isPartially) {
                            rangeArray[0] = 0L;
                            rangeArray[1] = -1L;
                        }

                        // The reader takes an exclusive end, so an inclusive end of 199 is passed
                        // as 200; an open end stays -1.
                        reader = mMediaFileTransformer.requestAndOpenFile(
                                fileName, rangeArray[0], rangeArray[1] >= 0 ? rangeArray[1] + 1L : -1L, timeout);

                        long totalExpectSize = -1L;
                        if (reader != null) {
                            // Registered under the list lock so release can interrupt this reader
                            // from another thread.
                            synchronized (mMediaFileReaderList) {
                                mMediaFileReaderList.add(reader);
                            }
                            final MediaFileReader finalReader = reader;
                            // Cancelling the request interrupts the reader, which unblocks a
                            // pending read so the loop can end.
                            request.setStatusChangeListener(changedRequest -> {
                                finalReader.interrupt();
                            });
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            long actualReadLength = 0;
                            long readCount = 0;
                            long readTime = 0;
                            int retryCount = 0;
                            // A closed range expects end - start + 1 bytes, so 100-199 gives 100;
                            // otherwise the full size is used only for a completed file, and the
                            // size stays -1 when unknown.
                            if (isPartially && rangeArray[1] >= 0) {
                                totalExpectSize = rangeArray[1] - rangeArray[0] + 1;
                            } else {
                                if (fileInfo != null && fileInfo.isFileCompleted) {
                                    totalExpectSize = fileInfo.fileSize;
                                }
                            }
                            ProjLog.d(TAG, "ApolloRequestHandler read start: fileName:[" + fileName + "], totalExpectSize:" + totalExpectSize + ", rangeStr:" + rangeStr);
                            while (true) {
                                // With 100 expected and 40 read, remain is 60 and min(100, 60)
                                // gives 60. Unknown or exhausted sizes give 0 or less and reset to
                                // a full 64 KiB buffer, so the loop ends only on a negative read
                                // result.
                                long remainExpectSize = totalExpectSize - actualReadLength;
                                long currExpectSize = Math.min(totalExpectSize, remainExpectSize);
                                if (currExpectSize <= 0 || currExpectSize > DATA_READER_BUFFER_SIZE) {
                                    currExpectSize = DATA_READER_BUFFER_SIZE;
                                }

                                long startTs = System.currentTimeMillis();
                                readCount++;
                                result = readFromReader(reader, buffer, currExpectSize);
                                readTime += System.currentTimeMillis() - startTs;
                                // -1 marks end of data from the reader and -3 comes from
                                // readFromReader once released. A -1 on an incomplete file
                                // refreshes the file info and retries; since retryCount is
                                // pre-incremented against 5, at most four retries run in a row.
                                if (result < 0) {
                                    if (result == -1) {
                                        if (fileInfo == null || !fileInfo.isFileCompleted) {
                                            fileInfo = mMediaFileTransformer.getFileInfo(fileName);
                                        }
                                        if ((fileInfo == null || !fileInfo.isFileCompleted) && ++retryCount < MAX_READ_RETRY) {
                                            //file is not read to end, retry to read continuous
                                            continue;
                                        }
                                    }
                                    ProjLog.d(TAG, "readFromReader break, expectSize:" + currExpectSize + " result:" + result + " isReleased:" + isReleased());
                                    // Released or -3 ends the request here; otherwise it stays
                                    // open for the 400 check and completion below.
                                    if (isReleased() || result == -3) {
                                        request.release();
                                    }
                                    break;
                                } else {
                                    if (buffer.size() > 0) {
                                        // Status and headers wait until the first bytes arrive,
                                        // and the file info is refreshed first so Content-Length
                                        // reflects the latest known size.
                                        if (!responseSent) {
                                            if (fileInfo == null || !fileInfo.isFileCompleted) {
                                                fileInfo = mMediaFileTransformer.getFileInfo(fileName);
                                            }
                                            request.sendResponse(isPartially ? 206 : 200, mapToPairList(createRespHeaders(fileInfo, isPartially, fileName, url, rangeArray)));
                                            responseSent = true;
                                        }
                                        actualReadLength += buffer.size();
                                        // The buffer is cleared after each send so the next read
                                        // starts empty, and a successful chunk resets the retry
                                        // budget.
                                        request.sendData(buffer.toByteArray(), buffer.size());
                                        buffer.reset();
                                        retryCount = 0;
                                    }
                                }
                            }
                            ProjLog.d(TAG, "ApolloRequestHandler read done: fileName:[" + fileName + "], totalRead:"
                                    + actualReadLength + ", fileSize:" + ((fileInfo != null) ? fileInfo.fileSize : -1) + ", completed:"
                                    + (fileInfo != null && fileInfo.isFileCompleted) + ", totalExpectSize:" + totalExpectSize
                                    + ", rangeStr:" + rangeStr + ", result:" + result + ", readerCount:" + mMediaFileReaderList.size()
                                    + ", totalReadCount:" + readCount + ", totalReadTime:" + readTime);
                        } else {
                            ProjLog.d(TAG, "ApolloRequestHandler handleRequest reader is null, url = [" + url + "] fileName = " + fileName);
                        }
                    } else {
                        //head method to check reponse status code and headers
                        if (fileInfo == null || !fileInfo.isFileCompleted) {
                            fileInfo = mMediaFileTransformer.getFileInfo(fileName);
                        }
                        request.sendResponse(200, mapToPairList(createRespHeaders(fileInfo, false, fileName, url, null)));
                        responseSent = true;
                    }
                } catch (Throwable e) {
                    // Errors are only logged; the missing-response check below still answers the
                    // request.
                    ProjLog.d(TAG, "ApolloRequestHandler handleRequest exception, url = [" + url + "] range = " + rangeStr + " msg = " + e.getMessage());
                } finally {
                    // The reader is closed and unregistered on every path, including exceptions.
                    if (reader != null) {
                        reader.close();
                        synchronized (mMediaFileReaderList) {
                            mMediaFileReaderList.remove(reader);
                        }
                    }
                }

                // If nothing was sent (no reader, no data, or an exception), the request gets 400,
                // unless -3 showed the handler was released.
                if (!responseSent && result != -3) {
                    request.sendResponse(400, null);
                    ProjLog.d(TAG, "ApolloRequestHandler proxy read from apollo failed, url = [" + url + "] send 400");
                }
                // Completion is sent only for a request that is still live.
                if (request.isCanceled() || isReleased()) {
                    request.release();
                    return;
                }
                ProjLog.d(TAG, "ApolloRequestHandler sendComplete");
                request.sendComplete();
                request.release();
            });
        }

        /**
         * The MIME type comes from the file info, then from ProjManager's video format: "hls"
         * gives HLS for the main URL and TS for other URLs, "mov" gives MP4, "matroska" gives MKV,
         * and anything else gives octet-stream. Length prefers completedFileSize, then fileSize.
         */
        private HashMap<String, String> createRespHeaders(final LocalFileInfo info, boolean isPartially, final String fileName,
                                                         final String originUrl, final long[] rangeArray) {
            String mimeType = null;
            long fileLength = 0;
            if (info != null) {
                mimeType = info.mimeType;
                fileLength = info.completedFileSize > 0 ? info.completedFileSize : (info.fileSize > 0 ? info.fileSize : 0);
            }
            if (TextUtils.isEmpty(mimeType)) {
                String format = ProjManager.getInstance().getVideoFormat();
                ProjLog.d(TAG, "mimetype is null, getVideoFormat forom ProjManager is:" + format);
                if (format != null) {
                    if (format.startsWith("hls")) {
                        mimeType = TextUtils.equals(URLUtil.Companion.processUrlWithMD5Path(mVideoUrl), originUrl) ? MIME_TYPE_HLS : MIME_TYPE_TS;
                    } else if (format.startsWith("mov")) {
                        mimeType = MIME_TYPE_MP4;
                    } else if (format.startsWith("matroska")) {
                        mimeType = MIME_TYPE_MKV;
                    }
                }
            }
            if (TextUtils.isEmpty(mimeType)) {
                ProjLog.d(TAG, "mimetype is null, set to octet-stream");
                mimeType = "application/octet-stream";
            } else {
                ProjLog.d(TAG, "mimetype is " + mimeType);
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", mimeType);
            // For range [100, -1] and length 1000, rangeEnd is 999, giving "bytes 100-999/1000"
            // and Content-Length 900; an unknown length leaves only Accept-Ranges.
            if (isPartially) {
                headers.put("Accept-Ranges", "bytes");
                if (fileLength > 0) {
                    long rangeEnd = rangeArray[1] < 0 ? fileLength - 1 : rangeArray[1];
                    headers.put("Content-Range", "bytes " + rangeArray[0] + "-" + rangeEnd + "/" + fileLength);
                    headers.put("Content-Length", "" + (rangeEnd - rangeArray[0] + 1));
                }
            } else {
                if (fileLength > 0) {
                    headers.put("Content-Length", String.valueOf(fileLength));
                }
            }
            ProjLog.d(TAG, "ApolloRequestHandler, created headers, fileLength:" + fileLength + ", isPartial:" + isPartially + ", completed:" +
                    (info != null && info.isFileCompleted) + ", fileName:[" + fileName + "], rangeStart:" + (rangeArray != null ? rangeArray[0] : 0)
                    + ", rangeEnd:" + (rangeArray != null ? rangeArray[1] : -1));
            return headers;
        }

        /**
         * Fills out with up to expectSize bytes through reads of at most 64 KiB each and stops at
         * a negative result. It returns the bytes read if any, else the last result, so reads of
         * 30000 then -1 return 30000 and the -1 shows up on the next call; once released it
         * returns -3 even after partial data.
         */
        long readFromReader(MediaFileReader reader, ByteArrayOutputStream out, long expectSize) {
            long readLength = 0;
            int result = 0;
            int len;
            byte[] dataBuffer = new byte[DATA_READER_BUFFER_SIZE];
            while (readLength < expectSize) {
                len = (int) Math.min(DATA_READER_BUFFER_SIZE, expectSize - readLength);
                result = reader.read(dataBuffer, len);
                if (result < 0) {
                    break;
                }
                if (isReleased()) {
                    return -3;
                }
                if (result > 0) {
                    readLength += result;
                    out.write(dataBuffer, 0, result);
                }
            }
            return readLength > 0 ? readLength : result;
        }

        /**
         * A subtitle file path wins over a subtitle index, and an index counts only when it is 0
         * or more. A valid audio track adds select_audio, and every option set also sets
         * transcode. The cache key is added only when other options exist, so a plain video gets
         * null options.
         */
        public boolean prepare(String url, VideoCastEnhanceInfo info, String pageUrl, float playerSpeed, HashMap<String, String> headers) {
            mVideoUrl = url;
            boolean prepareSuccess = false;
            Map<String, String> options = null;
            try {
                if (info != null) {
                    if (info.getSubtitle() != null) {
                        String subPath = info.getSubtitle().getFilePath();
                        int index = info.getSubtitle().getIndex();
                        if (!TextUtils.isEmpty(subPath)) {
                            options = new HashMap<>();
                            options.put("rw.instance.transcode", "1");
                            options.put("rw.instance.add_and_select_subtitle", subPath);
                            ProjLog.d(TAG, "setapollo subtitlePath:" + subPath);
                        } else if (index >= 0) {
                            options = new HashMap<>();
                            options.put("rw.instance.transcode", "1");
                            options.put("rw.instance.select_subtitle", String.valueOf(index));
                            ProjLog.d(TAG, "setapollo subtitleIndex:" + index);
                        }
                    }

                    if (info.getAudio() != null && info.getAudio().isValid()) {
                        options = options == null ? new HashMap<>() : options;
                        int index = info.getAudio().getIndex();
                        options.put("rw.instance.transcode", "1");
                        options.put("rw.instance.select_audio", String.valueOf(index));
                        ProjLog.d("VideoCastsub" + "audio", "setapollo audio index:" + index);
                    }

                    //cache_key put to MediaFileTransformer
                    String cacheKey = info.getCacheKey();
                    if (!TextUtils.isEmpty(cacheKey) && options != null) {
                        ProjLog.d(TAG, "set cacheKey:" + cacheKey + " to MediaFileTransformer");
                        options.put("rw.instance.cache_key", cacheKey);
                    }
                }
                // create may return null, in which case prepare reports false and prepareHandler
                // releases this handler.
                mMediaFileTransformer = MediaFileTransformer.create(options);
                ProjLog.d(TAG, "create mediaFileTransfer tid:" + Thread.currentThread().getId() + " transformer:" + mMediaFileTransformer);
                if (mMediaFileTransformer != null) {
                    // Transcode statistics are logged and forwarded to the current Flutter plugin
                    // when one exists.
                    mMediaFileTransformer.setOnStatisticsListener((transformer, stats) -> {
                        ProjLog.d("VideoCastsub" + "stat", "getApolloMetaDataForVideo stat " +
                                "解码fps:" + stats.get("an_trsc_pvd") + " 编码fps:" + stats.get("an_trsc_pve") + " 封装fps:" + stats.get("an_trsc_pvm"));
                        ProjFlutterPlugin flutterPlugin = ProjFlutterPlugin.Companion.currentPlugin();
                        if (flutterPlugin != null) {
                            flutterPlugin.notifyApolloTranscodePerf(stats);
                        }
                    });

                    prepareSuccess = mMediaFileTransformer.prepare(url, headers);
                    ProjLog.d(TAG, "transformer prepared:" + prepareSuccess);
                    // Speed is applied after prepare whether or not it succeeded.
                    mMediaFileTransformer.setMediaFilePlaySpeed(playerSpeed);
                }
            } catch (Throwable e) {
                // Any throwable during setup is logged and reported as a failed prepare.
                ProjLog.d(TAG, "ApolloRequestHandler prepare failed , url = " + url);
            }
            return prepareSuccess;
        }

        /**
         * Updates the transformer's speed mid-projection; before prepare creates a transformer,
         * the call does nothing.
         */
        @Override
        public void setPlaySpeed(float playSpeed) {
            if (mMediaFileTransformer != null) {
                mMediaFileTransformer.setMediaFilePlaySpeed(playSpeed);
            }
        }

        @Override
        public void release() {
            // The released flag is set first so running read loops see it (readFromReader returns
            // -3). Open readers are then interrupted, and the transformer is released last with
            // errors ignored.
            super.release();
            synchronized (mMediaFileReaderList) {
                for (MediaFileReader reader : mMediaFileReaderList) {
                    reader.interrupt();
                }
            }
            if (mMediaFileTransformer != null) {
                try {
                    ProjLog.d(TAG, "release transformer tid:" + Thread.currentThread().getId());
                    mMediaFileTransformer.release();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Takes the text between the last '=' and the last '-' as start and the text after the last
     * '-' as end. "bytes=0-1023" gives [0, 1023]; a value that fails to parse keeps its default of
     * 0 or -1.
     */
    private static long[] getRequestFileRangeArray(String rangeStr) {
        long[] array = {0, -1};
        if (!TextUtils.isEmpty(rangeStr) && rangeStr.startsWith("bytes=")) {
            try {
                String startStr = rangeStr.substring(rangeStr.lastIndexOf("=") + 1, rangeStr.lastIndexOf("-"));
                array[0] = Long.parseLong(startStr);
                String endStr = rangeStr.substring(rangeStr.lastIndexOf("-") + 1);
                if (!TextUtils.isEmpty(endStr)) {
                    array[1] = Long.parseLong(endStr);
                }
            } catch (Throwable ignore) {
            }
        }

        return array;
    }

    /**
     * Handlers use this for their blocking network and file reads, off the proxy thread.
     */
    private static void threadPoolExecute(Runnable runnable) {
        CastUtils.execute(runnable);
    }

    /**
     * Later duplicate keys overwrite earlier ones and keys stay case-sensitive; the list itself
     * must not be null, since size() is called on it.
     */
    private static <K, V> HashMap<K, V> pairListToMap(List<Pair<K, V>> list) {
        HashMap<K, V> map = new HashMap<>();
        if (list.size() > 0) {
            for (Pair<K, V> pair : list) {
                map.put(pair.first, pair.second);
            }
        }

        return map;
    }

    /**
     * A null or empty map yields an empty list; pair order follows HashMap iteration.
     */
    private static <K, V> List<Pair<K, V>> mapToPairList(HashMap<K, V> map) {
        List<Pair<K, V>> list = new ArrayList<>();
        if (map != null && map.size() > 0) {
            for (K k : map.keySet()) {
                list.add(new Pair<>(k, map.get(k)));
            }
        }

        return list;
    }

    /**
     * Base class holding a released flag that only goes one way; subclasses call super.release()
     * first so their workers see the flag before resources are torn down.
     */
    public abstract static class IDataRequestHandler {

        private AtomicBoolean mIsReleased = new AtomicBoolean(false);

        static {
            ReportUtil.addClassCallTime(107005604);
        }

        public abstract void handleRequest(VturboDataRequest request);

        public abstract void setPlaySpeed(float playSpeed);

        public abstract boolean prepare(String url, VideoCastEnhanceInfo info, String pageUrl, float playerSpeed, HashMap<String, String> headers);

        public void release() {
            // compareAndSet makes repeated calls no-ops, and the flag never resets, so a released
            // handler is replaced rather than reused.
            mIsReleased.compareAndSet(false, true);
        }

        public boolean isReleased() {
            return mIsReleased.get();
        }
    }

    /**
     * Callback that receives a map of string metadata entries.
     */
    public interface ApolloMetaDataCallback {
        void onMetaDataResult(Map<String, String> meta);
    }
}
