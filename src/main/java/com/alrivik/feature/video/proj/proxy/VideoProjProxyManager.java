/*
 * Runs a local Vturbo proxy so a cast target can fetch a video through a converted URL. Each
 * proxied request is answered either from an Apollo MediaFileTransformer, which can transcode and
 * select subtitle or audio tracks, or by forwarding it over HTTP. startProxy posts to a lazily
 * created HandlerThread, which resets any earlier session, waits for the Unet engine, starts
 * VturboManager on a random port and hands the callback the converted URL, or the original URL if
 * start failed. Requests from the custom handler are posted to that same thread, where
 * handleVturboRequest lazily builds one IDataRequestHandler for the session and delegates to it;
 * that handler then streams data on a ThreadManager worker. The session fields set by
 * onVturboStarted and the single requestHandler are shared by all these steps.
 */
package com.alrivik.feature.video.proj.proxy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.transform.LocalFileInfo;
import com.uc.apollo.media.transform.MediaFileReader;
import com.uc.apollo.media.transform.MediaFileTransformer;
import com.uc.base.data.core.QuakeByteArrayOutputStream;
import com.uc.base.net.unet.HttpHeader;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.quick.Http;
import com.uc.mirror.enhance.ProjProxyManager;
import com.uc.util.base.net.URLUtil;
import com.uc.vturbo2.VturboCustomHandler;
import com.uc.vturbo2.VturboDataRequest;
import com.uc.vturbo2.VturboError;
import com.uc.vturbo2.VturboManager;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.torravel.TorraVelLoader;
import com.alrivik.feature.video.proj.ProjLog;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.proj.flutter.VideoCastEnhanceInfo;
import com.alrivik.feature.video.proj.flutter.VideoCastFlutterBizHandler;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.device.HardwareUtil;
import com.ucweb.common.util.io.IOUtils;
import com.ucweb.common.util.lang.AssertUtil;
import com.ucweb.common.util.lang.RandomUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton that holds one proxy session at a time in the fields below; each
 * startProxy replaces that session.
 */
public class VideoProjProxyManager {
    private static final String LOG_TAG = "VideoProjProxyManager";
    private static final boolean LOG_ENABLED = false;
    /**
     * Chunk size used by both handlers: each HTTP body read, each Apollo read call, and the cap on
     * one readFromReader batch.
     */
    private static final int BUFFER_SIZE = 64 * 1024;// 64K
    /**
     * Apollo reads that return -1 while the file is still incomplete are retried. With the
     * pre-increment check in readAndSend, at most four retries follow a run of -1 results, and any
     * data sent resets the count.
     */
    private static final int MAX_READ_RETRIES = 5;

    private final static String LIB_FILE_NAME = "libvturbo2.so";
    private final static String VERSION = "1.0.22";

    private final static String MIME_HLS = "application/vnd.apple.mpegURL";
    private final static String MIME_MP4 = "video/mp4";
    private final static String MIME_MKV = "video/x-matroska";
    private final static String MIME_MPEG_TS = "video/mp2t";

    private final static String METHOD_POST = "POST";
    private final static String METHOD_GET = "GET";

    /**
     * Passed to TorraVelLoader to check, load or fetch the native package, which initVturbo then
     * loads from the loader's lib dir by LIB_FILE_NAME.
     */
    private final static TorraVelLoader.LibInfo LIB_INFO = new TorraVelLoader.LibInfo(
            "vturbo2",
            325278,
            "86f2e16160b698cffb448e39d21c1ea0",
            "https://downloads.example/download/stfile/nntotpppunornppuc/vturbo2-armeabi-v7a-1022.zip",
            441840,
            "a4455a2c99a98f0af9a4bbc857e4428b",
            "https://downloads.example/download/stfile/ooupuqqqwopsoqqvd/vturbo2-arm64-v8a-1022.zip",
            Collections.singletonList(LIB_FILE_NAME),
            null);

    /**
     * Session state written by onVturboStarted on a successful start. handleVturboRequest and
     * prepareHandler read it when the first request for url arrives.
     */
    private String url;
    private String playerKey;
    private float playSpeed;
    private boolean libLoaded = false;
    /**
     * Chosen per session by startProxy; it decides in prepareHandler whether Apollo is tried
     * before the HTTP fallback.
     */
    private boolean apolloEnabled = false;
    private HandlerThread handlerThread;
    /**
     * Handler on handlerThread, null until the first postToProxyThread. resetOnProxyThread uses it
     * to decide whether to reset inline or post.
     */
    private Handler handler;
    /**
     * The one data handler of the current session. prepareHandler creates it lazily and reset
     * releases and clears it.
     */
    private IDataRequestHandler requestHandler;
    private VideoCastEnhanceInfo enhanceInfo;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * makes that one-time construction thread-safe.
     */
    private static class SingletonHolder {

        private static final VideoProjProxyManager INSTANCE = new VideoProjProxyManager();

        static VideoProjProxyManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static VideoProjProxyManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Any exception from the device lookup is swallowed, so callers get null; startWithEngine
     * turns that into an empty string.
     */
    private String getDeviceId() {
        String deviceId = null;
        try {
            deviceId = HardwareUtil.getDeviceId();
        } catch (Exception ignore) {
        }
        return deviceId;
    }

    /**
     * Parses an HTTP Range value into {start, end}, where end is inclusive and -1 means open. For
     * "bytes=100-199" the text between the last '=' and the last '-' gives 100 and the tail gives
     * 199, while "bytes=100-" gives {100, -1}. Values not starting with "bytes=", or failing to
     * parse, keep the defaults {0, -1}, though a start parsed before the failure stays.
     */
    private static long[] parseByteRange(String range) {
        long[] startEnd = new long[]{0, -1};
        if (StringUtils.startsWith(range, "bytes=")) {
            try {
                startEnd[0] = Long.parseLong(range.substring(range.lastIndexOf("=") + 1, range.lastIndexOf("-")));
                String end = range.substring(range.lastIndexOf("-") + 1);
                if (StringUtils.isNotEmpty(end)) {
                    startEnd[1] = Long.parseLong(end);
                }
            } catch (Throwable ignore) {
            }
        }
        return startEnd;
    }

    private boolean isVtrUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("vtr2/tp");
    }

    /**
     * Port passed to VturboManager.start, drawn fresh for each session.
     */
    private int randomPort() {
        return RandomUtil.nextInt(1024, 10000);
    }

    /**
     * Appends enhancement options as hash parameters only when enhancement is on and each
     * sub-feature is itself enabled; otherwise the URL comes back unchanged.
     */
    private String addEnhanceInfoToUrl(VideoCastEnhanceInfo enhanceInfo, String url) {
        if (enhanceInfo != null && enhanceInfo.isEnhanceEnabled()) {
            if (enhanceInfo.getSubtitleInfo() != null && enhanceInfo.getSubtitleInfo().isEnabled()) {
                String enhanceSub = enhanceInfo.getSubtitleInfo().getEnhanceParam();
                url = URLUtil.addHashParamsToUrl(url, "enhance_sub", enhanceSub);
                ProjLog.d(LOG_TAG, "addEnhanceInfoToUrl enhance_sub:" + enhanceSub + " newUrl:" + url);
            }
            if (enhanceInfo.getAudioInfo() != null && enhanceInfo.getAudioInfo().isEnabled()) {
                String enhanceAud = enhanceInfo.getAudioInfo().getEnhanceParam();
                url = URLUtil.addHashParamsToUrl(url, "enhance_aud", enhanceAud);
                ProjLog.d(LOG_TAG, "addEnhanceInfoToUrl enhance_aud:" + enhanceAud + " newUrl:" + url);
            }
        }
        return url;
    }

    /**
     * Order matters here: the data handler is released (flag set, Apollo readers interrupted)
     * before the Vturbo server is stopped.
     */
    private void reset() {
        releaseHandler();
        stopVturbo();
    }

    /**
     * Clearing the field lets the next request for the session URL build a new handler in
     * prepareHandler.
     */
    private void releaseHandler() {
        if (requestHandler != null) {
            requestHandler.release();
            requestHandler = null;
        }
    }

    /**
     * Synchronized so concurrent callers create only one ProjProxy thread and always post to its
     * handler.
     */
    private synchronized void postToProxyThread(Runnable runnable) {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ProjProxy");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(runnable);
    }

    private synchronized void quitThread() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Work goes to ThreadManager.execute, not to handlerThread, so long body copies do not hold up
     * the thread that dispatches onStart callbacks.
     */
    private static void runOnProxyThread(Runnable runnable) {
        ThreadManager.execute(runnable, null, 0);
    }

    private void stopVturbo() {
        VturboManager.getInstance().stop();
    }

    /**
     * Builds a map from header pairs. Null or empty input gives an empty map, and for duplicate
     * names the later pair wins.
     */
    private static <K, V> HashMap<K, V> pairsToMap(List<Pair<K, V>> pairs) {
        HashMap<K, V> map = new HashMap<>();
        if (!CollectionUtil.isEmpty(pairs)) {
            for (Pair<K, V> pair : pairs) {
                map.put(pair.first, pair.second);
            }
        }
        return map;
    }

    /**
     * Inverse of pairsToMap. Pair order follows HashMap iteration, and a null map gives an empty
     * list.
     */
    private static <K, V> List<Pair<K, V>> mapToPairList(HashMap<K, V> map) {
        List<Pair<K, V>> list = new ArrayList<>();
        if (map != null && !CollectionUtil.isEmpty(map.keySet())) {
            for (K key : map.keySet()) {
                list.add(new Pair<>(key, map.get(key)));
            }
        }
        return list;
    }

    /**
     * Fallback handler that forwards each proxied request over HTTP to its origin URL and relays
     * status, headers and body.
     */
    public static class HttpRequestHandler extends IDataRequestHandler {

        private HttpRequestHandler() {
        }

        /**
         * Nothing to set up, because each request is fetched independently; prepare therefore
         * never fails.
         */
        @Override
        public boolean prepare(String url, VideoCastEnhanceInfo enhanceInfo, String playerKey, float playSpeed, HashMap<String, String> headers) {
            return true;
        }

        @Override
        public void handleRequest(VturboDataRequest vturboDataRequest) {
            if (vturboDataRequest == null) {
                return;
            }
            String url = vturboDataRequest.getOriginUrl();
            ProjLog.d(LOG_TAG, "HttpRequestHandler handleRequest, url = [" + url + "]");
            // Per-request cancel flag. Any status change Vturbo reports for this request marks it
            // released.
            AtomicBoolean released = new AtomicBoolean(false);
            vturboDataRequest.setStatusChangeListener(req -> markReleased(released, req));
            // The network fetch and body copy happen off the dispatching thread.
            runOnProxyThread(() -> streamResponse(released, vturboDataRequest, url));
        }

        /**
         * The new status is not inspected; any change counts as the end of interest in this
         * request.
         */
        private static void markReleased(AtomicBoolean released, VturboDataRequest vturboDataRequest) {
            released.compareAndSet(false, true);
        }

        private void streamResponse(AtomicBoolean released, VturboDataRequest vturboDataRequest, String url) {
            // Both the per-request flag and the handler-wide flag are checked; either one stops
            // work and releases the request unanswered.
            if (released.get() || isReleased()) {
                vturboDataRequest.release();
                return;
            }
            HashMap<String, String> headers = pairsToMap(vturboDataRequest.getHeaders());
            // A missing method defaults to GET, and the request's headers are forwarded as they
            // came.
            String method = StringUtils.isNotEmpty(vturboDataRequest.getMethod()) ? vturboDataRequest.getMethod() : METHOD_GET;
            HttpResponse response = Http.get(url).method(method).addHeaders(headers).execute();
            List<Pair<String, String>> headerPairs = new ArrayList<>();
            for (HttpHeader header : response.headers().allHeaders()) {
                headerPairs.add(new Pair<>(header.getName(), header.getValue()));
            }
            // Status and headers are relayed for every response, including failures and methods
            // whose body is not streamed.
            vturboDataRequest.sendResponse(response.statusCode(), headerPairs);
            // The body is copied only for GET or POST with a successful status; otherwise the
            // request completes after the headers alone.
            if ((StringUtils.equalsIgnoreCase(method, METHOD_POST) || StringUtils.equalsIgnoreCase(method, METHOD_GET)) && response.isSuccessful()) {
                InputStream bodyStream = null;
                try {
                    bodyStream = response.responseBody().syncBodyStream();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int bytesRead;
                    // Copies in chunks of up to 64K and checks both release flags before each
                    // sendData, so a cancel stops the copy within one chunk.
                    while ((bytesRead = bodyStream.read(buffer)) != -1) {
                        if (isReleased() || released.get()) {
                            // released while streaming: drop the request without completing it
                            vturboDataRequest.release();
                            return;
                        }
                        vturboDataRequest.sendData(buffer, bytesRead);
                    }
                } catch (Throwable throwable) {
                    ProjLog.d(LOG_TAG, "HttpRequestHandler handleRequest exception, url = [" + url + "] " + " msg = " + throwable.getMessage());
                    // body was cut short: drop the request without completing it
                    vturboDataRequest.release();
                    return;
                } finally {
                    // The stream is closed on every path, including the early returns above.
                    IOUtils.safeClose(bodyStream);
                }
            }
            // Final step for both the streamed and the header-only cases: a released request is
            // only released, otherwise it is completed and then released.
            if (released.get() || isReleased()) {
                vturboDataRequest.release();
            } else {
                vturboDataRequest.sendComplete();
                vturboDataRequest.release();
            }
        }

        @Override
        public void release() {
            super.release();
        }

        @Override
        public void setPlaySpeed(float speed) {

        }
    }

    /**
     * Serves requests from an Apollo MediaFileTransformer that prepare builds for the session URL.
     */
    public static class ApolloRequestHandler extends IDataRequestHandler {

        /**
         * Readers still open on worker threads, guarded by their own lock so release can interrupt
         * them while reads are running.
         */
        private final List<MediaFileReader> activeReaders = new ArrayList<>();
        private MediaFileTransformer transformer;
        /**
         * URL given to prepare. Requests for this URL use an empty file name, and other URLs use
         * the file name from their path.
         */
        private String currentUrl;

        private ApolloRequestHandler() {
        }

        /**
         * Logs three frame-rate entries from the statistics map and forwards the whole map to
         * VideoCastFlutterBizHandler.
         */
        private static void onStatistics(MediaFileTransformer transformer, Map data) {
            ProjLog.d("VideoCastsubstat", "getApolloMetaDataForVideo stat 解码fps:" + data.get("an_trsc_pvd") + " 编码fps:" + data.get("an_trsc_pve") + " 封装fps:" + data.get("an_trsc_pvm"));
            VideoCastFlutterBizHandler.Companion.notifyApolloTranscodePerf(data);
        }

        /**
         * Builds a transcode config from the enhancement info, creates the transformer and
         * prepares it with the first request's headers. A subtitle path wins over a subtitle
         * index, and the index is used only when non-negative; the subtitle's isEnabled flag is
         * not read here, while audio selection needs isEnabled. The cache key is added only when
         * some config already exists, and with no enhancement the transformer is created from
         * null. Any throwable yields false.
         */
        @Override
        public boolean prepare(String url, VideoCastEnhanceInfo enhanceInfo, String playerKey, float playSpeed, HashMap<String, String> headers) {
            boolean prepared = false;
            currentUrl = url;
            try {

                HashMap<String, String> transConfig = null;
                if (enhanceInfo != null) {
                    if (enhanceInfo.getSubtitleInfo() != null) {
                        String subtitlePath = enhanceInfo.getSubtitleInfo().getSubtitlePath();
                        int subtitleIndex = enhanceInfo.getSubtitleInfo().getSubtitleIndex();
                        if (!TextUtils.isEmpty(subtitlePath)) {
                            transConfig = new HashMap<>();
                            transConfig.put("rw.instance.transcode", "1");
                            transConfig.put("rw.instance.add_and_select_subtitle", subtitlePath);
                            ProjLog.d(LOG_TAG, "setapollo subtitlePath:" + subtitlePath);
                        } else if (subtitleIndex >= 0) {
                            transConfig = new HashMap<>();
                            transConfig.put("rw.instance.transcode", "1");
                            transConfig.put("rw.instance.select_subtitle", String.valueOf(subtitleIndex));
                            ProjLog.d(LOG_TAG, "setapollo subtitleIndex:" + subtitleIndex);
                        }
                    }
                    if (enhanceInfo.getAudioInfo() != null && enhanceInfo.getAudioInfo().isEnabled()) {
                        if (transConfig == null) {
                            transConfig = new HashMap<>();
                        }
                        int audioIndex = enhanceInfo.getAudioInfo().getAudioIndex();
                        transConfig.put("rw.instance.transcode", "1");
                        transConfig.put("rw.instance.select_audio", String.valueOf(audioIndex));
                        ProjLog.d("VideoCastsubaudio", "setapollo audio index:" + audioIndex);
                    }
                    String cacheKey = enhanceInfo.getCacheKey();
                    if (!TextUtils.isEmpty(cacheKey) && transConfig != null) {
                        ProjLog.d(LOG_TAG, "set cacheKey:" + cacheKey + " to MediaFileTransformer");
                        transConfig.put("rw.instance.cache_key", cacheKey);
                    }
                }
                transformer = MediaFileTransformer.create(transConfig);
                ProjLog.d(LOG_TAG, "create mediaFileTransfer tid:" + Thread.currentThread().getId() + " transformer:" + transformer);
                if (transformer != null) {
                    transformer.setOnStatisticsListener(ApolloRequestHandler::onStatistics);
                    // prepareHandler uses this result to keep this handler or switch to HTTP. The
                    // play speed is applied even when prepare returned false.
                    prepared = transformer.prepare(url, headers);
                    ProjLog.d(LOG_TAG, "transformer prepared:" + prepared);
                    transformer.setMediaFilePlaySpeed(playSpeed);
                }
            } catch (Throwable throwable) {
                ProjLog.d(LOG_TAG, "ApolloRequestHandler prepare failed , url = " + url);
            }
            return prepared;
        }

        @Override
        public void setPlaySpeed(float speed) {
            if (transformer != null) {
                transformer.setMediaFilePlaySpeed(speed);
            }
        }

        @Override
        public void handleRequest(VturboDataRequest vturboDataRequest) {
            // Requests that cannot be served are released at once rather than answered.
            if (vturboDataRequest == null || transformer == null || isReleased()) {
                if (vturboDataRequest != null) {
                    vturboDataRequest.release();
                }
                ProjLog.w(LOG_TAG, "ApolloHanlder handleRequest ignore, req:" + vturboDataRequest + " transformer:" + transformer + " isRealeased:" + isReleased());
                return;
            }
            String url = vturboDataRequest.getOriginUrl();
            HashMap<String, String> headers = pairsToMap(vturboDataRequest.getHeaders());
            // Lookup is by exact map key, so only a header named exactly "Range" is seen.
            String rangeStr = headers.get("Range");

            ProjLog.d(LOG_TAG, "ApolloRequestHandler handleRequest, url = [" + url + "] range = " + rangeStr);
            runOnProxyThread(() -> readAndSend(vturboDataRequest, url, rangeStr));
        }

        /**
         * Serves one request on a worker thread. It opens a reader on the transformer's file for
         * the requested range, sends headers once the first bytes arrive, and relays data until
         * the reader ends. It then completes the request, releases it, or answers 400.
         */
        private void readAndSend(VturboDataRequest vturboDataRequest, final String url, String rangeStr) {
            if (transformer == null || vturboDataRequest.isCanceled() || isReleased()) {
                vturboDataRequest.release();
                return;
            }
            boolean headerSent = false;
            long result = 0;
            MediaFileReader reader = null;
            try {
                String method = StringUtils.isNotEmpty(vturboDataRequest.getMethod()) ? vturboDataRequest.getMethod() : METHOD_GET;
                boolean isGet = StringUtils.equalsIgnoreCase(method, METHOD_GET) || StringUtils.equalsIgnoreCase(method, METHOD_POST);
                // An empty name addresses the main output; a URL that differs from currentUrl,
                // such as a segment URL, maps to its own file name.
                final String fileName = StringUtils.equals(currentUrl, url) ? "" : URLUtil.getFileNameFromUrl(url);
                LocalFileInfo fileInfo = transformer.getFileInfo(fileName);
                // GET and POST stream data. Any other method gets only headers built from the
                // current file info.
                if (isGet) {

                    boolean hasRangeHeader = StringUtils.isNotEmpty(rangeStr);
                    // The read timeout comes from CDParamsService with a 10 s default, and a
                    // non-positive value also falls back to 10 s.
                    int readTimeout = CDParamsService.getInstance().getIntValue("proj_apollo_read_timeout", 10 * 1000);
                    if (readTimeout <= 0) {
                        readTimeout = 10 * 1000;
                    }
                    long[] range = parseByteRange(rangeStr);
                    // Without a Range header the whole file is requested, whatever parseByteRange
                    // returned.
                    if (!hasRangeHeader) {
                        range[0] = 0L;
                        range[1] = -1L;
                    }
                    // The reader takes an exclusive end, so the inclusive range end is
                    // incremented: "bytes=100-199" opens 100 to 200, and -1 stays open-ended.
                    reader = transformer.requestAndOpenFile(fileName, range[0], range[1] < 0 ? -1 : range[1] + 1, readTimeout);
                    if (reader != null) {
                        synchronized (activeReaders) {
                            activeReaders.add(reader);
                        }
                        MediaFileReader requestReader = reader;
                        // Any status change on this request interrupts its reader, so a blocked
                        // read returns.
                        vturboDataRequest.setStatusChangeListener(req -> interruptReader(requestReader, req));

                        // Holds one batch from readFromReader; its backing array is passed by
                        // reference to sendData and the stream is reset after each send.
                        QuakeByteArrayOutputStream outputStream = new QuakeByteArrayOutputStream();

                        // Total bytes to send: the explicit range length (100 for bytes=100-199),
                        // else the file size once the file is complete, else -1 for unknown.
                        long totalExpectSize = hasRangeHeader && range[1] >= 0 ? range[1] - range[0] + 1 : (fileInfo != null && fileInfo.isFileCompleted ? fileInfo.fileSize : -1L);
                        ProjLog.d(LOG_TAG, "ApolloRequestHandler read start: fileName:[" + fileName + "], totalExpectSize:" + totalExpectSize + ", rangeStr:" + rangeStr);
                        long totalRead = 0;
                        int retry = 0;
                        int readCount = 0;
                        long readTime = 0;
                        while (true) {
                            // With a known total, this asks for what is left, capped at 64K: for a
                            // total of 100000 with 65536 already read, 34464 is asked. With -1 the
                            // minimum is negative, so a full 64K is asked.
                            long expectSize = Math.min(totalExpectSize, totalExpectSize - totalRead);
                            if (expectSize <= 0 || expectSize > BUFFER_SIZE) {
                                expectSize = BUFFER_SIZE;
                            }
                            readCount++;
                            long readStart = System.currentTimeMillis();
                            result = readFromReader(reader, outputStream, expectSize);
                            readTime = readTime + (System.currentTimeMillis() - readStart);
                            // A negative result ends the loop, except -1 on an incomplete file,
                            // which re-reads the file info and retries.
                            if (result < 0) {
                                if (result == -1) {
                                    if (fileInfo == null || !fileInfo.isFileCompleted) {
                                        fileInfo = transformer.getFileInfo(fileName);
                                    }
                                    // the file is still being produced: retry a few times
                                    if ((fileInfo == null || !fileInfo.isFileCompleted) && ++retry < MAX_READ_RETRIES) {
                                        continue;
                                    }
                                }
                                ProjLog.d(LOG_TAG, "readFromReader break, expectSize:" + expectSize + " result:" + result + " isReleased:" + isReleased());
                                // -3 means release happened mid-read. The request is released
                                // here, and no 400 is sent afterwards.
                                if (isReleased() || result == -3) {
                                    vturboDataRequest.release();
                                }
                                ProjLog.d(LOG_TAG, "ApolloRequestHandler read done: fileName:[" + fileName + "], totalRead:" + totalRead + ", fileSize:" + (fileInfo != null ? fileInfo.fileSize : -1) + ", completed:" + (fileInfo != null && fileInfo.isFileCompleted) + ", totalExpectSize:" + totalExpectSize + ", rangeStr:" + rangeStr + ", result:" + result + ", readerCount:" + activeReaders.size() + ", totalReadCount:" + readCount + ", totalReadTime:" + readTime);
                                break;
                            } else {
                                // Headers wait for the first non-empty batch, and the file info is
                                // re-read just before they are built, so length and mime type come
                                // from the latest state.
                                if (outputStream.size() > 0) {
                                    if (!headerSent) {
                                        if (fileInfo == null || !fileInfo.isFileCompleted) {
                                            fileInfo = transformer.getFileInfo(fileName);
                                        }
                                        HashMap<String, String> responseHeaders = buildResponseHeaders(fileInfo, hasRangeHeader, fileName, url, range);
                                        // 206 when the client asked for a range, otherwise 200.
                                        vturboDataRequest.sendResponse(hasRangeHeader ? 206 : 200, mapToPairList(responseHeaders));
                                        headerSent = true;
                                    }
                                    totalRead += outputStream.size();
                                    vturboDataRequest.sendData(outputStream.refByteArray(), outputStream.size());
                                    // Any progress restores the full retry budget.
                                    retry = 0;
                                    outputStream.reset();
                                }
                            }
                        }
                    } else {
                        ProjLog.d(LOG_TAG, "ApolloRequestHandler handleRequest reader is null, url = [" + url + "] fileName = " + fileName);
                    }
                } else {
                    if (fileInfo == null || !fileInfo.isFileCompleted) {
                        fileInfo = transformer.getFileInfo(fileName);
                    }
                    // No range is passed for header-only answers, so Content-Length is the whole
                    // file length when it is known.
                    HashMap<String, String> responseHeaders = buildResponseHeaders(fileInfo, false, fileName, url, null);
                    vturboDataRequest.sendResponse(200, mapToPairList(responseHeaders));
                }
            } catch (Throwable throwable) {
                ProjLog.d(LOG_TAG, "ApolloRequestHandler handleRequest exception, url = [" + url + "] " + "range = " + rangeStr + " msg = " + throwable.getMessage());
                // Before the headers go out, an exception falls through to the 400 answer below.
                if (headerSent) {
                    // data was cut short after the headers: drop the request without completing it
                    vturboDataRequest.release();
                    return;
                }
            } finally {
                // The reader is closed and untracked on every path, so a later release does not
                // interrupt it.
                if (reader != null) {
                    reader.close();
                    synchronized (activeReaders) {
                        activeReaders.remove(reader);
                    }
                }
            }
            // A failed open, a read that ends with no data, or an exception before the headers all
            // answer 400, except after -3.
            if (!headerSent && result != -3) {
                vturboDataRequest.sendResponse(400, null);
                ProjLog.d(LOG_TAG, "ApolloRequestHandler proxy read from apollo failed, url = [" + url + "] send 400");
            }

            if (vturboDataRequest.isCanceled() || isReleased()) {
                vturboDataRequest.release();
            } else {
                ProjLog.d(LOG_TAG, "ApolloRequestHandler sendComplete");
                vturboDataRequest.sendComplete();
                vturboDataRequest.release();
            }
        }

        /**
         * The status is ignored; any change interrupts the reader.
         */
        private static void interruptReader(MediaFileReader reader, VturboDataRequest vturboDataRequest) {
            reader.interrupt();
        }

        /**
         * The mime type comes from the file info, else from VideoProjManager's format, else falls
         * back to octet-stream. For hls the main URL gets the playlist type and other URLs get
         * MPEG-TS; mov gives MP4 and matroska gives MKV. The length prefers completedFileSize,
         * then fileSize, and 0 means unknown.
         */
        private HashMap<String, String> buildResponseHeaders(LocalFileInfo fileInfo, boolean hasRangeHeader, String fileName, String url, long[] range) {
            String mimeType = fileInfo != null ? fileInfo.mimeType : null;
            long fileLength = fileInfo != null ? (fileInfo.completedFileSize > 0 ? fileInfo.completedFileSize : (fileInfo.fileSize > 0 ? fileInfo.fileSize : 0)) : 0;
            if (StringUtils.isEmpty(mimeType)) {
                String videoFormat = VideoProjManager.getInstance().getVideoFormat();
                ProjLog.d(LOG_TAG, "mimetype is null, getVideoFormat forom VideoProjManager is:" + videoFormat);
                if (videoFormat != null) {
                    if (videoFormat.startsWith("hls")) {
                        mimeType = StringUtils.equals(currentUrl, url) ? MIME_HLS : MIME_MPEG_TS;
                    } else if (videoFormat.startsWith("mov")) {
                        mimeType = MIME_MP4;
                    } else if (videoFormat.startsWith("matroska")) {
                        mimeType = MIME_MKV;
                    }
                }
            }
            if (StringUtils.isEmpty(mimeType)) {
                ProjLog.d(LOG_TAG, "mimetype is null, set to octet-stream");
                mimeType = "application/octet-stream";
            } else {
                ProjLog.d(LOG_TAG, "mimetype is " + mimeType);
            }
            HashMap<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put("Content-Type", mimeType);
            // Range answers always advertise byte ranges, but Content-Range and Content-Length are
            // added only when the length is known. For bytes=100- with length 1000 this gives
            // "bytes 100-999/1000" and a length of 900.
            if (hasRangeHeader) {
                responseHeaders.put("Accept-Ranges", "bytes");
                if (fileLength > 0) {
                    long rangeEnd = range[1] >= 0 ? range[1] : fileLength - 1;
                    responseHeaders.put("Content-Range", "bytes " + range[0] + "-" + rangeEnd + "/" + fileLength);
                    responseHeaders.put("Content-Length", "" + (rangeEnd - range[0] + 1));
                }
            } else if (fileLength > 0) {
                responseHeaders.put("Content-Length", String.valueOf(fileLength));
            }
            ProjLog.d(LOG_TAG, "ApolloRequestHandler, created headers, fileLength:" + fileLength + ", isPartial:" + hasRangeHeader + ", completed:" + (fileInfo != null && fileInfo.isFileCompleted)+", fileName:["+fileName+"]" + ", rangeStart:" + (range != null ? range[0] : -1)+", rangeEnd:"+(range != null ? range[1] : -1));
            return responseHeaders;
        }

        // returns the bytes read, the reader's negative result if nothing was read, or -3 once released
        long readFromReader(MediaFileReader reader, QuakeByteArrayOutputStream outputStream, long expectSize) {
            // The caller passes a positive expectSize of at most 64K. The loop gathers reads until
            // that many bytes arrive or the reader returns a negative value, so a zero-byte read
            // simply tries again.
            AssertUtil.assertTrue(expectSize > 0);
            byte[] buffer = new byte[BUFFER_SIZE];
            long totalRead = 0;
            int singleRead = 0;
            while (totalRead < expectSize) {
                singleRead = reader.read(buffer, (int) Math.min(BUFFER_SIZE, expectSize - totalRead));
                if (singleRead < 0) {
                    break;
                }
                // The release check comes after each read, so data just read is dropped once the
                // handler is released.
                if (isReleased()) {
                    return -3L;
                }
                if (singleRead > 0) {
                    totalRead += singleRead;
                    outputStream.write(buffer, 0, singleRead);
                }
            }
            // Partial data wins over the terminating result, which then surfaces on the next call.
            return totalRead > 0 ? totalRead : singleRead;
        }

        @Override
        public void release() {
            // The flag is set first so loops checking isReleased stop, then blocked reads are
            // woken, then the transformer is freed; errors from freeing it are ignored.
            super.release();
            synchronized (activeReaders) {
                for (MediaFileReader reader : activeReaders) {
                    reader.interrupt();
                }
            }
            if (transformer != null) {
                try {
                    ProjLog.d(LOG_TAG, "release transformer tid:" + Thread.currentThread().getId());
                    transformer.release();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    public String getVersion() {
        return VERSION;
    }

    private VideoProjProxyManager() {
    }

    /**
     * Returns at once: the whole start runs on the proxy thread, and the resulting URL arrives
     * through callback.
     */
    public void startProxy(final String url, VideoCastEnhanceInfo enhanceInfo, final String playerKey, final boolean apolloEnable, final float playSpeed, final ValueCallback<String> callback) {
        postToProxyThread(() -> startProxyInternal(url, enhanceInfo, playerKey, apolloEnable, playSpeed, callback));
    }

    private void startProxyInternal(String url, VideoCastEnhanceInfo enhanceInfo, String playerKey, boolean apolloEnable, float playSpeed, ValueCallback callback) {
        startWithEngine(url, enhanceInfo, playerKey, apolloEnable, playSpeed, callback);
    }

    /**
     * Runs on the proxy thread, so the reset here runs inline. A null callback still tears down
     * the previous session but starts nothing new.
     */
    private void startWithEngine(String mediaUrl, VideoCastEnhanceInfo enhanceInfo, String playerKey, boolean apolloEnabled, float playSpeed, ValueCallback<String> callback) {
        resetOnProxyThread();
        if (callback == null) {
            return;
        }
        String deviceId = StringUtils.nullToEmpty(getDeviceId());
        // The Vturbo start waits for the Unet engine to finish initialising, because it needs the
        // engine's native pointer.
        UnetEngineFactory.getInstance().callAfterInit(engine -> startVturboWithEngine(deviceId, mediaUrl, apolloEnabled, playerKey, playSpeed, enhanceInfo, callback, engine));
    }

    private void startVturboWithEngine(String deviceId,
                                       String mediaUrl,
                                       boolean apolloEnabled,
                                       String playerKey,
                                       float playSpeed,
                                       VideoCastEnhanceInfo enhanceInfo,
                                       ValueCallback callback,
                                       UnetEngine engine) {
        long unetNativeApi = engine.getNetworkHostingServiceNativePointer();
        VturboManager.getInstance().start(deviceId, randomPort(), unetNativeApi, vturboError -> onVturboStarted(mediaUrl, apolloEnabled, playerKey, playSpeed, enhanceInfo, callback, vturboError));
    }

    /**
     * Error code 0 means success: the session fields are stored, the custom handler is installed,
     * and the URL is converted to a Vturbo URL with enhancement hash params. On failure the
     * original URL is passed back, so the callback runs in both cases.
     */
    private void onVturboStarted(final String mediaUrl,
                                 boolean apolloEnabled,
                                 String playerKey,
                                 float playSpeed,
                                 VideoCastEnhanceInfo enhanceInfo,
                                 final ValueCallback callback,
                                 VturboError error) {
        String proxyUrl = mediaUrl;
        // The start code is reported on every attempt, whether it succeeded or failed.
        VideoUtStatHelper.statVturboStartCode(error.code());
        if (error.code() == 0) {
            setupVturboHandler();
            this.apolloEnabled = apolloEnabled;
            this.url = mediaUrl;
            this.playerKey = playerKey;
            this.playSpeed = playSpeed;
            this.enhanceInfo = enhanceInfo;
            String streamUrl = VturboManager.getInstance().convertToVtrUrl(mediaUrl, 0, VturboManager.TransportMode.HANDLE);
            ProjLog.d(LOG_TAG, "convertToVtrURl from: " + mediaUrl + " to:" + streamUrl);
            proxyUrl = addEnhanceInfoToUrl(enhanceInfo, streamUrl);
            VideoUtStatHelper.statVturboStart("vtr_ok", error.code());
        } else {
            ProjLog.w(LOG_TAG, "VturboManager start failed : " + error.message());
            VideoUtStatHelper.statVturboStart("vtr_start_failed", error.code());
        }
        callback.onReceiveValue(proxyUrl);
    }

    /**
     * Each onStart is re-posted to the proxy thread, so handler creation in handleVturboRequest
     * happens on that single thread.
     */
    private void setupVturboHandler() {
        VturboManager.getInstance().setLogEnable(LOG_ENABLED);
        VturboManager.getInstance().setCustomHandler(new VturboCustomHandler() {
            @Override
            public void onStart(VturboDataRequest vturboDataRequest) {
                ProjLog.d(LOG_TAG, "VturboCustomHandler onStart1 " + vturboDataRequest.getOriginUrl());
                postToProxyThread(() -> onStartDeferred(vturboDataRequest));
            }

            private void onStartDeferred(VturboDataRequest vturboDataRequest) {
                ProjLog.d(LOG_TAG, "VturboCustomHandler onStart2 " + vturboDataRequest.getOriginUrl());
                handleVturboRequest(vturboDataRequest);
            }
        });
    }

    /**
     * Only the live handler gets the new speed. The stored playSpeed field is not updated, so a
     * handler built later uses the speed given at start.
     */
    public void setPlaySpeed(float playSpeed) {
        if (requestHandler != null) {
            requestHandler.setPlaySpeed(playSpeed);
        }
    }

    /**
     * Contract for a session's data handler: prepare once, call handleRequest for each proxied
     * request, and release when the session ends. released only ever changes from false to true.
     */
    public abstract static class IDataRequestHandler {
        private AtomicBoolean released = new AtomicBoolean(false);

        public boolean isReleased() {
            return released.get();
        }

        public abstract boolean prepare(String url, VideoCastEnhanceInfo enhanceInfo, String playerKey, float playSpeed, HashMap<String, String> headers);

        public abstract void handleRequest(VturboDataRequest vturboDataRequest);

        public abstract void setPlaySpeed(float speed);

        public void release() {
            released.compareAndSet(false, true);
        }
    }

    private void resetInternal() {
        reset();
    }

    /**
     * Runs reset inline when no proxy thread exists yet or the caller is already on it; otherwise
     * it queues reset there behind any pending work.
     */
    public void resetOnProxyThread() {
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            reset();
        } else {
            postToProxyThread(this::resetInternal);
        }
    }

    /**
     * Starts a load only if the loader does not already report the library as loaded; no callback
     * is attached.
     */
    public void loadVturboLib() {
        if (!TorraVelLoader.getInstance().isLibLoaded(LIB_INFO)) {
            TorraVelLoader.getInstance().loadLib(LIB_INFO, null);
        }
    }

    /**
     * Loads the native library once and caches success in libLoaded. If init fails, a loader fetch
     * is started and init is retried in its success callback, but this call still returns false.
     * The library path is passed to ProjProxyManager whenever init succeeds.
     */
    public boolean initVturbo() {
        if (libLoaded) return true;
        String libName = TorraVelLoader.getInstance().getLibDir(LIB_INFO) + File.separator + LIB_FILE_NAME;
        libLoaded = VturboManager.getInstance().init(libName);
        if (!libLoaded) {
            ProjLog.w(LOG_TAG, "VturboManager init failed, lib:" + libName);
            TorraVelLoader.getInstance().loadLib(LIB_INFO, new TorraVelLoader.LoadStatusCallback() {
                @Override
                public void onLoadSuccess() {
                    ProjLog.w(LOG_TAG, "VturboManager init download lib success:" + libName);
                    libLoaded = VturboManager.getInstance().init(libName);
                    ProjProxyManager.getInstance().setVturboLibPath(libName);
                }

                @Override
                public void onLoadFail(@Nullable String s) {
                    ProjLog.w(LOG_TAG, "VturboManager init download lib failed:" + libName + " error:" + s);
                }
            });
        } else {
            ProjProxyManager.getInstance().setVturboLibPath(libName);
        }
        return libLoaded;
    }

    /** Whether the cast page may use the Vturbo server: its library is loaded. */
    public boolean isVturboServerSupported() {
        // Calling this may start a library load as a side effect, through initVturbo.
        return initVturbo();
    }

    /**
     * Only a request whose origin URL equals the session URL can create the handler; later
     * requests, such as other files of the same stream, reuse it. Until it exists, requests for
     * other URLs are only logged and get no answer.
     */
    public void handleVturboRequest(VturboDataRequest vturboDataRequest) {
        final String mediaUrl = vturboDataRequest.getOriginUrl();
        ProjLog.d(LOG_TAG, "handleVturboDataRequest url:" + mediaUrl + " handler:" + requestHandler);
        if (StringUtils.equals(url, mediaUrl) && requestHandler == null) {
            prepareHandler(mediaUrl, playerKey, playSpeed, vturboDataRequest);
        }
        if (requestHandler != null) {
            requestHandler.handleRequest(vturboDataRequest);
        } else {
            ProjLog.d(LOG_TAG, "handleVturboDataRequest handler is null.");
        }
    }

    /**
     * Apollo is tried first when enabled. If prepare fails, the Apollo handler is released,
     * proj_apollo=0 is recorded in the stat params, and the HTTP handler is used instead.
     */
    private void prepareHandler(String mediaUrl, String playerKey, float playSpeed, VturboDataRequest request) {
        ProjLog.d(LOG_TAG, "prepareHandler url:" + mediaUrl + " apollohandleEnable:" + apolloEnabled);
        if (apolloEnabled) {
            IDataRequestHandler apolloHandler = new ApolloRequestHandler();
            boolean prepared = apolloHandler.prepare(mediaUrl, enhanceInfo, playerKey, playSpeed, pairsToMap(request.getHeaders()));
            VideoUtStatHelper.statApolloPrepare(mediaUrl, playerKey, prepared);
            if (prepared) {
                requestHandler = apolloHandler;
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("proj_apollo", "0");
                VideoProjManager.getInstance().addStatParams(map);
                apolloHandler.release();
                ProjLog.d(LOG_TAG, "apollo request handler prepare failed.");
            }
        }
        if (requestHandler == null) {
            requestHandler = new HttpRequestHandler();
        }
    }

}
