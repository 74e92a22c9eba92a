/*
 * Downloads one route's bundle archive and unpacks it into a folder named by the bundle id under
 * the normal bundle root. It then hands a BundleInfo for that folder to its listener on the main
 * thread. doDownloadTask starts a task stamped with the current time. onTaskFinish drops non-200,
 * empty or superseded responses, so only the latest request can change the folder or notify.
 * UBoxPathConfig.setRootDir must run before construction, because the folder path is fixed in the
 * constructor.
 */
package com.uc.ubox.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.UBoxPathConfig;
import com.uc.ubox.bundle.BundleInfo;
import com.uc.ubox.route.UBoxRouteConfig;
import com.uc.ubox.util.IOUtils;

import java.io.File;

public class NormanlDownloadManager implements NormalDownloadTask.IDownloadTaskListener {
    private INormanlDownloadManagerListener mDownloadManagerListener;
    private String mBundleUrl;
    private String mBundleId;
    private String mBundleFolderPath;
    private UBoxRouteConfig mRouteConfig;

    /**
     * Start time of the latest task. onTaskFinish compares each result against it to drop results
     * of older requests.
     */
    private long mCurrTaskTimestamp;
    /**
     * Bound to the main looper, so the listener callback runs on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private static String ZIP_BUNDLE_SUFFIX = ".zip";

    static {
        ReportUtil.addClassCallTime(1673561024);
        ReportUtil.addClassCallTime(978868916);
    }

    public NormanlDownloadManager(UBoxRouteConfig routeConfig,
                                  INormanlDownloadManagerListener downloadManagerListener) {
        mDownloadManagerListener = downloadManagerListener;
        mRouteConfig = routeConfig;
        mBundleUrl = routeConfig.uboxBundleUrl;
        mBundleId = routeConfig.uboxBundleId;
        mBundleFolderPath = UBoxPathConfig.BUNDLE_NORMAL + File.separator + mBundleId;
    }

    /**
     * Clears this bundle's folder under the normal bundle root. It then writes
     * "<root>/<id>.zip", unzips it into "<root>/<id>" and deletes the zip. Returns false if saving
     * or unzipping fails, by which point this bundle's folder is already cleared.
     */
    private boolean saveZipBundle(byte[] data) {
        boolean result = false;
        String bundleFolderPath = UBoxPathConfig.BUNDLE_NORMAL;
        String bundleZipFilePath = bundleFolderPath + File.separator + mBundleId + ZIP_BUNDLE_SUFFIX;

        File file = new File(bundleFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            IOUtils.deleteDir(mBundleFolderPath);
            file.mkdirs();
        }

        // The zip is written beside the bundle folder, not inside it, so the deleteDir above does
        // not remove it.
        result = IOUtils.saveFile(bundleZipFilePath, data, false);
        if (!result) return result;
        result = IOUtils.unZip(bundleZipFilePath, mBundleFolderPath, true);
        if (!result) return result;
        IOUtils.deleteFile(bundleZipFilePath);
        return true;
    }

    public void doDownloadTask() {
        // Without a URL no request is made and the listener is never called.
        if (TextUtils.isEmpty(mBundleUrl)) {
            return;
        }

        // Two calls within the same millisecond get equal stamps, so results from both pass the
        // latest-task check.
        mCurrTaskTimestamp = System.currentTimeMillis();
        NormalDownloadTask.newTask()
                .setUrl(mBundleUrl)
                .setTimestamp(mCurrTaskTimestamp)
                .setDownloadTaskListener(this)
                .start();
    }

    @Override
    public void onTaskFinish(NormalDownloadTask task) {
        UBoxResponse response = task.getResponse();
        // The status is compared as the string "200". Any other code, including other 2xx codes,
        // ends silently without calling the listener.
        if (!TextUtils.equals("200", response.statusCode)) {
            return;
        }

        if (response.originalData == null || response.originalData.length <= 0) {
            return;
        }

        // 只回调最近一次下载任务的结果
        if (mCurrTaskTimestamp != task.getTimestamp()) {
            return;
        }

        // Archive bytes are unpacked only for the latest task. Non-archive bytes are not saved,
        // yet the listener is still called with the existing folder.
        if (IOUtils.isArchiveFileBytes(response.originalData)) {
            if (!saveZipBundle(response.originalData)) {
                return;
            }
        }

        // BundleInfo is built inside the posted runnable, so its construction happens on the main
        // thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadManagerListener.onDownloadFinish(
                        new BundleInfo(mRouteConfig, mBundleFolderPath));
            }
        });
    }

    /**
     * Called on the main thread when a download succeeds. No callback happens when a download
     * fails or is dropped.
     */
    public interface INormanlDownloadManagerListener {
        void onDownloadFinish(BundleInfo bundleInfo);
    }
}
