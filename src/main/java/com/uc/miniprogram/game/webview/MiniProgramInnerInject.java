/*
 * Builds the JavaScript to inject into a page from the items of the apwminiprogram bundle. It
 * keeps only inject-type items whose host rules accept the page URL's host and joins their scripts
 * with CRLF. getInjectJs loads the bundle info synchronously, filters it in generateJsFromUCache
 * and concatenates the result. preloadInjectJs makes the same load through ThreadManager and
 * discards the result.
 */
package com.uc.miniprogram.game.webview;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.ucache.InjectJSItem;
import com.uc.application.plworker.ucache.PLWBundleInfo;
import com.uc.application.plworker.ucache.PLWBundleManager;
import com.uc.miniprogram.game.ShellFeatureConfig;
import com.uc.miniprogram.plworker.MiniProgramOnlineDebugHelper;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class MiniProgramInnerInject {
    static {
        ReportUtil.addClassCallTime(891728670);
    }

    private static void addDataToList(List<String> dataList, InjectJSItem item) {
        // Develop builds use the online debug data in place of the bundled script when data exists
        // for the item's resource id.
        if (ShellFeatureConfig.IS_DEVELOP_VERSION
                && !TextUtils.isEmpty(MiniProgramOnlineDebugHelper.getOnlineData(item.mResId))) {
            dataList.add(MiniProgramOnlineDebugHelper.getOnlineData(item.mResId));
        } else {
            dataList.add(item.mInjectJS);
        }
    }

    private static void appendInjectData(StringBuffer stringBuffer, List<String> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (String jsStr : dataList) {
                // Empty or null scripts are skipped, so no blank CRLF lines appear.
                if (!TextUtils.isEmpty(jsStr)) {
                    stringBuffer.append(jsStr);
                    stringBuffer.append("\r\n");
                }
            }
        }
    }

    private static boolean checkHost(String host, String mHost) {
        if (host == null || mHost == null) {
            return false;
        }
        // "*" matches any host, other entries match exactly, and an entry starting with a dot
        // matches by suffix: ".a.com" accepts x.a.com but not a.com.
        return "*".equals(mHost)
                || host.equals(mHost)
                || (mHost.startsWith(".") && host.endsWith(mHost));
    }

    /**
     * mWhiteHosts and mBlackHosts must be non-null arrays. An item is added on any whitelist hit;
     * otherwise, only if no blacklist entry matches the host. An empty blacklist then adds
     * nothing.
     */
    private static List<String> generateJsFromUCache(List<InjectJSItem> injectItems, String url) {
        if (TextUtils.isEmpty(url) || injectItems == null) {
            return null;
        }
        // If the host comes back null, checkHost rejects every entry, so an item with a non-empty
        // blacklist is still added.
        String host = URLUtil.getHostFromUrl(url);
        List<String> dataList = new ArrayList<>();
        for (InjectJSItem item : injectItems) {
            if (item != null && TextUtils.equals(item.mType, "inject")) {
                boolean isEquals = false;
                String[] whiteList = item.mWhiteHosts;
                for (String whiteHost : whiteList) {
                    if (checkHost(host, whiteHost)) {
                        addDataToList(dataList, item);
                        isEquals = true;
                        // One whitelist hit adds the item once and skips the blacklist check.
                        break;
                    }
                }
                if (!isEquals) {
                    String[] blackList = item.mBlackHosts;
                    boolean isBlack = false;
                    for (String blackHost : blackList) {
                        if (checkHost(host, blackHost)) {
                            isBlack = true;
                            break;
                        }
                    }
                    if (!isBlack && blackList.length > 0) {
                        addDataToList(dataList, item);
                    }
                }
            }
        }
        return dataList;
    }

    public static String getInjectJs(String url) {
        StringBuffer stringBuffer = new StringBuffer();

        PLWBundleInfo uCacheBundleInfo = getUCacheInjectBundleInfo();

        if (uCacheBundleInfo != null) {
            List<String> preDataList = generateJsFromUCache(uCacheBundleInfo.getItemList(), url);
            appendInjectData(stringBuffer, preDataList);
        }

        // Returns an empty string when the bundle info is missing or no item applies.
        return stringBuffer.toString();
    }

    private static PLWBundleInfo getUCacheInjectBundleInfo() {
        // Loads the bundle info synchronously on the calling thread, so getInjectJs blocks until
        // it returns.
        return PLWBundleManager.getInstance().loadBundleInfoSync("apwminiprogram");
    }

    public static void preloadInjectJs() {
        ThreadManager.post(3, new Runnable() {
            @Override
            public void run() {
                MiniProgramInnerInject.getUCacheInjectBundleInfo();
            }
        });
    }

}
