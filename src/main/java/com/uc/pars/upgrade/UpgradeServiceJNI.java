package com.uc.pars.upgrade;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.ParsImpl;
import com.uc.pars.api.CalledByNative;
import com.uc.pars.api.DownloadCallback;
import com.uc.pars.api.DownloadResult;
import com.uc.pars.api.HardCodeData;
import com.uc.pars.api.IDownloadProvider;
import com.uc.pars.api.IParsDownloadListener;
import com.uc.pars.api.IParsObserver;
import com.uc.pars.api.Pars;
import com.uc.pars.api.ParsDownloadItem;
import com.uc.pars.bundle.PackageInfo;
import com.uc.pars.upgrade.adapter.DefaultParsEnvDelegate;
import com.uc.pars.util.ParsLogUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpgradeServiceJNI {

    /**
     * These fields are written from API calls and read from native callbacks on other threads.
     * volatile makes each write visible to those readers.
     */
    public static volatile Pars.IUpgradeThrottle upgradeThrottle = null;
    public static volatile Pars.Sorter bundleSorter = null;
    public static volatile IDownloadProvider downloadProvider = null;
    public static volatile EnvDelegateWrapper envDelegate = null;

    static {
        ReportUtil.addClassCallTime(68583984);
    }

    /**
     * Set hard code package
     * @param data - bundleInfo
     * @param callback - callback after set hardcode data
     */
    public static void setHardcodeData(HardCodeData data,
                                       ValueCallback<PackageInfo> callback) {
        // data must be non-null. Its fields are passed to native as they are.
        setHardcodeData(data.BundlePath, data.Name,
                data.Version, data.BundleType,
                data.ManifestPath, data.ManifestUrl,
                data.MatchUrls, data.BundleUrl,
                data.BundleFormat, data.getPathMode(),
                data.isHardcode(), data.isCheckVersion(),
                data.getExtraInfo(), callback);
    }

    /**
     * Add a url rewrite rule.
     * @param pattern - url match pattern
     * @param replacement - the replacement for url
     */
    public static void addUrlRewriteToNative(String pattern, String replacement) {

    }

    /**
     * Upgrade bundle list with callback.
     * @param bundleList - bundleList
     * @param extraInfo -    extraInfo
     * @param forceUpdate - is force update
     * @param listener -    listener
     */
    public static void upgradeBundles(List<String> bundleList,
                                      Map<String, String> extraInfo,
                                      boolean forceUpdate,
                                      ValueCallback<Pars.IUpgradeResult> listener) {
        // A null list reaches native as a null array, and an empty list as a zero-length array.
        String[] array = null;
        if (bundleList != null) {
            array = new String[bundleList.size()];
            bundleList.toArray(array);
        }

        upgradeBundles(array, extraInfo, forceUpdate, listener);
    }

    /**
     * Init the native side.
     * @param callback - callback
     */
    public static void init(ValueCallback<Long> callback) {
        // The callback always gets 0 once init returns. No native result is passed through.
        init();
        if (callback != null) {
            callback.onReceiveValue(Long.valueOf(0));
        }
    }

    /**
     * Add an observer.
     * @param observer - observer
     */
    public static void addObserver(IParsObserver observer) {
        // Add and remove share one native entry, told apart only by the remove flag.
        setupUpgradeObserver(observer, false);
    }

    /**
     * Remove an observer.
     * @param observer - observer
     */
    public static void removeObserver(IParsObserver observer) {
        setupUpgradeObserver(observer, true);
    }

    /**
     * The interval is set as a string but read back as an int.
     */
    public static void setCheckUpdateInterval(String value) {
        setStringConfig(ConfigId.CHECK_UPDATE_INTERVAL, value, null);
    }

    public static int getCheckUpdateIntervalConfig() {
        return getIntConfig(ConfigId.CHECK_UPDATE_INTERVAL, null);
    }


    public static void setDisableHdBnList(String value) {
        setStringConfig(ConfigId.DISABLE_HD_BN_LIST, value, null);
    }

    public static int getDownloadingNumber() {
        return getIntConfig(ConfigId.DOWNLOADING_NUMBER, null);
    }

    public static int getExtDownloadingNumber() {
        return getIntConfig(ConfigId.EXT_DOWNLOADING_NUMBER, null);
    }

    public static void setEnableUpdateAfterRollback(boolean enable) {
        // Native stores flags as ints: true is 1, false is 0.
        setIntConfig(ConfigId.UPDATE_AFTER_FOLLBACK, enable ? 1 : 0, null);
    }

    public static void setEnableDownloadEmptyPackage(boolean enable) {
        setIntConfig(ConfigId.DOWNLOAD_EMPTY_PACKAGE, enable ? 1 : 0, null);
    }

    public static void markAsNewComponent(String bn) {
        setStringConfig(ConfigId.MARK_AS_NEW_COMPONENT, bn, null);
    }

    /**
     * Set the download provider and tell native whether one is present.
     * @param provider - download provider
     */
    public static void setDownloadProvider(IDownloadProvider provider) {
        // The field is assigned before native is told, so once the flag reads 1 the provider is
        // already visible to downloadByProvider.
        downloadProvider = provider;
        setIntConfig(ConfigId.EMBEDER_FEAT_DL_PROVIDER, downloadProvider != null ? 1 : 0, null);
    }

    /**
     * Set the environment delegate and tell native whether one is present.
     * @param delegate - environment delegate
     */
    public static void setEnvDelegate(DefaultParsEnvDelegate delegate) {
        // A null delegate clears the wrapper, and native is told 0.
        envDelegate = delegate != null ? new EnvDelegateWrapper(delegate) : null;
        setIntConfig(ConfigId.EMBEDER_FEAT_ENV_DELEGATE, envDelegate != null ? 1 : 0, null);
    }

    public static void setUpgradeThrottle(Pars.IUpgradeThrottle throttle) {
        upgradeThrottle = throttle;
    }

    public static void setBundleSorter(Pars.Sorter sorter) {
        bundleSorter = sorter;
    }

    /**
     * Get environment property
     * @param key - property key
     * @return property value, or null if no delegate is set
     */
    @CalledByNative
    public static String getEnvProperty(String key) {
        // Returns null only when no delegate is set.
        return envDelegate != null ? envDelegate.getProperty(key) : null;
    }

    /**
     * Set out index maximum number
     * @param maxIndexCount - max size
     */
    public static native void setDebugHistoryCapacity(int maxIndexCount);

    /**
     * If upgrade is disable
     *
     * @return if disable
     */
    @CalledByNative
    public static boolean shouldDisableUpgrade() {
        // With no throttle set, upgrades are never disabled.
        if (upgradeThrottle == null)
            return false;

        return upgradeThrottle.shouldDisableUpdate();
    }

    /**
     * Add package info
     * @param bundleInfo - info
     * @param postProcess - need postProcess
     */
    public static void addPackageInfo(PackageInfo bundleInfo, boolean postProcess) {
        // getMatchUrl must be non-null. It is turned into an array for the native call.
        String[] matchUrlArray = bundleInfo.getMatchUrl().toArray(new String[] {});
        addPackageInfo(bundleInfo.getName(), bundleInfo.getVersion(),
                bundleInfo.getBundleType(), bundleInfo.getManifestUrl(),
                bundleInfo.getManifestContent(), matchUrlArray, postProcess);
    }

    /**
     * Provide map from bundle name to bundle info.
     * @return - all load bundles
     */
    public static Map<String, PackageInfo> getAllLoadedBundleInfos() {
        // Always returns a new map, never null. A native failure or a wrong key or value type
        // stops copying, and the entries copied so far are kept.
        HashMap<String, PackageInfo> ret = new HashMap<>();
        try {
            Map<Object, Object> bundleInfosMap
                    = getMapConfig(ConfigId.ALL_LOADED_BN_INFOS);

            if (bundleInfosMap != null) {
                for (Object obj:bundleInfosMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) obj;
                    ret.put((String)entry.getKey(), (PackageInfo)entry.getValue());
                }
            }
        } catch (Throwable ignored) {

        }
        return ret;
    }

    public static Map<String, String> getUrl2BundleNameMap() {
        // Same contract as getAllLoadedBundleInfos: never null, and possibly partial on failure.
        HashMap<String, String> ret = new HashMap<>();
        try {
            Map<Object, Object> map
                    = getMapConfig(ConfigId.URL_2_BN_NAME_MAP);

            if (map != null) {
                for (Object obj:map.entrySet()) {
                    Map.Entry entry = (Map.Entry) obj;
                    ret.put((String)entry.getKey(), (String)entry.getValue());
                }
            }
        } catch (Throwable ignored) {

        }

        return ret;
    }

    public static void clear() {
        // The getter is used as a command here, and its result is ignored.
        getIntConfig(ConfigId.CLEAR, null);
    }

    /**
     * Get bundle info save path
     * @return bundle info path
     */
    public static String getBundleInfoPath() {
        return getStringConfig(ConfigId.BUNDLE_INFO_PATH, null);
    }

    /**
     * Get bundle type
     * @param bundleType - bundle type
     * @return bundle type
     */
    public static String getBundleType(String bundleType) {
        // The given bundle type is the parameter of the query, and native returns the resolved
        // value.
        return getStringConfig(ConfigId.BUNDLE_TYPE, bundleType);
    }

    /**
     * Get parsBaseDir
     * @return Base Dir
     */
    public static String getParsBaseDir() {
        return getStringConfig(ConfigId.BASE_CACHE_DIR, null);
    }

    /**
     * Set bool value
     * @param key - key
     * @param value - value
     */
    public static void setBoolValue(String key, boolean value) {
        setIntConfig(ConfigId.SPEC_BOOL_KEY, value ? 1 : 0, key);
    }

    /**
     * Get bool value
     * @param key - key
     * @return if get
     */
    public static boolean getBoolValue(String key) {
        // Only a native value of exactly 1 reads as true.
        return getIntConfig(ConfigId.SPEC_BOOL_KEY, key) == 1;
    }

    /**
     * Add Url 2 Bundle Name Map
     * @param url - url
     * @param bn - bn
     */
    public static void addUrl2BundleMap(String url, String bn) {
        // The bundle name is the value and the url is the key parameter, the reverse of the
        // argument order.
        setStringConfig(ConfigId.ADD_URL_2_BN_MAP, bn, url);
    }

    /**
     * Delete url 2 bundle name map
     * @param url - url
     */
    public static void removeUrl2BundleMap(String url) {
        // Here the url goes in the value slot, with no parameter.
        setStringConfig(ConfigId.REMOVE_URL_2_BN_MAP, url, null);
    }

    /**
     * Delete bi file list
     * @param url - bi file path
     * @return if delete success
     */
    public static boolean deleteBundleInfoList(String url) {
        // Only a native value of 1 counts as success.
        return getIntConfig(ConfigId.DEL_BN_INFO_LIST, url) == 1;
    }

    /**
     * Save current version to bundle info
     */
    public static void postSaveToBundleInfo() {
        getIntConfig(ConfigId.SAVE_BN_INFO, null);
    }

    /**
     * Get latest upgrade debug info
     * @return - debug info
     */
    public static native String getLatestUpgradeDebugInfo();

    public static native String getUpgradeDebugHistory();

    /**
     * Download the bundle resource of a package
     * @param bi - bundle info
     * @param callback - bundle callback
     * @param forceDownload - if force download
     */
    public static void downloadBundleResource(final PackageInfo bi, Pars.ParsPackageCallback callback, boolean forceDownload) {
        // Type 1 requests the bundle resource only, so no manifest callback is given.
        downloadResource(bi, 1, null, callback, forceDownload);
    }

    /**
     * Download from provider
     * @param bi - info
     * @param type - bundle type
     * @param id - id
     * @return if the call succeed
     */
    @CalledByNative
    public static boolean downloadByProvider(final PackageInfo bi, final int type, final long id) {
        //print debug info
        if (bi == null) {
            ParsLogUtils.log("downloadByProvider return false. info null.");
            return false;
        }

        // Only type 1, the bundle resource type that downloadBundleResource uses, goes through the
        // provider. Returning false tells native the provider did not take the request.
        if (type != 1) {
            ParsLogUtils.log("downloadByProvider return false. " + "type=" + type + ",bn=" + bi.getName());
            return false;
        }

        // Create the listener.
        final String url = bi.getBundleUrl();
        // The listener carries the native request id, so every provider event is routed back to
        // the request that started it.
        DlProviderListener listener = new DlProviderListener(id, url);

        // Create the info.
        ParsDownloadItem.Builder infoBuilder = new ParsDownloadItem.Builder();

        // Extra info.
        Map<String, String> levelMap = GetLevelInfoFromContent(bi.getManifestContent());
        // The map is created only when there is something to send, so the item's extraInfo may be
        // null. dl_source comes from the package's extra params and is added to the
        // manifest-derived keys.
        String val = bi.getExtraParam("dl_source");
        if (val != null) {
            if (levelMap == null) levelMap = new HashMap<>();
            levelMap.put("dl_source", val);
        }

        if (levelMap != null) {
            if (levelMap.get("level") != null) {
                // This writes the level into the package's own extra info, so it is visible to
                // later readers of bi.
                bi.getExtraInfo().put("level", levelMap.get("level"));
            }
        }

        // Set attrs.
        infoBuilder.packageName(bi.getName())
                .url(url)
                .bundleType(bi.getBundleType())
                .resourceType(type)
                .ver(bi.getVersion())
                .md5(bi.getMd5())
                .size(bi.getSize())
                .extraInfo(levelMap);

        // Debug info.
        if (levelMap != null && levelMap.size() > 0) {
            ParsLogUtils.log("extdl url=" + url + ",extra=" + levelMap);
        }

        // download
        return downloadProvider.downloadResource(infoBuilder.build(), listener);
    }

    /**
     * Download resource
     * @param bi - bundle info
     * @param type - resource type
     * @param manifestCallback - manifest callback
     * @param bundleCallback - bundle callback
     * @param forceDownload - if force download
     */
    public static native void downloadResource(PackageInfo bi, int type, Pars.ParsManifestCallback manifestCallback,
                                                Pars.ParsPackageCallback bundleCallback, boolean forceDownload);

    public static void getManifestContent(String url, Pars.ParsManifestCallback callback) {
        // Without a callback, native is not queried at all. The content is passed on as returned,
        // possibly null.
        if (callback == null) return;
        String content = getStringConfig(ConfigId.MANIFEST_CONTENT, url);
        callback.onGetManifest(content);
    }

    public static void getManifestContentWithMainUrl(String url, Pars.ParsManifestCallback callback) {
        if (callback == null) return;
        String content = getStringConfig(ConfigId.MANIFEST_CONTENT_WITH_URL, url);
        callback.onGetManifest(content);
    }

    /**
     * Always returns null. Only string values are copied, so {"level":"2"} adds level=2, while
     * {"level":2} adds nothing. A missing key leaves the map unchanged.
     */
    public static String putJsonString(final Map<String, String> map,
        final JSONObject obj, final String key) {
        try {
            if (!obj.has(key))
                return null;

            Object objval = obj.get(key);
            if (objval instanceof String) {
                map.put(key, (String) objval);
            }
        } catch(Throwable ignored) {
        }

        return null;
    }

    public static Map<String, String> GetLevelInfoFromContent(String manifestContent) {

        // Null or empty content returns null, not an empty map.
        if (TextUtils.isEmpty(manifestContent)) return null;
        try {
            Map<String, String> map = new HashMap<>();

            // Manifest content is URL-encoded JSON and is decoded as UTF-8 before parsing. A
            // literal '+' becomes a space, and a malformed escape fails the whole decode.
            String decodedContent =
                    URLDecoder.decode(manifestContent, String.valueOf(StandardCharsets.UTF_8));
            JSONObject obj = new JSONObject(decodedContent);

            putJsonString(map, obj, "level");
            putJsonString(map, obj, "degrade_time");
            putJsonString(map, obj, "sub_manifest");
            // The map may be empty when none of the three keys hold strings. Null means empty
            // input or a decode or parse failure.
            return map;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Sort the bundles to upgrade
     *
     * @param bundleList - bundle list
     */
    @CalledByNative
    public static void sortUpgradeBundles(List<String> bundleList) {
        // bundleList must be non-null. It is both read and rewritten in place.
        StringBuilder content = new StringBuilder();
        for (String sb : bundleList) {
            content.append(sb);
            content.append(",");
        }
        ParsLogUtils.log("sortUpgradeBundles before order=" + content.toString());

        // fill in with packages info
        final Map<String, PackageInfo> allLoaded
                = ParsImpl.getInstance().getAllLoadedBundleInfos();
        final ArrayList<Pars.SortItem> items = new ArrayList<>();
        final ArrayList<String> unloaded = new ArrayList<>();
        for (final String bn : bundleList) {
            PackageInfo item = allLoaded.get(bn);
            // A bundle with no loaded info is not passed to the sorter. It is kept aside and
            // appended after the sorted bundles, so native still receives it.
            if (item == null) {
                unloaded.add(bn);
                continue;
            }

            Pars.SortItem newItem = new Pars.SortItem(bn);

            // Get degrade level info.
            Map<String, String> degradeInfo = GetLevelInfoFromContent(item.getManifestContent());
            if (degradeInfo != null) {
                if (degradeInfo.get("level") != null) {
                    newItem.Put("level", degradeInfo.get("level"));
                }
            }

            // Size is passed to the sorter as a decimal string.
            newItem.Put("size", String.valueOf(item.getSize()));
            items.add(newItem);
        }

            // call the sort function.
            // If error occurs, just keep the default order.
            try {
                // The sorter reorders items in place and the new order is read back from items.
                // The list is cleared only after sort returns, so if the sorter throws an
                // Exception, the list keeps its original order and contents.
                if (bundleSorter != null)
                    bundleSorter.sort(items);

                ArrayList<String> bns = new ArrayList<>();
                for (Pars.SortItem item : items) {
                    bns.add(item.bn);
                }
                bns.addAll(unloaded);
                bundleList.clear();
                bundleList.addAll(bns);
            } catch (Exception ignored) {
            }

        StringBuilder content2 = new StringBuilder();
        for (String sb : bundleList) {
            content2.append(sb);
            content2.append(",");
        }
        ParsLogUtils.log("sortUpgradeBundles after order=" + content2.toString());
    }


    public static void onResourceMiss(final String bn, final String resId, boolean isBundle) {

    }

    /**
     * Dispatches a native observer event to the observer in args[0].
     * @return - observer result
     */
    @CalledByNative
    public static Object OnUpgradeObserverCallback(int cmdType, Object[] args) {
        if (args == null) return null;
        // args[0] must be the observer for every command. The later indexes depend on cmdType.
        IParsObserver observer = (IParsObserver)args[0];

    switch (cmdType) {
      case 0:
          observer.didParsInitialized();
        break;
      case 1:
          // The boolean result is boxed and returned to native.
          return observer.isFocused((String)args[1], (String)args[2]);
      case 2:
          return observer.getFocusOnPackageTypeList();
      case 3: {
          PackageInfo info = (PackageInfo)args[1];
          if (info != null) {
              observer.didPackageRollback(info);
          }
          break;
      }
      case 4: {
          PackageInfo info = (PackageInfo)args[1];
          // A null package skips the whole event. args[3] is unboxed to int, so it must be a
          // non-null Integer.
          if (info == null) break;
          String result = (String)args[2];
          int flag = (Integer)args[3];

          ParsLogUtils.log("didManifestDownload name=" + info.getName() + ",ver="
              + info.getVersion());
          observer.didManifestDownload(info, result, flag);
          break;
      }
      case 5: {
          PackageInfo info = (PackageInfo)args[1];
          // This case has no null check on info, unlike cases 3 and 4.
          int flags = (Integer)args[2];

          ParsLogUtils.log("didPackageDownload name=" + info.getName());
          observer.didPackageDownload(info, flags);
          break;
      }
      case 6:
          observer.didPackageUpgrade((PackageInfo)args[1]);
          break;
      case 7:
          observer.didParsLoad((Collection)args[1]);
          break;
      }
      // Event-only commands and unknown cmdType values return null. Only cases 1 and 2 return a
      // value.
      return null;
    }

    public static native void setupUpgradeObserver(IParsObserver observer, boolean remove);

    public static native boolean shouldUseResource(String url, String bn, int type);

    /**
     * Get int config value
     * @param cfgId - config Id
     * @param param - param
     * @return int value
     */
    public static native
    int getIntConfig(int cfgId, String param);

    /**
     * Set int config
     * @param cfgId - id
     * @param val - value
     * @param param - param
     */
    public static native
    void setIntConfig(int cfgId, int val, String param);

    public static native void setStringConfig(
            int cfgId, String value, String param);


    public static native void loadPackageByName(String bn, int ver, ValueCallback<PackageInfo> callback);

    public static native void init();

    public static native void onDlProviderCallback(int type, long id,
                                                    int flag, String strVal);
    /**
     * Set hardcode package
     * @param bundlePath - package save path
     * @param name - bundle name
     * @param version - bundle version
     * @param bundleType - bundle type
     * @param manifestPath - manifest html save path
     * @param manifestUrl - manifest url
     * @param matchUrls - urls
     * @param bundleUrl - package download url
     * @param bundleFormat - package format
     * @param pathMode - the path mode for the compat
     * @param hardcode - hardcode or not
     * @param checkVer - if check version match
     * @param extraInfo -  if need store extra info
     * @param callback - send the hardcode data
     */
    public static native void setHardcodeData(String bundlePath, String name,
                                               String version, String bundleType,
                                               String manifestPath, String manifestUrl,
                                               String matchUrls, String bundleUrl,
                                               int bundleFormat, int pathMode,
                                               boolean hardcode, boolean checkVer,
                                               Map<String, String> extraInfo,
                                               ValueCallback<PackageInfo> callback);

    /**
     * Add package info
     * @param bn - bundle name
     * @param ver - bundle version
     * @param bundleType - bundle type
     * @param manifestUrl - manifest url
     * @param manifestContent - manifest content
     * @param urls - urls
     */
    public static native void addPackageInfo(String bn, String ver,
                                              String bundleType, String manifestUrl,
                                              String manifestContent, String[] urls,
                                              boolean pick);


    /**
     * Upgrade Native Bundles
     * @param list - list of bundles
     * @param extraInfo -    extraInfo
     * @param forceUpdate - if is force update
     * @param listener - listener
     */
    public static native void upgradeBundles(String[] list,
                                              Map<String, String> extraInfo,
                                              boolean forceUpdate,
                                              ValueCallback<Pars.IUpgradeResult> listener);

    /**
     * @param bundleNames
     * @param extraInfo
     * @param listener for client
     */
    public static native void nativeDownloadBundlesByNames(String[] bundleNames,
                                               Map<String, String> extraInfo,Object listener);

    /**
     * @param appids
     * @param listener
     */
    public static native void nativeDownloadBundlesByAppIds(String[] appids,Object listener);


    /**
     * Get all bundle extra info.
     * @param cfgId - config Id
     * @return config map
     */
    public static native Map<Object, Object>
    getMapConfig(int cfgId);
    /**
     * Get string config value
     *
     * @param cfgId - config Id
     * @param param - param
     * @return string config value
     */
    public static native
    String getStringConfig(int cfgId, String param);

    /**
     * Forwards download provider events to native.
     */
    public static class DlProviderListener implements IParsDownloadListener {

        // ID used to call the callback to c++.
        public final long id;
        // The request url
        public final String url;

        /**
         * The service is taken once, so every event from this listener posts to the same instance.
         */
        public final UpgradeService service;

        static {
            ReportUtil.addClassCallTime(533940953);
            ReportUtil.addClassCallTime(1620650204);
        }

        public DlProviderListener(final long id, final String url) {
            this.id = id;
            this.url = url;
            this.service = UpgradeService.getInstance();
            ParsLogUtils.log("DlProviderListener id=" + id + ", this=" + this.hashCode());
        }

        public final void postTask(Runnable r) {
            // A delay of 0 still queues the task on the service, so native callbacks run there
            // rather than on the provider's thread, in the order they were posted.
            this.service.addDelayTask(r, 0);
        }

        @Override
        public void onBegin() {
            ParsLogUtils.log("onBegin id=" + id + ", this=" + this.hashCode());
            postTask(() -> DlProviderListener.this.notifyBegin());
        }

        @Override
        public void onProgress(final int progress) {
            postTask(() -> DlProviderListener.this.notifyProgress(progress));
        }

        @Override
        public void onError(final int errCode) {
            ParsLogUtils.log("onError error=" + errCode + ",url=" + url);
            postTask(() -> DlProviderListener.this.notifyError(errCode));
        }

        @Override
        public void onDownloadFinished(String path) {
            ParsLogUtils.log("onDownloadFinished id=" + id + ", this=" + this.hashCode()
                    + ", path=" + path);
            postTask(() -> DlProviderListener.this.notifyDownloadFinished(path));
        }

        @Override
        public void onParserFinished() {
            ParsLogUtils.log("onParserFinished url=" + url);
            postTask(() -> DlProviderListener.this.notifyParserFinished());
        }

        private void notifyBegin() {
            // Event codes sent to native: 0 begin, 1 progress with the value in flag, 2 finished
            // with the path in strVal, 3 parser finished, 4 error with the code in flag.
            onDlProviderCallback(0, id, 0, null);
        }

        private void notifyProgress(final int progress) {
            onDlProviderCallback(1, id, progress, null);
        }

        private void notifyDownloadFinished(final String path) {
            onDlProviderCallback(2, id, 0, path);
        }

        private void notifyError(final int err) {
            onDlProviderCallback(4, id, err, null);
        }

        private void notifyParserFinished() {
            onDlProviderCallback(3, id, 0, null);
        }
    }


    /**
     * Callback when upgrading bundles results
     *
     * @param notifyObj - notified object
     * @param list - package infos
     * @param extraInfo - extra info
     * @param force - if is force update
     * @param isYs - flag passed to the result
     */
    @CalledByNative
    public static void onUpgradeBundlesResult(Object notifyObj,
                                              List<Pars.IPackageInfo> list,
                                              Map<String, String> extraInfo,
                                              boolean force,
                                              boolean isYs) {
        UpgradeService.UpgradeResult result = new UpgradeService.UpgradeResult(list, extraInfo,
                force, isYs);
        // instanceof is false for null, so the null check does not change the result.
        if (notifyObj != null && notifyObj instanceof ValueCallback) {
            ((ValueCallback) notifyObj).onReceiveValue(result);
        }
        // Registered listeners are notified whether or not notifyObj is a callback. An Exception
        // from one listener is logged and does not stop the rest, but an exception from notifyObj
        // itself is not caught here.
        for (UpgradeService.OnUpgradeResultListener l : UpgradeService.upgradeResultListeners) {
            try {
                l.onUpgradeResult(result);
            } catch (Exception ex) {
                ParsLogUtils.e("UgrSvc", "notifyUpgradeResultListeners error", ex);
            }
        }
    }

    /**
     * On Bundle  Download result
     *
     * @param notifyObj - notified object
     * @param result - download result
     */
    @CalledByNative
    public static void onBatchDownloadResult(Object notifyObj, Object[] result) {
        if (notifyObj instanceof DownloadCallback) {
            ArrayList<DownloadResult> arrayResults = new ArrayList<>();
            // result must be non-null. Elements that are not DownloadResult are dropped, so the
            // list passed on may be shorter than the array.
            for (Object obj : result) {
                if (obj instanceof DownloadResult) {
                    arrayResults.add((DownloadResult) obj);
                }
            }
            ((DownloadCallback) notifyObj).onResult(arrayResults);
        }
    }

    /**
     * Get PackageInfo from Native
     *
     * @param notifyObj - notified object
     * @param bi - bundle info,
     * @param type - cache Type
     */
    @CalledByNative
    public static void onGetBundleInfo(Object notifyObj, PackageInfo bi, int type) {
        if (notifyObj instanceof Pars.ParsPackageCallback) {
            // Type 0 maps to Local, 1 to Remote, and any other value leaves NONE.
            Pars.ParsPackageCallback.CacheType cacheType = Pars.ParsPackageCallback.CacheType.NONE;
            if (type == 0)
                cacheType = Pars.ParsPackageCallback.CacheType.Local;
            else if (1 == type)
                cacheType = Pars.ParsPackageCallback.CacheType.Remote;
            ((Pars.ParsPackageCallback) notifyObj).onGetBundleInfo(bi, cacheType);
        }
    }

    /**
     * Get manifest html
     *
     * @param notifyObj - notifyObj
     * @param content - manifest html
     */
    @CalledByNative
    public static void onGetManifest(Object notifyObj, String content) {
        if (notifyObj instanceof Pars.ParsManifestCallback) {
            ((Pars.ParsManifestCallback) notifyObj).onGetManifest(content);
        }
    }

    /**
     * These numbers are the cfgId values native receives. Changing one changes which native config
     * a call reaches.
     */
    public interface ConfigId {
        int CHECK_UPDATE_INTERVAL = 0;
        int DOWNLOADING_NUMBER = 1;
        int EXT_DOWNLOADING_NUMBER = 2;
        int UPDATE_AFTER_FOLLBACK = 3;
        int DOWNLOAD_EMPTY_PACKAGE = 4;
        int MARK_AS_NEW_COMPONENT = 5;
        int DISABLE_HD_BN_LIST = 6;
        // this config id is the key to fetch
        // the values which need by the cpp side.
        int SPEC_BOOL_KEY = 7;
        int BUNDLE_INFO_PATH = 8;
        int BUNDLE_TYPE = 9;
        int BASE_CACHE_DIR = 10;
        int ADD_URL_2_BN_MAP = 11;
        int REMOVE_URL_2_BN_MAP = 12;
        int CLEAR = 13;
        int DEL_BN_INFO_LIST = 14;
        int SAVE_BN_INFO = 15;
        // Get manifest content.
        int MANIFEST_CONTENT = 16;
        int MANIFEST_CONTENT_WITH_URL = 17;
        // Get All Loaded Bundle Infos.
        int ALL_LOADED_BN_INFOS = 18;

        int URL_2_BN_NAME_MAP = 19;
        // an interface for the Embeder apps to Provide the downloading capabilities
        // on Java Layer
        int EMBEDER_FEAT_DL_PROVIDER = 20;
        int EMBEDER_FEAT_ENV_DELEGATE = 21;
    }

    /**
     * Provide Environment information for the Native part.
     */
    public static class EnvDelegateWrapper {
        public final DefaultParsEnvDelegate delegate;

        static {
            ReportUtil.addClassCallTime(951063568);
        }

        public EnvDelegateWrapper(final DefaultParsEnvDelegate delegate) {
            this.delegate = delegate;
        }

        public String getProperty(String key) {
            // An empty or null key returns an empty string without asking the delegate. This
            // differs from getEnvProperty, which returns null when no delegate is set.
            if (TextUtils.isEmpty(key)) return "";
            switch (key) {
                case "bid":
                    return delegate.getBid();
                case "prd":
                    return delegate.getPrd();
                case "ver":
                    return delegate.getVer();
                case "pfid":
                    return delegate.getPfid();
                case "pver":
                    // pver and fr are fixed here and never come from the delegate. All other keys
                    // not listed fall through to the delegate.
                    return "3.1";
                case "fr":
                    return "android";
                default:
                    return delegate.getProperty(key);
            }
        }
    }

}
