// Stand-in for the UCache SDK (offline resource bundles), which no registry serves: there is no bundle
// delivery server, so only the bundles that the app itself asks to download (a local file or a URL it
// is given) are fetched, unpacked into the app's files and kept for this process.
package com.uc.ucache.bundlemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uc.ucache.base.UCacheRequest;
import com.uc.ucache.biz.UCacheBizDispatcher;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UCacheBundleManager {
    private static final UCacheBundleManager INSTANCE = new UCacheBundleManager();

    private final UCacheBizDispatcher mBizDispatcher = new UCacheBizDispatcher();
    private final Map<String, UCacheBundleInfo> mBundles = new HashMap<>();
    private final List<IUCacheBundleListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "UCacheBundleManager");
        t.setDaemon(true);
        return t;
    });

    public static UCacheBundleManager getInstance() {
        return INSTANCE;
    }

    public UCacheBizDispatcher getBizDispatcher() {
        return mBizDispatcher;
    }

    /** A listener added after the (empty) start-up load hears it at once, on the main thread. */
    public void addBundleListener(IUCacheBundleListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        final Map<String, UCacheBundleInfo> all = getAllLoadedBundleInfos();
        mMainHandler.post(() -> listener.onAllBundlesLoaded(all));
    }

    public synchronized Map<String, UCacheBundleInfo> getAllLoadedBundleInfos() {
        return new HashMap<>(mBundles);
    }

    public synchronized UCacheBundleInfo getBundleInfoSync(String name) {
        return mBundles.get(name);
    }

    public void deleteBundleByName(String name) {
        UCacheBundleInfo removed;
        synchronized (this) {
            removed = mBundles.remove(name);
        }
        if (removed != null && removed.getPath() != null) {
            deleteTree(new File(removed.getPath()));
        }
        for (IUCacheBundleListener l : listeners()) {
            l.onBundleOffline(name);
        }
    }

    public void loadBundleByName(String name, IUCacheBundleInfoGetter getter, String product) {
        loadBundleByName(name, UCacheRequest.Priority.NORMAL, getter);
    }

    /** A bundle kept in this process is answered as local; no server offers others, so they are answered none. */
    public void loadBundleByName(String name, UCacheRequest.Priority priority, IUCacheBundleInfoGetter getter) {
        final UCacheBundleInfo info = getBundleInfoSync(name);
        mMainHandler.post(() -> getter.onGetBundleInfo(info,
                info != null ? IUCacheBundleInfoGetter.CacheType.Local : IUCacheBundleInfoGetter.CacheType.NONE));
    }

    public void preload(List<String> names, boolean allowDownload, IUCacheBundleInfoGetter getter) {
        for (String name : names) {
            loadBundleByName(name, UCacheRequest.Priority.HIGH, getter);
        }
    }

    /** A bundle that ships with the app, already unpacked at the path. */
    public void setHardcodeBundle(UCacheBundleInfo info, String path, int streamType) {
        info.setPath(path);
        info.setDownloadState(UCacheBundleInfo.DL_STATE_UNZIPED);
        synchronized (this) {
            mBundles.put(info.getName(), info);
        }
    }

    /**
     * Fetches the bundle's zip (its bundle URL, else its second one: a file path, file: or http(s) URL),
     * unpacks it under the app's files, hands it to its business's handler and keeps it; the receiver
     * hears the bundle, or null when it could not be had, on the main thread.
     */
    public void downloadBundle(final UCacheBundleInfo info, final IUCacheBundleReceiver receiver) {
        mWorker.execute(() -> {
            UCacheBundleInfo result = null;
            try {
                info.setDownloadState(UCacheBundleInfo.DL_STATE_DOWNLOADING);
                Context context = ContextManager.getApplicationContext();
                File dir = new File(context.getFilesDir(), UCacheBundlePath.BUNDLE_CATALOG + info.getName());
                deleteTree(dir);
                String url = info.getDownloadInfo().bundleUrl;
                if (url == null || url.isEmpty()) {
                    url = info.getDownloadInfo().secBundleUrl;
                }
                try (InputStream in = open(url)) {
                    info.getDownloadInfo().size = (int) unzip(in, dir);
                }
                info.setPath(dir.getAbsolutePath());
                info.setDownloadState(UCacheBundleInfo.DL_STATE_UNZIPED);
                if (info.getBundleType() != null) {
                    mBizDispatcher.handleBundleInfoOnDownloadFinish(info);
                }
                synchronized (this) {
                    mBundles.put(info.getName(), info);
                }
                result = info;
            } catch (IOException | RuntimeException e) {
                info.setDownloadState(UCacheBundleInfo.DL_STATE_FAILED);
            }
            final UCacheBundleInfo received = result;
            mMainHandler.post(() -> {
                if (received != null) {
                    for (IUCacheBundleListener l : listeners()) {
                        l.onBundleDownload(received);
                    }
                }
                if (receiver != null) {
                    receiver.onUCacheBundleReceived(received);
                }
            });
        });
    }

    private List<IUCacheBundleListener> listeners() {
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    private static InputStream open(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no bundle url");
        }
        if (url.startsWith("/")) {
            return new java.io.FileInputStream(url);
        }
        return new URL(url).openStream();
    }

    /** Unpacks the zip into the folder; answers the bytes read. */
    private static long unzip(InputStream in, File dir) throws IOException {
        long total = 0;
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buf = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buf)) > 0) {
                        os.write(buf, 0, n);
                        total += n;
                    }
                }
            }
        }
        if (!dir.isDirectory()) {
            throw new IOException("empty bundle");
        }
        return total;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
