/*
 * Keeps the current toolbar Lottie operation config from CMS and makes sure its Lottie zip is
 * downloaded and unpacked on disk. getInstance returns one lazily built instance. Its init runs
 * once, triggered by getData or isEnabled: it reads the stored multi-data config, copies timing,
 * icon paths and priority into the first entry, calls startDownloadTask and registers for updates,
 * and onMultiDataChanged repeats those steps for every later push. startDownloadTask either reuses
 * a folder recorded in process-safe shared preferences or hands downloadResource to a worker
 * thread, which fetches, checks and unzips the archive and then records the url. The registered
 * callback, if set, gets onLoadResourceComplete on the main thread.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.ulog.ULog;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.io.IOUtils;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HomeToolBarOperationCMSModel implements MultiDataConfigListener<HomeToolBarOperationCMSData> {

    /**
     * When InstrumentAPI.support accepts this flag for a slot, the public methods and
     * startDownloadTask hand the call to surgeon$dispatch and skip their own bodies.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "HomeToolBarLottieCMS";
    /**
     * Holds the first entry of the latest config and is replaced wholesale by init or
     * onMultiDataChanged. The download worker reads it again before posting, so a result for a url
     * the config no longer names is dropped.
     */
    private HomeToolBarOperationCMSData data;
    /**
     * Ensures the CMS read and listener registration happen once, even when getData and isEnabled
     * race on first use.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * When this is null, no completion is posted, and in the cached branch lottieDestPath is also
     * left as it was.
     */
    private HomeToolbarLottieCallback callback;

    static {
        ReportUtil.addClassCallTime(873855374);
        ReportUtil.addClassCallTime(372197294);
    }


    /**
     * InstanceHolder is loaded on the first call, which builds the single instance, and JVM class
     * initialization makes that construction happen once across threads.
     */
    public static HomeToolBarOperationCMSModel getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (HomeToolBarOperationCMSModel) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * startDownloadTask posts this to the main thread when the archive is already unpacked, and it
     * passes the current data, whose lottieDestPath was set just before posting.
     */
    private void notifyCachedResourceReady(long start){
        new StringBuilder().append("startDownloadTask onLoadResourceComplete:").append(System.currentTimeMillis() - start);
        this.callback.onLoadResourceComplete(data);
    }

    /**
     * downloadResource posts this after a fresh unzip. It reads this.data when it runs, so a
     * config pushed in between would be what the callback receives.
     */
    private void notifyDownloadComplete(long start){
        new StringBuilder().append("startDownloadTask onLoadResourceComplete:").append(System.currentTimeMillis() - start);
        this.callback.onLoadResourceComplete(data);
    }

    /**
     * Both paths are canonicalized, so ".." segments resolve before comparing. Adding the
     * separator stops a sibling folder that shares the prefix from matching, e.g. base /a/res does
     * not accept /a/resx/f. The name "../x" on /a/res gives /a/x, which fails both tests.
     */
    private static boolean isInsideFolder(File folder, String name) throws IOException {
        String base = folder.getCanonicalPath();
        String target = new File(folder, name).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * Refuses the whole archive if any entry name resolves outside folder, and an empty archive
     * passes. The ZipFile is closed in finally, including on the early false return.
     */
    private static boolean zipEntriesInsideFolder(String zipPath, File folder) throws IOException {
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (!isInsideFolder(folder, entries.nextElement().getName())) {
                    return false;
                }
            }
            return true;
        } finally {
            zipFile.close();
        }
    }

    /**
     * Runs on a ThreadManager worker. Each failure path logs and returns without writing the cache
     * record, so the next startDownloadTask tries again. cacheUrls is the record already stripped
     * of this url.
     */
    private void downloadResource(String downloadTaskUrl, String fileName, String cacheUrls,long start){
        // 没有网络，直接打点并退出
        if (!NetworkUtil.isNetworkAvailable()) {
            ULog.i(TAG, "startDownloadTask no_network");
            return;
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            HttpResponse response = Http.get(downloadTaskUrl).execute();
            if (response == null || response.error() != HttpException.OK || response.responseBody() == null) {
                ULog.i(TAG, "startDownloadTask connect_error");
                return;
            }

            // The folder is derived from the url, and the cached branch of startDownloadTask makes
            // the same call to find it again.
            String resFileFolder = HomeToolBarLottieFileUtil.getLottieFilePath("cms_quark_toolbar_operation",downloadTaskUrl);;
            String destFIlePath = resFileFolder + File.separator + fileName;
            File desFileFolder = new File(resFileFolder);
            if (!desFileFolder.exists()) {
                boolean mkFile = desFileFolder.mkdirs();
                if (!mkFile){
                    ULog.i(TAG, "startDownloadTask request before, mkdirs error");
                }
            }

            // The name comes from the url. It must be non-empty, resolve inside the folder and not
            // be the folder itself, so "." or "x/.." are refused and the write below stays inside
            // the folder.
            if (fileName == null || fileName.isEmpty() || !isInsideFolder(desFileFolder, fileName)
                    || new File(destFIlePath).getCanonicalPath().equals(desFileFolder.getCanonicalPath())) {
                ULog.i(TAG, "startDownloadTask invalid_file_name");
                return;
            }

            // A failed delete is only logged, and FileOutputStream then truncates the existing
            // file anyway.
            File desFile = new File(destFIlePath);
            if (desFile.exists()) {
                boolean result = desFile.delete();
                if (!result) {
                    ULog.i(TAG, "startDownloadTask request before, delete error");
                }
            }
            inputStream = response.responseBody().syncBodyStream();
            // Copies the body in 2048-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[2048];
            int cnt;
            fileOutputStream = new FileOutputStream(desFile);
            while ((cnt = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, cnt);
            }
            fileOutputStream.flush();

            // ZipUtil only runs on archives whose every entry name resolves inside the folder.
            if (!zipEntriesInsideFolder(destFIlePath, desFileFolder)) {
                ULog.i(TAG, "startDownloadTask invalid_zip_entry");
                return;
            }

            long unzipStart = System.currentTimeMillis();
            ZipUtil.unzip(destFIlePath, resFileFolder);

            // The url is added only after unzip returns, so an exception earlier leaves it out of
            // the record. The record is the stripped string with this url appended and no
            // separator, and startDownloadTask later tests it with contains.
            ProcessSafeSPUtil.putString(ContextManager.getContext(), "1C2D8428FF9385EB",
                    "198F56D9AD3984E7", cacheUrls + downloadTaskUrl);

            ULog.i(TAG, "startDownloadTask unzip completed:" + (System.currentTimeMillis() - unzipStart));

            // Written on the worker thread before the post, only when the current config still
            // has this url, so the main-thread callback reads the new path.
            HomeToolBarOperationCMSData current = this.data;
            if (current != null && TextUtils.equals(current.lottieUrl, downloadTaskUrl)) {
                current.lottieDestPath = resFileFolder;
                if(callback != null){
                    ThreadManager.postToMain(()->notifyDownloadComplete(start));
                }
            }
        } catch (Exception e) {
            // Any exception thrown in the try lands here, and because the record is written only
            // after unzip, this url then stays unrecorded and will be fetched again.
            ULog.i(TAG, "startDownloadTask error:" + e);
        } finally {
            // Both streams are closed here on every path, including the early returns after they
            // were opened.
            IOUtils.closeInputStream(inputStream);
            IOUtils.closeOutputStream(fileOutputStream);
        }
    }


    /**
     * Chooses between reusing the unpacked folder and downloading. The cache check is a substring
     * test on one concatenated string: with the record "u1u2", the url "u1" counts as cached.
     */
    private void startDownloadTask(){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        ULog.i(TAG, "startDownloadTask, current thread:" + Thread.currentThread());
        long start = System.currentTimeMillis();
        if (data == null) {
            return;
        }
        String downloadTaskUrl = data.lottieUrl;
        if (TextUtils.isEmpty(downloadTaskUrl)) {
            return;
        }
        System.currentTimeMillis();
        String cacheUrls = ProcessSafeSPUtil.getString(ContextManager.getContext(),
                "1C2D8428FF9385EB", "198F56D9AD3984E7", "");

        // The folder's contents are not checked in this branch and no network request is made.
        if (cacheUrls != null && cacheUrls.contains(downloadTaskUrl)) {
            //无需下载
            ULog.i(TAG, "startDownloadTask already_exist");
            if(callback != null){
                this.data.lottieDestPath = HomeToolBarLottieFileUtil.getLottieFilePath("cms_quark_toolbar_operation",downloadTaskUrl);
                ThreadManager.postToMain(()->notifyCachedResourceReady(start));
            }
            return;
        }

        // The empty default lets downloadResource refuse the url when no file name can be derived.
        String fileName = MimeUtils.getFileNameFromUrl(downloadTaskUrl, "");
        // Removing the url and saving the record before the download starts means an interrupted
        // or failed download is retried on the next config.
        cacheUrls = cacheUrls == null ? "" : cacheUrls.replace(downloadTaskUrl,"");
        ProcessSafeSPUtil.putString(ContextManager.getContext(), "1C2D8428FF9385EB", "198F56D9AD3984E7", cacheUrls);

        String finalCacheUrls = cacheUrls;
        ULog.i(TAG, "startDownloadTask request before, current thread");
        // The lambda captures local copies, so a later change to data does not change which url is
        // fetched.
        ThreadManager.execute(()->downloadResource(downloadTaskUrl, fileName, finalCacheUrls, start));
    }


    /**
     * The first call may read CMS and start a download through init. It returns null when the
     * config has no entries.
     */
    public HomeToolBarOperationCMSData getData() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (HomeToolBarOperationCMSData) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        init();
        return data;
    }

    public void init() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Only the first caller runs this block and the flag is never reset, so a config that is
        // empty at this point is picked up only later through the listener.
        if (initialized.compareAndSet(false, true)) {
            ULog.i(TAG, "HomeToolBarLottieCMSModel init");
            CMSMultiData<HomeToolBarOperationCMSData> multiData = CMSService.getInstance().getMultiDataConfig("cms_quark_toolbar_operation",
                    HomeToolBarOperationCMSData.class);
            if (multiData != null && multiData.getBizDataList() != null && multiData.getBizDataList().size() > 0) {
                this.data = multiData.getBizDataList().get(0);
                if (this.data != null) {
                    data.endTime = multiData.getEndTime();
                    data.startTime = multiData.getStartTime();
                    // Both paths depend only on the save path and dialogIcon being non-null.
                    if (this.data != null && multiData.getImagePackSavePath() != null && this.data.dialogIcon != null) {
                        this.data.dialogIconPath = multiData.getImagePackSavePath() + File.separator + this.data.dialogIcon;
                        this.data.dialogIconDarkPath = multiData.getImagePackSavePath() + File.separator + this.data.dialogIconDark;
                    }
                    // priority comes from the top-level config JSON. A parse failure is swallowed
                    // and keeps the entry's own value.
                    try {
                        String jsonstring = CMSService.getInstance().getDataConfigJson("cms_quark_toolbar_operation");
                        if (!TextUtils.isEmpty(jsonstring)) {
                            JSONObject jsonObject = JSON.parseObject(jsonstring);
                            data.priority = jsonObject.getString("priority");
                        }
                    } catch (Exception e) {
                    }
                }
                // This also runs when the first entry is null, and startDownloadTask then returns
                // at its null check.
                startDownloadTask();
            }
            // Registration happens whether or not data was found, so later pushes still reach
            // onMultiDataChanged.
            CMSService.getInstance().addMultiDataConfigListener("cms_quark_toolbar_operation", false, this);
        }
    }


    /**
     * Returns true only when enable is exactly "1"; a missing config or a null enable gives false.
     */
    public boolean isEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        init();
        if (data != null) {
            return TextUtils.equals(data.enable, "1");
        }
        return false;
    }

    /**
     * Keeps a single callback and replaces any earlier one.
     */
    public void setCallback(HomeToolbarLottieCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public void onMultiDataChanged(String businessType, CMSMultiData<HomeToolBarOperationCMSData> cmsMultiData, boolean autoRefresh) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, businessType, cmsMultiData, Boolean.valueOf(autoRefresh)});
            return;
        }

        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && cmsMultiData.getBizDataList().size() > 0) {
            this.data = cmsMultiData.getBizDataList().get(0);
            if (this.data != null) {
                this.data.endTime = cmsMultiData.getEndTime();
                this.data.startTime = cmsMultiData.getStartTime();

                if (this.data != null && cmsMultiData.getImagePackSavePath() != null && this.data.dialogIcon != null) {
                    this.data.dialogIconPath = cmsMultiData.getImagePackSavePath() + File.separator + this.data.dialogIcon;
                    this.data.dialogIconDarkPath = cmsMultiData.getImagePackSavePath() + File.separator + this.data.dialogIconDark;
                }

                try {
                    String jsonstring = CMSService.getInstance().getDataConfigJson("cms_quark_toolbar_operation");
                    if (!TextUtils.isEmpty(jsonstring)) {
                        JSONObject jsonObject = JSON.parseObject(jsonstring);
                        data.priority = jsonObject.getString("priority");
                    }
                } catch (Exception e) {
                }
            }
            // A new lottieUrl is downloaded from here. An unchanged one hits the cache record and
            // only posts the callback again.
            startDownloadTask();
        }
    }

    private static class InstanceHolder {
        static HomeToolBarOperationCMSModel instance;

        static {
            ReportUtil.addClassCallTime(1458301611);
            instance = new HomeToolBarOperationCMSModel();
        }
    }

    private HomeToolBarOperationCMSModel() {
    }

    /**
     * Receives the entry on the main thread once its Lottie files are unpacked.
     */
    public interface HomeToolbarLottieCallback{
        void onLoadResourceComplete(HomeToolBarOperationCMSData bizData);
    }

}
