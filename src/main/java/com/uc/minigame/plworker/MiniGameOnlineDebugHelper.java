/*
 * Lets a debug configuration swap remote JavaScript files in for local ones. init() registers a
 * data-change listener for the plwminigame business ID, and each new config string is handled on a
 * ThreadManager thread. The string is parsed as key=value pairs, where each key is a path fragment
 * and each value a remote .js URL; downloaded files go into a static map. getOnlineData returns
 * the stored script whose fragment appears in a requested URL, and reads and writes both lock on
 * the class.
 */
package com.uc.minigame.plworker;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.entry.IPLWorkerDataChange;
import com.uc.application.plworker.entry.PLWInfoHelper;
import com.uc.application.plworker.loader.PLWHttpLoader;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 本地调试PLW，可以配置远程资源映射
 */
public class MiniGameOnlineDebugHelper {
    private static final String TAG = "MiniGameOnlineDebug";
    private static final String BIZ_ID = MiniGamePLWorkerDef.PLWORKER_BIZID; // 对应的业务ID

    static {
        ReportUtil.addClassCallTime(339418009);
    }

    // 抓取线上单独的小游戏js，替换本地版本
    private static HashMap<String, String> mOnlineResource = new HashMap<>();

    // 从配置中下载远程的js文件
    private static void downloadRemoteSource(String url) {
        if (Uri.parse(url) == null) {
            return;
        }
        Map<String, String> params = parseExtParams(url);
        Iterator<Map.Entry<String ,String>> iterator = params.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            String path = item.getKey(); //路径
            String remoteResLocation = item.getValue(); // 远程资源地址
            // Only http or https URLs ending in .js are fetched; any other entry is skipped
            // without a message.
            if (URLUtil.isNetworkUrl(remoteResLocation)) {
                if (remoteResLocation.endsWith(".js")) {
                    // 请求远程资源
                    PLWHttpLoader.ResResponse res = PLWHttpLoader.getRes(remoteResLocation);
                    // getRes returns the response directly, and only a complete one (isDataFinish)
                    // is stored.
                    if (res != null && res.isDataFinish()) {
                        // This takes the class lock, the same one the static synchronized
                        // getOnlineData holds, so a lookup never sees the map in the middle of an
                        // update.
                        synchronized (MiniGameOnlineDebugHelper.class) {
                            mOnlineResource.put(path, res.data);
                        }
                        new StringBuilder().append("downloadRemoteSource.success ").append(path).append(" value ")
                                .append(remoteResLocation);
                    } else {
                        new StringBuilder().append("downloadRemoteSource.error ").append(path).append(" value ")
                                .append(remoteResLocation);
                    }
                }
            }
        }
    }

    // 检查是否存现上资源，有的话返回线上的数据
    public static synchronized String getOnlineData(String contentUrl) {
        String data = null;
        if (TextUtils.isEmpty(contentUrl)) {
            return data;
        }
        // HashMap order is not defined and the first match ends the search, so if the keys
        // "game.js" and "main/game.js" both occur in the URL, either one may win.
        for (Map.Entry<String ,String> item : mOnlineResource.entrySet()) {
            String path = item.getKey();
            String remoteResValue = item.getValue();
            if (contentUrl.contains(path)) {
                data = remoteResValue;
                break;
            }
        }
        return data;
    }

    public static void init() {
        PLWInfoHelper.registerDataChangeListener(BIZ_ID, new IPLWorkerDataChange() {
            @Override
            public void onWorkerDataChange(String s) {
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadRemoteSource(s);
                    }
                });
            }
        });
    }

    public static Map<String, String> parseExtParams(String ext) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(ext)) {
            return map;
        }
        String[] array = ext.split("&");
        if (array != null) {
            for(String item : array) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                String[] itemArray = item.split("=");
                if (itemArray != null && itemArray.length == 2) {
                    String key = itemArray[0];
                    String value = itemArray[1];
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }
}
