/*
 * Describes one unpacked bundle folder with bundle, mock and asset subfolders. It reads the
 * template and mock data files from it as UTF-8 text. The constructor fixes both file paths from
 * the route config. Reading happens on the first getter call, and a non-empty result is kept for
 * later calls.
 */
package com.uc.ubox.bundle;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.route.UBoxRouteConfig;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.util.base.file.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class BundleInfo extends UCacheBundleInfo {
    public static final String JSON_SUBFIX = ".json";
    private static final String BUNDLE = "bundle";
    private static final String MOCK = "mock";
    private static final String ASSET = "asset";
    private UBoxRouteConfig mRouteConfig;
    private String mBundleFolder;
    private String mBundleHtmlPath;
    private String mDataJsonPath;
    private String mBundleJson;
    private String mBundleHtml;

    static {
        ReportUtil.addClassCallTime(1653643245);
    }

    /**
     * Both files share one base name: the template name when it is set, otherwise the bundle id.
     * For folder F and id "home" with no template name, the paths are F/bundle/home.json and
     * F/mock/home.json.
     */
    public BundleInfo(UBoxRouteConfig routeConfig, String bundleFolderPath) {
        mRouteConfig = routeConfig;
        mBundleFolder = bundleFolderPath;
        mBundleHtmlPath = mBundleFolder + File.separator + BUNDLE + File.separator +
                (TextUtils.isEmpty(mRouteConfig.uboxTemepleteName) ?
                        mRouteConfig.uboxBundleId : mRouteConfig.uboxTemepleteName)
                + JSON_SUBFIX;
        mDataJsonPath = mBundleFolder + File.separator + MOCK + File.separator +
                (TextUtils.isEmpty(mRouteConfig.uboxTemepleteName) ?
                        mRouteConfig.uboxBundleId : mRouteConfig.uboxTemepleteName)
                + JSON_SUBFIX;
    }

    /**
     * An empty path or a null byte array from the read yields an empty string rather than null.
     */
    private String getContent(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        byte[] buffer = FileUtils.readBytes(filePath);
        return getString(buffer);
    }

    private static String getString(byte[] buffer) {
        if (null == buffer) {
            return "";
        }
        try {
            return new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public String getBundleAssetsFolder() {
        return mBundleFolder + File.separator + ASSET;
    }

    public String getBundleTemplateFolder() {
        return mBundleFolder + File.separator + BUNDLE;
    }

    public String getBundleHtml() {
        // An empty result is never kept as a final value, so an empty or unreadable file is read
        // again on every call.
        if (TextUtils.isEmpty(mBundleHtml)) {
            mBundleHtml = getContent(mBundleHtmlPath);
        }
        return mBundleHtml;
    }

    public String getDataJson() {
        // Same caching rule as getBundleHtml. The mock data text is stored in mBundleJson.
        if (TextUtils.isEmpty(mBundleJson)) {
            mBundleJson = getContent(mDataJsonPath);
        }
        return mBundleJson;
    }
}
