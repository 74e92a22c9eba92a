/*
 * Loads the CMS entries for the homepage AI-tool lottie and downloads each entry's zip package
 * into a cache directory derived from its URL. It unpacks the package there and records that
 * directory on the entry as lottieDestPath, then passes the whole list to a registered callback.
 * init runs its body once: it reads the current config synchronously and registers this object as
 * a listener. Later config changes go through ThreadManager.post into onBizDataReady. A
 * process-safe preference string holds the concatenated URLs of finished packages, so a URL
 * already listed whose directory still exists is reused without a download.
 */
package com.alrivik.feature.homepage.operation.ainavilottie;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.homepage.operation.HomeOperationCommonCMSData;
import com.alrivik.feature.homepage.operation.HomeOperationCommonFileUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.io.IOUtils;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HomeAiToolLottieCMSModel implements MultiDataConfigListener<HomeOperationCommonCMSData> {
    private static final String TAG = "HomeAiToolLottieCMS";
    private List<HomeOperationCommonCMSData> bizDataList;
    /**
     * Guards init so the first config read and the listener registration happen once, even though
     * getBizDataList, isEnable and init all call it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class, and
     * the JVM runs class initialization once.
     */
    private static class InstanceHolder {
        static HomeAiToolLottieCMSModel instance = new HomeAiToolLottieCMSModel();
    }

    private HomeAiToolLottieCMSModel() {
    }

    public static HomeAiToolLottieCMSModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Called with the full list after a download attempt has returned for every non-null entry,
     * whether or not each attempt produced a lottieDestPath.
     */
    public interface HomeAiToolLottieCallback {
        void onLoadResourceComplete(List<HomeOperationCommonCMSData> bizDataList);
    }

    /**
     * Only one callback is held; a later setCallback replaces the earlier one, and a null callback
     * means the list is loaded without notification.
     */
    private HomeAiToolLottieCallback callback;
    /**
     * Replaces bizDataList with the new list, then stamps each entry with the config's start and
     * end time before downloading. Downloads run one after another on this thread, so the callback
     * fires only after every entry has been tried.
     */
    private void onBizDataReady(CMSMultiData<HomeOperationCommonCMSData> cmsMultiData) {
        bizDataList = cmsMultiData.getBizDataList();
        for (HomeOperationCommonCMSData homeOperationCommonCMSData :bizDataList) {
            if (homeOperationCommonCMSData != null) {
                homeOperationCommonCMSData.endTime = cmsMultiData.getEndTime();
                homeOperationCommonCMSData.startTime = cmsMultiData.getStartTime();
            }
        }
        long currentTime = System.currentTimeMillis();
        for (HomeOperationCommonCMSData homeOperationCommonCMSData: bizDataList) {
            if (homeOperationCommonCMSData == null) {
                continue;
            }
            downloadLottie(homeOperationCommonCMSData, homeOperationCommonCMSData.lottieUrl);
        }

        if (callback != null) {
            long current = System.currentTimeMillis();
            StringBuilder append = new StringBuilder().append("startDownloadTask onLoadResourceComplete:").append(current - currentTime);
            callback.onLoadResourceComplete(bizDataList);
        }
    }

    private void downloadLottie(HomeOperationCommonCMSData homeOperationCommonCMSData, String url) {
        ULog.i(TAG, "startDownloadTask, current thread:" + Thread.currentThread());
        long startTime = System.currentTimeMillis();
        // Entries are only processed while a list is held; before any config arrives this returns
        // without touching the preference.
        if (bizDataList == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The preference holds the concatenated URLs of all lottie packages already downloaded
        String downloadUrl = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), "D738700C7DB9511B47677A8F6A04D2B4", "1954E443506126E479F53AA98E674918", "");
        // Plain substring match against the concatenated string; for example, a stored value
        // "UaUb" contains "Ub", so that package counts as downloaded.
        if (downloadUrl != null && downloadUrl.contains(url)) {
            String existPath = HomeOperationCommonFileUtil.getCacheFilePath("cms_homepage_navigation_ai_tool_lottie", url, ".home_ai_tool_lottie20250213");
            // The preference alone is not trusted: if the cached directory is gone, the code falls
            // through and downloads again.
            if (new File(existPath).isDirectory()) {
                ULog.i(TAG, "startDownloadTask already_exist");
                homeOperationCommonCMSData.lottieDestPath = existPath;
                return;
            }
        }
        String fileName = MimeUtils.getFileNameFromUrl(url, "");
        String downloadUrlPure = "";

        // Removes this URL from the done-list and writes that back before any network work. If the
        // download or unzip fails, the URL stays unmarked and the next run retries. For example,
        // "UaUb" with url "Ub" is stored as "Ua" and becomes "UaUb" again only at the final write.
        if (downloadUrl != null) {
            downloadUrlPure = downloadUrl.replace(url, "");

        }
        ULog.i(TAG, "startDownloadTask request before, current thread");
        ProcessSafeSPUtil.setString(ContextManager.getApplicationContext(), "D738700C7DB9511B47677A8F6A04D2B4", "1954E443506126E479F53AA98E674918", downloadUrlPure);

        // Without a network the entry gets no path here, and its URL stays out of the preference,
        // so it is retried later.
        if (true  != NetworkUtil.isNetworkConnected()) {
            ULog.i(TAG, "startDownloadTask no_network");
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Synchronous GET on the calling thread; a null response, a non-OK error or a missing
            // body ends the attempt before anything is written.
            HttpResponse httpResponse = Http.get(url).execute();
            if (httpResponse == null || httpResponse.error() != HttpException.OK || httpResponse.responseBody() == null) {
                ULog.i(TAG, "startDownloadTask connect_error");
                return;
            }
            // Same key, URL and suffix as the reuse check above, so a later call finds this
            // directory.
            String destDirPath = HomeOperationCommonFileUtil.getCacheFilePath("cms_homepage_navigation_ai_tool_lottie", url, ".home_ai_tool_lottie20250213");
            String zipFilePath = destDirPath + File.separator + fileName;

            File fileDir = new File(destDirPath);
            if (!fileDir.exists()) {
                // A failed mkdirs is only logged; the FileOutputStream below would then throw, and
                // the catch swallows it.
                if (!fileDir.mkdirs()) {
                    ULog.i(TAG, "startDownloadTask request before, mkdirs error");
                }
            }

            File zipFile = new File(zipFilePath);
            // The file name comes from the URL, so this rejects any name that resolves outside the
            // cache directory.
            if (!isInsideDir(zipFile, fileDir)) {
                ULog.i(TAG, "startDownloadTask invalid file name");
                return;
            }
            // Removes a zip left by an earlier attempt before the new body is streamed in.
            if (zipFile.exists()) {
                if (!zipFile.delete()) {
                    ULog.i(TAG, "startDownloadTask request before, delete error");
                }
            }

            inputStream = httpResponse.responseBody().syncBodyStream();
            // Copies the body in 2048-byte chunks until read returns -1.
            byte[] buffer = new byte[2048];
            int len;
            fileOutputStream = new FileOutputStream(zipFile);
            while (true) {
                len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            long edt = System.currentTimeMillis();
            // If unzipping throws, the preference is not updated and lottieDestPath is not set, so
            // partial extraction is retried next time.
            unzipInto(zipFilePath, destDirPath);
            // Marks the URL done only after a full unzip, appending it to the list that had it
            // removed.
            ProcessSafeSPUtil.setString(ContextManager.getApplicationContext(), "D738700C7DB9511B47677A8F6A04D2B4", "1954E443506126E479F53AA98E674918", downloadUrlPure + url);
            long dirt = System.currentTimeMillis() - edt;
            StringBuilder edtStr = new StringBuilder().append("startDownloadTask unzip completed:").append(dirt);
            ULog.i(TAG, edtStr.toString());

            homeOperationCommonCMSData.lottieDestPath = destDirPath;
        } catch (final Exception ex) {
        } finally {
            // Runs on every exit path, including the early returns inside the try.
            IOUtils.closeInputStream(inputStream);
            IOUtils.closeOutputStream(fileOutputStream);
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks; the appended separator keeps a sibling such as
     * "/c/lot2" from passing as inside "/c/lot". The directory itself does not count as inside.
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
    }

    /**
     * Extracts every entry of the zip under destDirPath, keeping the entries' relative paths.
     */
    private static void unzipInto(String zipFilePath, String destDirPath) throws IOException {
        File destDir = new File(destDirPath);
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath));
            byte[] buffer = new byte[2048];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                // The first entry that resolves outside the target directory aborts the whole
                // extraction; files already written stay on disk.
                if (!isInsideDir(target, destDir)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                // Directory entries only create the folder; nothing is read for them.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may arrive without a preceding directory entry, so its parent
                // folders are created on demand.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(target);
                    int len;
                    // On a ZipInputStream, read returns -1 at the end of the current entry, so
                    // each file receives exactly its own bytes.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    IOUtils.closeOutputStream(out);
                }
            }
        } finally {
            IOUtils.closeInputStream(zipInputStream);
        }
    }

    /**
     * Triggers init on first use; returns null if no non-empty config has been seen yet.
     */
    public List<HomeOperationCommonCMSData> getBizDataList() {
        init();
        return bizDataList;
    }

    public void init() {
        if (initialized.compareAndSet(false, true)) {
            ULog.i(TAG, "HomeAiToolLottieCMSModel init");
            // Reads whatever config the CMS service already holds.
            CMSMultiData<HomeOperationCommonCMSData> cmsData = CMSService.getInstance().getMultiDataConfig("cms_homepage_navigation_ai_tool_lottie", HomeOperationCommonCMSData.class);
            if (cmsData != null) {
                // A null or empty list leaves bizDataList unchanged.
                if (cmsData.getBizDataList() != null && cmsData.getBizDataList().size() > 0) {
                    bizDataList = cmsData.getBizDataList();
                    for (HomeOperationCommonCMSData homeOperationCommonCMSData :bizDataList) {
                        if (homeOperationCommonCMSData != null) {
                            homeOperationCommonCMSData.endTime = cmsData.getEndTime();
                            homeOperationCommonCMSData.startTime = cmsData.getStartTime();
                        }
                    }
                    long currentTime = System.currentTimeMillis();
                    for (HomeOperationCommonCMSData homeOperationCommonCMSData: bizDataList) {
                        if (homeOperationCommonCMSData == null) {
                            continue;
                        }
                        // In this path downloads run directly on the thread that called init, not
                        // on a posted task.
                        downloadLottie(homeOperationCommonCMSData, homeOperationCommonCMSData.lottieUrl);
                    }
                    if (callback != null) {
                        long current = System.currentTimeMillis();
                        StringBuilder append = new StringBuilder().append("startDownloadTask onLoadResourceComplete:").append(current - currentTime);
                        callback.onLoadResourceComplete(bizDataList);
                    }
                }
            }
            // Registers for updates even when no config was available, so a later delivery can
            // still fill the list.
            CMSService.getInstance().addMultiDataConfigListener("cms_homepage_navigation_ai_tool_lottie", HomeOperationCommonCMSData.class, false, this);
        }
    }

    /**
     * Only the exact string "1" enables an entry; a null entry or any other value gives false.
     */
    public boolean isEnable(HomeOperationCommonCMSData homeOperationCommonCMSData) {
        init();
        if (homeOperationCommonCMSData != null) {
            if (TextUtils.equals(homeOperationCommonCMSData.enable, "1")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void setCallback(HomeAiToolLottieCallback callback) {
        this.callback = callback;
    }

    /**
     * Cached and fresh deliveries are handled alike. Empty or null lists are ignored, so the
     * previous list stays, and work is handed to ThreadManager.post instead of running inside the
     * listener call.
     */
    @Override
    public void onMultiDataChanged(String key, CMSMultiData<HomeOperationCommonCMSData> cmsData, boolean isFromCache) {
        if (cmsData != null) {
            if (cmsData.getBizDataList() != null && cmsData.getBizDataList().size() > 0) {
                ThreadManager.post(() -> onBizDataReady(cmsData));
            }
        }
    }
}
