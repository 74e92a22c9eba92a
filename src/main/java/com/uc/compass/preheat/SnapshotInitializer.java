/*
 * Loads V8 context snapshots and hands them to the JsAot engine extension. Keys come from the
 * "cms_snapshot_keys" setting and its later changes; loadSnapshots reads the enable flag and the
 * engine's snapshot version, then for each key builds a CDN URL, fetches it through the resource
 * service, reads the local file into memory, caches the bytes and asks JsAot to initialize the
 * snapshot. Outcomes are reported as numbered result codes to the stat handler and, once the
 * render process is ready, to JsAot. Work runs on TaskQueue and TaskRunner threads, and sLock
 * serializes version and key updates.
 */
package com.uc.compass.preheat;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.base.task.CommonTask;
import com.uc.compass.base.task.TaskQueue;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.module.IStatHandler;
import com.uc.compass.service.ModuleServices;
import com.uc.compass.webview.U4CoreConfig;
import com.uc.webview.export.extension.JsAot;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class SnapshotInitializer {
    // sre
    private static final String SNAPSHOT_LOAD_RESULT = "sre";
    /**
     * Result codes sent under "sre": 0 success, 1 no bytes, 2 no file path, 3 read exception, 4 no
     * resource, 6 no resource service, 7 empty version.
     */
    private static final int RESOURCE_LOAD_SUCCESS = 0;
    private static final int RESOURCE_LOAD_FAILED = 1;
    private static final int RESOURCE_PATH_INVALID = 2;
    private static final int RESOURCE_LOAD_EXCEPTION = 3;
    private static final int RESOURCE_NOT_AVAILABLE = 4;
    private static final int RESOURCE_SERVICE_NOT_AVAILABLE_1 = 5;
    private static final int RESOURCE_SERVICE_NOT_AVAILABLE_2 = 6;
    private static final int SNAPSHOT_VERSION_EMPTY = 7;

    // skey
    public static final String SNAPSHOT_KEY = "skey";

    /**
     * A regex, so split() breaks on the literal "^^": "a^^b" gives ["a", "b"].
     */
    private static final String KEY_SEPARATOR = "\\^\\^";

    public static final String TAG = "v8snapshot";

    public static final String URL = "url";
    // v8snapshot
    private static final String SNAPSHOT_LOAD_STATS = TAG;
    private static final Object sLock = new Object();
    /**
     * Starts true and is overwritten by each loadSnapshots call; while false, initialization and
     * the render-process notification are skipped.
     */
    private static boolean ENABLE = true;

    static {
        ReportUtil.addClassCallTime(235517224);
    }

    private String mSnapshotVersion;
    /**
     * Snapshot bytes keyed by snapshot URL, filled by the load callback.
     */
    private Map<String, byte[]> mSnapshotCache = new ConcurrentHashMap<>(2);
    /**
     * Keys already known; onSettingChange uses it to load only keys not seen before.
     */
    private volatile Set<String> mSnapshotKeys = new CopyOnWriteArraySet<>();
    /**
     * Maps snapshot URL to its configured key; written by loadSnapshot.
     */
    private Map<String, String> mSnapshotUrlMap = new ConcurrentHashMap<>(2);

    /**
     * Computed once when the singleton is built, from the CDN origin at that moment.
     */
    private String mSnapshotUrlPrefix = WebCompass.getInstance().getCDNOrigin() + "/s/uae/g/5m/u4/snapshot/";

    private static final class Holder {
        private static final SnapshotInitializer INSTANCE;

        static {
            ReportUtil.addClassCallTime(781786234);
            INSTANCE = new SnapshotInitializer();
        }
    }

    /**
     * Runs on a TaskRunner thread and commits the stat under "u4" and "v8snapshot" with fields
     * sre, url and skey. JsAot is notified only while snapshots are enabled and the render process
     * is ready.
     */
    private void commitV8SnapshotStat(String url, String key, int result) {
        TaskRunner.postTask(() -> {
            HashMap<String, String> stat = new HashMap<>();
            stat.put(SNAPSHOT_LOAD_RESULT, String.valueOf(result));
            stat.put(URL, (url == null) ? "null" : url);
            stat.put(SNAPSHOT_KEY, (url == null) ? "null" : key);
            IStatHandler statHandler = ModuleServices.get(IStatHandler.class);
            if (null != statHandler) {
                statHandler.commit("u4", SNAPSHOT_LOAD_STATS, stat);
            }
            if (isRenderProcessReady()) {
                JsAot.notifySnapshotLoadResult(key, url, result);
            }
        });
    }

    /**
     * Seeds keys from the setting without loading them, since loading waits for loadSnapshots. The
     * listener schedules onSettingChange as a CommonTask rather than running it on the notifying
     * thread.
     */
    private SnapshotInitializer() {
        // 初始化snapshot keys
        String keysStr = Settings.getInstance().getString("cms_snapshot_keys");
        if (keysStr != null && !TextUtils.isEmpty(keysStr)) {
            String[] keys = keysStr.split(KEY_SEPARATOR);
            mSnapshotKeys.addAll(Arrays.asList(keys));
        }

        Settings.getInstance().addListener((key, type, value) -> {
            if (TextUtils.equals("cms_snapshot_keys", key)) {
                new CommonTask(TAG, () -> onSettingChange()).schedule();
            }
        });
    }

    public static SnapshotInitializer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * For version V and key K the URL is the prefix followed by "V-K".
     */
    private String getSnaphsotUrl(String key) {
        return mSnapshotUrlPrefix + mSnapshotVersion + "-" + key;
    }

    /**
     * Wraps the single argument in a list and defers to a TaskRunner thread; nothing is posted
     * while disabled.
     */
    private void initializeSnapshot(String key) {
        if (!ENABLE) {
            return;
        }
        List<String> keys = new ArrayList<>();
        keys.add(key);
        TaskRunner.postTask(() -> {
            initializeSnapshotInternal(keys);
        });
    }

    /**
     * The argument here is the snapshot URL passed by the load callback, so the cache yields its
     * bytes and mSnapshotUrlMap yields the configured key, which JsAot receives as its first
     * argument. Entries missing either value are skipped, and the result code is ignored.
     */
    private void initializeSnapshotInternal(List<String> keys) {
        if (!ENABLE) {
            return;
        }
        if (keys.isEmpty()) {
            return;
        }

        for (String key : keys) {
            byte[] data = mSnapshotCache.get(key);
            String url = mSnapshotUrlMap.get(key);
            if (data != null && url != null) {
                JsAot.initializeSnapshot(url, data, (retCode) -> {
                });
            }
        }
    }

    private boolean isRenderProcessReady() {
        if (!ENABLE) {
            return false;
        }
        return U4CoreConfig.isRenderProcessReady();
    }

    /**
     * Records the URL-to-key mapping before enqueueing, so the later initialization step can map
     * the URL back to its key.
     */
    private void loadSnapshot(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String url = getSnaphsotUrl(key);
        mSnapshotUrlMap.put(url, key);
        TaskQueue.getInstance().enqueue(new TaskQueue.Task(() -> {
            loadSnapshotInternal(url, key);
        }, 48, TAG));
    }

    /**
     * Only HTTP URLs are fetched; the resource service delivers a local file, which is read fully
     * and handed to snapshotCallback. Each failure branch commits its own result code and stops.
     */
    private void loadSnapshotInternal(String url, String bundle) {
        ValueCallback<byte[]> snapshotCallback =
                (value) -> {
                    if (value != null) {
                        mSnapshotCache.put(url, value);
                        initializeSnapshot(url);
                        commitV8SnapshotStat(url, bundle, RESOURCE_LOAD_SUCCESS);
                    } else {
                        Log.e(TAG, "loadSnapshot value is null.");
                        commitV8SnapshotStat(url, bundle, RESOURCE_LOAD_FAILED);
                    }
                };

        // Remote snapshots are fetched through the resource service and read from its local file
        if (HttpUtil.isHttpScheme(url)) {
            ValueCallback<IResourceService.IResource> callback =
                    (value) -> {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        if (value != null) {
                            String path = value.getPath();
                            if (null == path) {
                                Log.e(TAG, "loadSnapshot error, path is null.");
                                commitV8SnapshotStat(url, bundle, RESOURCE_PATH_INVALID);
                                return;
                            }

                            // Try-with-resources closes the stream; any exception, including a
                            // missing file, commits code 3.
                            try (FileInputStream fis = new FileInputStream(path); ) {
                                byte[] tmp = new byte[6543];
                                int len;
                                while ((len = fis.read(tmp)) != -1) {
                                    byteStream.write(tmp, 0, len);
                                }
                                byte[] snapshotData = byteStream.toByteArray();
                                if (snapshotCallback != null) {
                                    snapshotCallback.onReceiveValue(snapshotData);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "loadSnapshot with exception: ", e);
                                commitV8SnapshotStat(url, bundle, RESOURCE_LOAD_EXCEPTION);
                            }
                        } else {
                            // resource is null
                            Log.e(TAG, "loadSnapshot error, resource not avilable.");
                            commitV8SnapshotStat(url, bundle, RESOURCE_NOT_AVAILABLE);
                        }
                    };

            IResourceService resourceService = ModuleServices.get(IResourceService.class);

            if (resourceService != null) {
                resourceService.getResourceAsync(
                        url,
                        bundle,
                        (resource) -> {
                            // A null resource is still forwarded so the callback reports
                            // RESOURCE_NOT_AVAILABLE (4).
                            if (null == resource) {
                                Log.e(TAG, "resourceService.getResourceAsync error, bundle=" + bundle + ", url=" + url);
                            }
                            callback.onReceiveValue(resource);
                        });
            } else {
                Log.e(TAG, "loadSnapshotInternal error, resourceService not available, bundle=" + bundle);
                commitV8SnapshotStat(url, bundle, RESOURCE_SERVICE_NOT_AVAILABLE_2);
            }
        }
    }

    /**
     * Adds only unknown keys and loads them only once a version is set; keys dropped from the
     * setting stay. Example: with known {a, b} and setting "a^^c", c is added and loaded while b
     * remains. An empty setting changes nothing.
     */
    private void onSettingChange() {
        String keysStr = Settings.getInstance().getString("cms_snapshot_keys");
        if (keysStr == null || TextUtils.isEmpty(keysStr)) {
            return;
        }

        synchronized (sLock) {
            String[] keys = keysStr.split(KEY_SEPARATOR);
            for (String key : keys) {
                if (!(mSnapshotKeys.contains(key))) {
                    mSnapshotKeys.add(key);
                    if (!TextUtils.isEmpty(mSnapshotVersion)) {
                        loadSnapshot(key);
                    }
                }
            }
        }
    }

    /**
     * Entry point that starts loading, and it re-reads the enable flag on every call; until it
     * sets a version, onSettingChange only records new keys.
     */
    public void loadSnapshots() {
        ENABLE = Settings.getInstance().getBoolean("enable_v8_context_snapshot");
        if (!ENABLE) {
            Log.w(TAG, "disable v8 context snapshot.");
            return;
        }

        synchronized (sLock) {
            mSnapshotVersion = JsAot.getSnapshotVersion();
            Log.w(TAG, "loadSnapshots, version: " + mSnapshotVersion);

            if (!TextUtils.isEmpty(mSnapshotVersion)) {
                // When the engine reports a failed initialization for a key, the stored resource
                // at that key's URL, built with the current version, is deleted.
                JsAot.setOnSnapshotInitFailedCallback(
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String key) {
                                if (TextUtils.isEmpty(key)) {
                                    return;
                                }
                                IResourceService resourceService = ModuleServices.get(IResourceService.class);
                                if (resourceService != null) {
                                    resourceService.deleteResource(getSnaphsotUrl(key));
                                }
                            }
                        });

                // Iterates every known key, so calling loadSnapshots again enqueues each key
                // again.
                for (String key : mSnapshotKeys) {
                    loadSnapshot(key);
                }
            } else {
                // With no version nothing is loaded, and code 7 is reported with empty url and
                // key.
                Log.e(TAG, "loadSnapshots with empty version!");
                commitV8SnapshotStat("", "", SNAPSHOT_VERSION_EMPTY);
            }
        }
    }
}
