/*
 * Sends resource downloads either to an external IDownloadProvider or to the native ParsJNI
 * downloader. A bundle download goes to the provider when one is set and enabled. Its md5 stays in
 * downloadingMd5s while in flight, so a second request with the same md5 is dropped.
 * DownloadListenerWrapper forwards provider callbacks to the caller's DownloadListener and removes
 * the md5 once the download finishes or fails. Other resource types, and bundles the provider
 * declines, go to ParsJNI, while cancel requests go to both downloaders.
 */
package com.uc.pars;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.IDownloadProvider;
import com.uc.pars.api.IParsDownloadListener;
import com.uc.pars.api.ParsDownloadItem;
import com.uc.pars.statistic.PackageStat;
import com.uc.pars.util.ParsLogUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadService {
    /**
     * The JVM creates the single instance once, when Holder is first initialized, which
     * getInstance triggers.
     */
    public static class Holder {
        public static DownloadService instance;

        static {
            ReportUtil.addClassCallTime(369053555);
            instance = new DownloadService();
        }
    }

    static {
        ReportUtil.addClassCallTime(23237800);
    }

    public static DownloadService getInstance() { return Holder.instance; }
    public IDownloadProvider downloadProvider;
    public boolean extDownloaderEnabled = true;
    /**
     * md5 values of bundle downloads handed to the external provider and not yet finished or
     * failed.
     */
    public List<String> downloadingMd5s = new ArrayList<>();

    public class DownloadListenerWrapper implements IParsDownloadListener {
        public DownloadListener listener;
        public String md5;

        /**
         * Of all the arguments, only md5 and listener are kept.
         */
        public DownloadListenerWrapper(String packageName,
                                String url, String bundleType,
                                int resourceType, String ver,
                                String md5, int size,
                                DownloadListener listener) {
            this.md5 = md5;
            this.listener = listener;
        }

        @Override
        public void onBegin() {
            if (null != listener) {
                // Every callback through this wrapper passes true as the listener's first
                // argument.
                listener.onBegin(true);
            }
        }

        @Override
        public void onProgress(int bytes) {
            if (null != listener) {
                listener.onProgress(true, bytes);
            }
        }

        @Override
        public void onParserFinished() {

        }

        @Override
        public void onDownloadFinished(String filepath) {
            // A null or empty path is treated as a failure and reported as error -20002 through
            // onError, which also clears the md5.
            if (TextUtils.isEmpty(filepath)) {
                onError(-20002);
                return;
            }
            // Removing the md5 lets the same resource be requested again.
            downloadingMd5s.remove(md5);
            if (listener != null) {
                listener.onFinish(true, filepath);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (null != listener) {
                listener.onError(true, errorCode);
            }
            downloadingMd5s.remove(md5);
        }

    }

    public void cancelDownloadTaskWithPkgList(String[] packageNameList) {
        // A null or empty list is ignored; otherwise both the external provider, when available,
        // and the native downloader get the cancel.
        if (null == packageNameList || packageNameList.length == 0) {
            return;
        }
        if (isExtDownloaderAvailable()) {
            downloadProvider.cancelDownloadTaskWithPkgList(packageNameList);
        }
        ParsJNI.cancelDownloadTaskWithPkgList(packageNameList);
    }

    public void cancelAllDownloadTask() {
        if (isExtDownloaderAvailable()) {
            downloadProvider.cancelAllDownloadTask();
        }
        ParsJNI.cancelAllDownloadTask();
    }

    public void downloadResource(String packageName, String url, String bundleType, int resourceType, String ver,
                          String md5, int size, DownloadListener listener, boolean concurrent) {

        // Only RESOURCE_TYPE_BUNDLE (1) can take the external path; manifests always go to the
        // native downloader.
        if (isExtDownloaderAvailable() && resourceType == ParsJNI.RESOURCE_TYPE_BUNDLE) {
            if (downloadingMd5s.contains(md5)) {
                ParsLogUtils.log("repeat download packageName=" + packageName + ",md5=" + md5 + ",ver=" + ver);
                return;
            }
            DownloadListenerWrapper listenerWrapper =
                    new DownloadListenerWrapper(packageName, url, bundleType, resourceType, ver, md5, size, listener);
            ParsDownloadItem.Builder builder = new ParsDownloadItem.Builder();
            builder.packageName(packageName).url(url).bundleType(bundleType).resourceType(resourceType).ver(ver).md5(md5).size(size);
            // The md5 is recorded before the provider is called, so a duplicate request made
            // during the call is already rejected.
            downloadingMd5s.add(md5);
            boolean downloaded = downloadProvider.downloadResource(builder.build(), listenerWrapper);
            ParsLogUtils.log("DownloadService downloadResource bn=" + packageName + ",ext_dl=" + downloaded);
            // When the provider accepts, an "ext_dl" = "1" stat is committed for the package.
            // Otherwise the request falls through to ParsJNI with the caller's own listener, whose
            // seven-argument overload sends size 0.
            if (downloaded) {
                PackageStat.getPackageStat(packageName).addStat("ext_dl", "1");
                PackageStat.getPackageStat(packageName).commit();
                return;
            }
        }
        ParsJNI.downloadResource(packageName, url, bundleType, resourceType, ver, md5, listener);
    }

    public void setDownloadProvider(IDownloadProvider provider){
        this.downloadProvider = provider;
    }

    public void setEnableExtDownloader(boolean enable) {
        this.extDownloaderEnabled = enable;
    }
    /**
     * True only when a provider has been set and the enabled flag, which defaults to true, has not
     * been turned off.
     */
    public final boolean isExtDownloaderAvailable() {
        return downloadProvider != null && extDownloaderEnabled;
    }
}
