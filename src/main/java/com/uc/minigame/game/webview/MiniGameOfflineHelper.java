package com.uc.minigame.game.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.net.URLUtil;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class MiniGameOfflineHelper {

    private static final String TAG = "MiniGameOfflineHelper";

    private static final String MAIN_HOST = "minigame.example";

    private static final String DEFAULT_SCHEME = "http";

    private static final String DEFAULT_SUFFIX = "index.html";

    private static final String LOCAL_FILE_SCHEME = "file";

    static {
        ReportUtil.addClassCallTime(1219190717);
    }

    /**
     * An online game uses the host of its app URL; an offline game without a client id yields
     * null.
     */
    public static String getGameHost(MiniGameInfo gameInfo) {
        if (gameInfo == null) {
            return null;
        }
        if (gameInfo.isOffline()) {
            if (TextUtils.isEmpty(gameInfo.clientId)) {
                return null;
            }
            return gameInfo.clientId + "." + MAIN_HOST;
        } else {
            return URLUtil.getHostFromUrl(gameInfo.appUrl);
        }
    }

    public static String getGameResourceUrl(MiniGameInfo gameInfo, String gameResourcePath) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.clientId) || TextUtils.isEmpty(gameResourcePath)) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        buf.append(DEFAULT_SCHEME).append("://").append(gameInfo.clientId).
                append(".").append(MAIN_HOST);
        if (!gameResourcePath.startsWith("/")) {
            buf.append("/");
        }
        buf.append(gameResourcePath);
        return buf.toString();
    }

    public static String getRelativePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The encoded path keeps percent escapes and drops any query and fragment, which is why
        // the local lookups also try a decoded form.
        Uri uri = Uri.parse(url);
        return uri.getEncodedPath();
    }

    public static String getEntranceUrl(MiniGameInfo gameInfo) {
        String gamePath = getGamePath(gameInfo.clientId);
        return gamePath + DEFAULT_SUFFIX;
    }

    public static String getLocalWebResourcePath(String root, String resourceUrl) {
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(resourceUrl)) {
            return null;
        }
        File file = new File(root);
        if (!file.exists()) {
            return null;
        }

        // Try the decoded path first, then the raw one
        String decodedUrl = Uri.decode(resourceUrl);
        File localRoot = new File(file, decodedUrl);
        // The canonical-path check rejects a path such as "../x" that exists but resolves outside
        // the root.
        if (localRoot.exists() && isInsideRoot(file, localRoot)) {
            return localRoot.getAbsolutePath();
        } else {
            MiniGameLog.e(TAG, "Local File is not exist:" + decodedUrl);
        }
        // The raw form matches file names that contain literal percent sequences, which decoding
        // would change.
        localRoot = new File(file, resourceUrl);
        if (localRoot.exists() && isInsideRoot(file, localRoot)) {
            return localRoot.getAbsolutePath();
        } else {
            MiniGameLog.e(TAG, "Local File is not exist:" + resourceUrl);
        }
        return null;
    }

    /**
     * The memory cache is keyed by root plus resource URL as given. It hits only when that
     * concatenation equals an absolute path GameBundleCache stored, for example root "/data/g"
     * with URL "/img/a.png". The cache is consulted before the root's existence is checked.
     */
    public static WebResourceResponse getLocalWebResourceResponse(String root, String resourceUrl, GameBundleCache bundleCache) {
        WebResourceResponse wrr = null;
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(resourceUrl)) {
            return null;
        }
        if(bundleCache!=null){
            byte[] data = bundleCache.getResource(root+resourceUrl);
            if (data != null && data.length > 0) {
                MiniGameLog.d("GamePerformanceStat", "LocalFromMemoryCache" + root + resourceUrl);
                // The stream wraps the cached array directly, and the MIME type and encoding are
                // passed empty.
                return new WebResourceResponse("", "", new ByteArrayInputStream(data));
            }
        }
        File file = new File(root);
        if (!file.exists()) {
            return null;
        }
        // Opening a FileInputStream can throw if the file cannot be read after the exists check.
        // Any exception here is logged and null is returned.
        try {
            String decodedUrl = Uri.decode(resourceUrl);
            File localRoot = new File(file, decodedUrl);
            if (localRoot.exists() && isInsideRoot(file, localRoot)) {
                MiniGameLog.d("GamePerformanceStat", "Local:" + root + decodedUrl);
                wrr = new WebResourceResponse("", "", new FileInputStream(localRoot));
                return wrr;
            } else {
                MiniGameLog.e(TAG, "Local File is not exist:" + decodedUrl);
            }
            localRoot = new File(file, resourceUrl);
            if (localRoot.exists() && isInsideRoot(file, localRoot)) {
                MiniGameLog.d("GamePerformanceStat", "Local:" + root + resourceUrl);
                wrr = new WebResourceResponse("", "", new FileInputStream(localRoot));
                return wrr;
            } else {
                MiniGameLog.e(TAG, "Local File is not exist:" + resourceUrl);
            }
        } catch (Exception e) {
            MiniGameLog.e("getLocalWebResourceResponse", e);
        }
        return null;
    }

    public static WebResourceResponse getRemoteWebResourceResponse(String gamePath, String resourceUrl) {
        try {
            if (TextUtils.isEmpty(gamePath) || TextUtils.isEmpty(resourceUrl)) {
                return null;
            }
            MiniGameLog.d("GamePerformanceStat", "Remote:" + gamePath + resourceUrl);
            // The two parts are joined by plain concatenation; no slash is added or removed
            // between them.
            URL url = new URL(gamePath + resourceUrl);
            URLConnection urlConn = url.openConnection();
            // The connection's stream is handed to the web view. The MIME type comes from the
            // connection and the encoding from a header named "encoding"; an IOException yields
            // null.
            return new WebResourceResponse(urlConn.getContentType(), urlConn.getHeaderField("encoding"), urlConn.getInputStream());
        } catch (IOException e) {
        }
        return null;
    }

    public static String getGamePath(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        return DEFAULT_SCHEME + "://" + clientId + "." + MAIN_HOST + "/";
    }

    public static String appendLocalSchema(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return LOCAL_FILE_SCHEME + "://" + path;
    }

    private static boolean isInsideRoot(File root, File target) {
        try {
            String rootPath = root.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/game2" from passing as inside
            // "/data/game". The root itself counts as inside, and a path that cannot be resolved
            // counts as outside.
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            return targetPath.equals(rootPath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
