/*
 * Holds process-wide settings for the photo editor as a lazily created singleton: callers build a
 * Config, pass it to init, and then start flows through startFlow. init checks the required
 * fields, fills in and creates the crop cache directory, reads display metrics, creates the
 * ActivityFlowManager and sets the debug flag. Before init, the getters fall back to null, 9999 or
 * an empty string, but getFlowManager stays null, so startFlow before init throws a
 * NullPointerException.
 */
package com.bririlin.takephoto;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bririlin.takephoto.impl.IDownloader;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IFlowProcessListener;
import com.bririlin.takephoto.impl.IPermissionChecker;
import com.bririlin.takephoto.utils.HardwareUtil;
import com.bririlin.takephoto.utils.UAppTakePhotoShould;

import java.io.File;

public class UAppPhotoEditorManager {
    private Config config;
    private IFlowManager flowManager;

    public static UAppPhotoEditorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, on the first
     * getInstance call, and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static UAppPhotoEditorManager INSTANCE = new UAppPhotoEditorManager();
    }

    public Context getContext() {
        return config != null ? config.getContext() : null;
    }

    public IDownloader getDownloader() {
        return config != null ? config.getDownloader() : null;
    }

    public IFlowManager getFlowManager() {
        return flowManager;
    }

    public IPermissionChecker getPermissionChecker() {
        return config != null ? config.getPermissionChecker() : null;
    }

    public int getMaxCount() {
        // 9999 matches the Config default, so the limit is the same whether or not init has run.
        return config != null ? config.maxCount : 9999;
    }

    @NonNull
    public String getCropCacheDir() {
        return config != null ? config.getCropCacheDir() : "";
    }

    public void init(@NonNull Config config) {
        // The config is stored before validation; if the check below throws, later getters still
        // read this config while flowManager is not replaced.
        this.config = config;
        // The downloader is not required, so getDownloader may return null even after a successful
        // init.
        if (this.config.context == null
                || this.config.permissionChecker == null) {
            throw new NullPointerException("config param does not fill in completely");
        }

        try {
            if (this.config.cropCacheDir == null) {
                // When no directory was set, it goes under the app's private data directory and
                // ends with a slash, as in <dataDir>/crop_cache/.
                this.config.cropCacheDir = this.config.getContext().getApplicationInfo().dataDir + "/crop_cache/";
            }
            File dirFile = new File(this.config.cropCacheDir);
            // mkdirs also creates missing parent directories; its boolean result is ignored and
            // any exception is swallowed, so init continues without a usable cache directory.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        } catch (Exception e) {
            // 缓存目录创建失败时忽略
        }
        HardwareUtil.readDisplayMetrics(this.config.getContext());
        // Each init creates a new flow manager, dropping any listener set on the previous one.
        flowManager = new ActivityFlowManager();
        UAppTakePhotoShould.setDebug(this.config.debugMode);
    }

    public void startFlow(Context context, IFlowProcessListener listener) {
        // startActivity returns before the new activity is created, so the listener is attached
        // before the capture screen exists.
        flowManager.startFlow(context);
        flowManager.setListener(listener);
    }

    /**
     * Mutable settings passed to init; the debug mode, downloader and crop directory setters
     * return this for chaining, while setPermissionChecker and setMaxCount return void. init
     * writes the default cropCacheDir into this object.
     */
    public static class Config {
        private String cropCacheDir;
        private IDownloader downloader;
        private Context context;
        private int maxCount = 9999;
        private boolean debugMode = false;
        private IPermissionChecker permissionChecker;

        /**
         * context is not checked here; init throws if it is null.
         */
        public Config(@NonNull Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public IDownloader getDownloader() {
            return downloader;
        }

        public IPermissionChecker getPermissionChecker() {
            return permissionChecker;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public String getCropCacheDir() {
            return cropCacheDir;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        public Config setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Config setDownloader(IDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public void setPermissionChecker(IPermissionChecker permissionChecker) {
            this.permissionChecker = permissionChecker;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public Config setCropCacheDir(String cropCacheDir) {
            this.cropCacheDir = cropCacheDir;
            return this;
        }
    }
}
