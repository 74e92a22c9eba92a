/*
 * Java side of the native Pars library: static native methods for downloading and cancelling
 * resources, resume, pause and upgrade hooks, settings, and a key-value store split by namespace.
 * The public wrappers forward straight to a native method, except that kvGetStorageInfo also turns
 * the native long array into a KVStorageInfo. The resource type constants are the resourceType
 * values passed to downloadResource, and DownloadService checks for RESOURCE_TYPE_BUNDLE to choose
 * its external path.
 */
package com.uc.pars;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.KVStorage;

import java.util.List;

public class ParsJNI {
    final public static int RESOURCE_TYPE_BUNDLE = 1;
    final public static int RESOURCE_TYPE_MANIFEST = 2;

    static {
        ReportUtil.addClassCallTime(298314275);
    }

    public static void initNetworkHostingService(long vafp) {
        nativeInitNetworkHostingService(vafp);
    }

    /**
     * Callback shape for receiving the list of package names from an upgrade.
     */
    public interface NativeObserver {
        void onUpgradeReceiveBundlenames(List<String> packageNames);
    }

    /**
     * Overload without a size; it passes 0 as the size to the native method.
     */
    public static void downloadResource(String packageName, String url, String bundleType, int resourceType, String ver, String md5, DownloadListener listener) {
        downloadResource(packageName, url, bundleType, resourceType, ver, md5, 0, listener);
    }

    /**
     * The DownloadListener is passed into native code together with the request fields.
     */
    public static native void downloadResource(String packageName, String url, String bundleType, int resourceType, String ver, String md5, int size, DownloadListener listener);

    public static native void cancelDownloadTaskWithPkgList(String[] packageName);

    public static native void cancelDownloadTaskWithUrlList(String[] urls);

    public static native void cancelAllDownloadTask();

    public static native void nativeOnResume();

    public static native void nativeOnPause();

    public static native void checkUpgrade();

    public static native void nativeOnUpgradeReceiveBundlenames(String[] packageNames);

    public static native int nativeGetUpgradeServiceType();

    public native static void nativeSetConfig(String key, String value);

    public static native void nativeInitNetworkHostingService(long vafp);

    /**
     * The callback receives a Long value from native code.
     */
    public static native void nativeExecuteConfigCmd(String extraCmd, ValueCallback<Long> callback);

    public static native List<String> nativeGetSettingKeys();

    public static int kvSetItem(String namespace, String key, String value) {
        return kvSetItemNative(namespace, key, value);
    }

    public static String kvGetItem(String namespace, String key) {
        return kvGetItemNative(namespace, key);
    }

    public static int kvRemoveItem(String namespace, String key) {
        return kvRemoveItemNative(namespace, key);
    }

    public static int kvClear(String namespace) {
        return kvClearNative(namespace);
    }

    public static String[] kvGetAllKeys(String namespace) {
        return kvGetAllKeysNative(namespace);
    }

    public static KVStorage.KVStorageInfo kvGetStorageInfo(String namespace) {
        // The native array must hold at least two values; the first two become the KVStorageInfo
        // constructor arguments in order. For example, {1024, 4096} gives KVStorageInfo(1024,
        // 4096), while null or a shorter array gives null.
        long[] li = kvGetStorageInfoNative(namespace);
        if (li==null || li.length<2) {
            return null;
        }
        return new KVStorage.KVStorageInfo(li[0],li[1]);
    }

    public static native int kvSetItemNative(String namespace, String key, String value);
    public static native String kvGetItemNative(String namespace, String key);
    public static native int kvRemoveItemNative(String namespace, String key);
    public static native int kvClearNative(String namespace);
    public static native String[] kvGetAllKeysNative(String namespace);
    public static native long[] kvGetStorageInfoNative(String namespace);
    public static native int kvGetLastErrorNative();
    public static native String kvGetErrorMessageNative(int errorCode);

    /**
     * Forwards to the native method; the resulting int can be passed to kvGetErrorMessage to get
     * its text.
     */
    public static int kvGetLastError() {
        return kvGetLastErrorNative();
    }

    public static String kvGetErrorMessage(int errorCode) {
        return kvGetErrorMessageNative(errorCode);
    }
}
