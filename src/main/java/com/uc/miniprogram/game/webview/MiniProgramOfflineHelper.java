/*
 * Builds the https addresses of a mini program's game content and answers the web view's resource
 * requests from an in-memory cache, from files in a local game folder, or from a remote
 * connection. Offline games are addressed under a per-client subdomain of one fixed host, and
 * getEntranceUrl and getGameResourceUrl join that base with a page or resource path. Local lookups
 * try the percent-decoded request path first and then the raw one. A file is accepted only when
 * its canonical path lies inside the game folder, so a path that climbs out through ".." segments
 * is rejected. getRelativePath produces the encoded path form that the local lookups take as
 * requestUrl.
 */
package com.uc.miniprogram.game.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.string.StringUtils;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class MiniProgramOfflineHelper {

    private static final String TAG = "MiniProgramOfflineHelper";

    /**
     * Appended by getEntranceUrl when the program has no page entrance and its entrance is not the
     * root.
     */
    private static final String DEFAULT_SUFFIX = "index.html";

    private static final String DEFAULT_SCHEME = "https";
    private static final String LOCAL_FILE_SCHEME = "file";

    /**
     * Parent domain under which each clientId gets its own subdomain; getGameHost, getGamePath and
     * getGameResourceUrl all build on it.
     */
    private static final String MAIN_HOST = "apwminiprogram.bririlin.cn";

    static {
        ReportUtil.addClassCallTime(2044112138);
    }

    public static String appendLocalSchema(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return LOCAL_FILE_SCHEME + "://" + path;
    }

    /**
     * miniProgramInfo must not be null, since its fields are read without a check. For clientId
     * "abc" with no pageEntrance and entrance "/game", the result is the game path plus
     * "index.html"; with entrance "/" it is the bare game path; with pageEntrance "p/a.html" it is
     * the game path plus "p/a.html".
     */
    public static String getEntranceUrl(MiniProgramInfo miniProgramInfo) {
        String gameEntranceUrl = getGamePath(miniProgramInfo.clientId);

        // The branch is taken when pageEntrance is null or empty.
        if (!StringUtils.isNotEmpty(miniProgramInfo.pageEntrance)) {
            // complete with index.html unless the entrance is the root
            if (!"/".equals(miniProgramInfo.entrance)) {
                gameEntranceUrl += DEFAULT_SUFFIX;
            }
        } else {
            gameEntranceUrl += miniProgramInfo.pageEntrance;
        }

        return gameEntranceUrl;
    }

    /**
     * Offline programs get the synthesized per-client subdomain, and online ones get the host
     * parsed out of appUrl. A null info, or an offline info with an empty clientId, gives null.
     */
    public static String getGameHost(MiniProgramInfo miniProgramInfo) {
        if (miniProgramInfo == null) {
            return null;
        }
        if (miniProgramInfo.isOffline()) {
            return TextUtils.isEmpty(miniProgramInfo.clientId) ? null : (miniProgramInfo.clientId + "." + MAIN_HOST);
        }
        return URLUtil.getHostFromUrl(miniProgramInfo.appUrl);
    }

    public static String getGamePath(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        // The trailing slash lets callers append a name without a leading slash, as getEntranceUrl
        // does.
        return DEFAULT_SCHEME + "://" + clientId + "." + MAIN_HOST + "/";
    }

    /**
     * Bad input gives "" here, where getGamePath gives null. The base has no trailing slash, so
     * one is inserted only when path lacks it: "a.js" and "/a.js" both end as ".../a.js".
     */
    public static String getGameResourceUrl(MiniProgramInfo miniProgramInfo, String path) {
        if (miniProgramInfo == null || TextUtils.isEmpty(miniProgramInfo.clientId) || TextUtils.isEmpty(path)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(DEFAULT_SCHEME)
                .append("://")
                .append(miniProgramInfo.clientId)
                .append(".")
                .append(MAIN_HOST);

        if (!path.startsWith("/")) {
            sb.append("/");
        }

        sb.append(path);

        return sb.toString();
    }

    // requestUrl is the path part of the request url, e.g. /main.min.js
    public static String getLocalWebResourcePath(String gameFolderPath, String requestUrl) {
        // Returns the absolute path of the matching file, or null when an argument is empty, the
        // folder is missing or neither lookup finds a file inside the folder.
        if (TextUtils.isEmpty(gameFolderPath) || TextUtils.isEmpty(requestUrl)) {
            return null;
        }

        File folder = new File(gameFolderPath);
        if (!folder.exists()) {
            return null;
        }

        // Decoding first maps "%20" in "/my%20file.js" to a space so that it matches the name on
        // disk.
        String path = Uri.decode(requestUrl);
        File file = new File(folder, path);

        if (file.exists() && isInFolder(folder, file)) {
            return file.getAbsolutePath();
        }

        MiniProgramLog.e(TAG, "Local File is not exist:" + path);
        // The retry with the raw string covers files whose names literally contain percent
        // sequences.
        file = new File(folder, requestUrl);
        if (file.exists() && isInFolder(folder, file)) {
            return file.getAbsolutePath();
        }

        MiniProgramLog.e(TAG, "Local File is not exist:" + requestUrl);
        return null;
    }

    /**
     * Only ".js" requests get a MIME type and a charset; any other request is answered with empty
     * strings for both.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static WebResourceResponse getLocalWebResourceResponse(String gameFolderPath, String requestUrl, GameBundleCache cache) {
        if (TextUtils.isEmpty(gameFolderPath) || TextUtils.isEmpty(requestUrl)) {
            return null;
        }

        String type = "";
        String encoding = "";

        if (requestUrl.endsWith(".js")) {
            type = "application/javascript";
            encoding = "utf-8";
        }

        if (cache != null) {
            // The cache key is the folder path and the request string joined with no separator.
            byte[] resourceContent = cache.getResource(gameFolderPath + requestUrl);
            // An empty byte array counts as a miss and falls through to the disk lookup.
            if (resourceContent != null && resourceContent.length > 0) {
                MiniProgramLog.d("GamePerformanceStat", "LocalFromMemoryCache" + gameFolderPath + requestUrl);
                return new WebResourceResponse(type, encoding, new ByteArrayInputStream(resourceContent));
            }
        }

        File folder = new File(gameFolderPath);
        if (!folder.exists()) {
            return null;
        }
        try {
            String path = Uri.decode(requestUrl);
            // First,we think requestUrl is url encode data,so we use "Uri.decode()" to translate it.
            File file = new File(folder, path);
            if (file.exists() && isInFolder(folder, file)) {
                MiniProgramLog.d("GamePerformanceStat", "Local:" + gameFolderPath + path);
                // The opened stream is not closed here and goes out with the response.
                return new WebResourceResponse(type, encoding, new FileInputStream(file));
            }

            // Second,we think requestUrl is real resource data
            MiniProgramLog.e(TAG, "Local File is not exist:" + path);
            file = new File(folder, requestUrl);
            if (file.exists() && isInFolder(folder, file)) {
                MiniProgramLog.d("GamePerformanceStat", "Local:" + gameFolderPath + requestUrl);
                return new WebResourceResponse(type, encoding, new FileInputStream(file));
            }

            MiniProgramLog.e(TAG, "Local File is not exist:" + requestUrl);
        } catch (Exception e) {
            MiniProgramLog.e("getLocalWebResourceResponse", e);
        }

        return null;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. The
     * separator-terminated prefix stops folder "/a/game" from matching "/a/game2/x.js", and the
     * folder itself also counts as inside. If either path cannot be resolved, the answer is false.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // returns the encoded path part of the url, e.g. /main.min.js
    public static String getRelativePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getEncodedPath();
    }

    public static WebResourceResponse getRemoteWebResourceResponse(String host, String url) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            MiniProgramLog.d("GamePerformanceStat", "Remote:" + host + url);
            URL urlObj = new URL(host + url);
            URLConnection urlConnection = urlObj.openConnection();
            return new WebResourceResponse(urlConnection.getContentType(), urlConnection.getHeaderField("encoding"), urlConnection.getInputStream());
        } catch (IOException e) {
            return null;
        }
    }
}
