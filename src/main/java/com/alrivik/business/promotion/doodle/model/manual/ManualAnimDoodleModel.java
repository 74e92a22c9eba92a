/*
 * Sets, stores and clears a doodle chosen by hand rather than served by the CMS. setDoodle
 * downloads a lottie zip and an optional replacement picture in parallel, unpacks the zip, writes
 * the picture (or a set of light and dark files) into its common, night and wallpaper folders, and
 * turns the folder paths into an AnimDoodleData. That data is then saved through
 * ManualDoodleDataSaver and sent to the caller's callback and the change listener on the main
 * thread. Every public entry point first disposes the running pipeline, whose dispose hook reports
 * -1 to that earlier caller, so only the latest request can finish.
 */
package com.alrivik.business.promotion.doodle.model.manual;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.uc.quark.OnStateChangeListener;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.personalise.model.DoodleReplaceData;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.services.cms.CmsUtils;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 手动设置的涂鸦管理
 * 下载并解压 lottie 资源，替换自定义图片后将涂鸦数据保存到本地
 */
public class ManualAnimDoodleModel {
    /**
     * Receives the newly applied doodle, or null when the manual doodle is cleared; it is called
     * before or after the request callback depending on the path.
     */
    public interface IManualChangeListener {
        void onManualSetChange(AnimDoodleData doodleData);
    }

    /**
     * Only one listener is kept; setChangeListener replaces the previous one.
     */
    private IManualChangeListener changeListener;

    /**
     * Holds the single saved manual doodle; passing null to saveDoodle removes it.
     */
    private final ManualDoodleDataSaver saver;
    /**
     * Subscription of the running setDoodle or applyReplaceDoodle pipeline, set in onSubscribe and
     * reset only in onComplete, so after an error it still points at the finished stream.
     */
    private Disposable disposable;
    /**
     * Subscription of the running clearDoodle stream.
     */
    private Disposable loadDisposable;
    private ManualAnimDoodleModel() {
        saver = new ManualDoodleDataSaver();
    }
    /**
     * Lazy holder idiom: the instance is created when Holder is first loaded, and class loading
     * makes this thread safe.
     */
    public static ManualAnimDoodleModel getInstance() {
        return Holder.get();
    }
    private static class Holder {
        private static final ManualAnimDoodleModel INSTANCE = new ManualAnimDoodleModel();

        static ManualAnimDoodleModel get() {
            return INSTANCE;
        }
    }

    /**
     * A saved doodle whose end time is before the current CMS time is deleted from storage here,
     * so an expired doodle is returned once as null and never again.
     */
    public AnimDoodleData2 getCachedDoodle() {
        AnimDoodleData doodleData = saver.getSavedDoodle();
        if (doodleData != null && doodleData.getEndTime() < CmsUtils.getCurrentTime()) {
            saver.saveDoodle(null);
            doodleData = null;
        }
        return doodleData != null ? new AnimDoodleData2(doodleData) : null;
    }

    /**
     * Same as setDoodle without the type check, so the result is saved inside the pipeline before
     * the callback runs.
     */
    public void requestDoodle(@NonNull ManualDoodleData data, @NonNull CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) {
        setDoodle(false, data, cmsDataCallBack);
    }

    /**
     * The image argument becomes the DownloadResult's dir, so it must be an already unpacked
     * lottie folder holding common/data.json and common/images; nothing is downloaded here. The
     * light and dark maps from replaceData take the custom-files branch of copyCustomImage. A null
     * replaceData gets -1 right away, after the previous pipeline has already been disposed.
     */
    public void applyReplaceDoodle(@NonNull ManualDoodleData data, File image, DoodleReplaceData replaceData, @NonNull CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) {
        disposeAll();
        if (replaceData == null) {
            cmsDataCallBack.onResult(-1, null);
            return;
        }
        DownloadResult downloadResult = new DownloadResult(
                image, replaceData.getLightFiles(), replaceData.getDarkFiles(), replaceData.getUrlFiles(), replaceData.getResIdList(), data);
        // Copying and saving run on the background executor; only the observer methods run on the
        // main thread.
        copyImages(downloadResult)
                .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false))
                .map(files -> buildDataFromFilesEdit(data, files))
                .map(this::saveAnimDataEdit)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> dispatchDisposeEdit(cmsDataCallBack))
                .subscribe(new Observer<AnimDoodleData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logDebug("on onSubscribe " + d);
                        // Stored so that the next call to disposeAll can cancel this pipeline.
                        disposable = d;
                    }

                    @Override
                    public void onNext(AnimDoodleData animDoodleData) {
                        logDebug("on next ");
                        cmsDataCallBack.onResult(0, animDoodleData);
                        if (changeListener != null) {
                            changeListener.onManualSetChange(animDoodleData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logDebug("on onError : " + e.getMessage());
                        DoodleULog.logInfo("onError : " + e.getMessage());
                        cmsDataCallBack.onResult(-1, null);
                    }

                    @Override
                    public void onComplete() {
                        logDebug("on onComplete ");
                        disposable = null;
                    }
                });
    }

    /**
     * With checkType true, the doodle is saved only after it passes the type limit in onNext; with
     * false it is saved in the map step on the background thread. The lottie stream fails when
     * file_url is empty, and because zip waits for both sources and errors are not delayed, that
     * failure ends the whole request with -1. A missing replace_img still gives an empty image
     * result, not an error.
     */
    public void setDoodle(boolean checkType, @NonNull ManualDoodleData data, @NonNull CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) {
        disposeAll();
        Observable<Optional<File>> animDownload = downloadLottieZip(data).subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false));
        String replaceUrl = data.replace_img;
        // The picture is stored under its URL's hash code, so the same URL always maps to the same
        // local file name.
        String replacePicName = replaceUrl != null ? (data.replace_img.hashCode() + ".png") : null;
        Observable<Optional<File>> imgDownload = downloadFile(replaceUrl, replacePicName);
        // Zip pairs the single item from each download stream; each stream emits exactly one
        // Optional, so exactly one DownloadResult is built.
        Observable.zip(
                animDownload, imgDownload,
                (lottieResult, imageResult) -> combineDownloadResult(data, lottieResult, imageResult),
                false)
                .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false))
                .flatMap(this::copyImages)
                .map(files -> buildDataFromFiles(data, files))
                .map(animDoodleData -> checkType ? animDoodleData : saveAnimData(animDoodleData))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> dispatchDispose(cmsDataCallBack))
                .subscribe(new Observer<AnimDoodleData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logDebug("on onSubscribe " + d);
                        disposable = d;
                    }

                    @Override
                    public void onNext(AnimDoodleData animDoodleData) {
                        logDebug("on next ");
                        if (checkType) {
                            // The doodle is rejected when the limit is not empty, not "0", and
                            // neither "1" with HomeChineseManager enabled nor "2" with it
                            // disabled. For example "1" passes only while it is enabled, "2" only
                            // while it is disabled, and any other value such as "3" is always
                            // rejected.
                            if (!TextUtils.isEmpty(data.doodleTypeLimit) && !TextUtils.equals(data.doodleTypeLimit, "0")
                                    && (!TextUtils.equals(data.doodleTypeLimit, "1") || !HomeChineseManager.INSTANCE.isEnabled())
                                    && (!TextUtils.equals(data.doodleTypeLimit, "2") || HomeChineseManager.INSTANCE.isEnabled())) {
                                DoodleULog.logInfo("ManualAnimDoodleModel onNext doodle type limit");
                                cmsDataCallBack.onResult(-1, null);
                                return;
                            } else {
                                DoodleULog.logInfo("ManualAnimDoodleModel onNext");
                                saver.saveDoodle(animDoodleData);
                                // Stores the limit and series joined by an underscore; a null
                                // limit is written as "0", so a doodle in series S with no limit
                                // is stored as "0_S".
                                SharedPreferencesUtil.putString(ContextManager.getApplicationContext(), "CCB980D06D447B10", "sp_custom_doodle_type_limit", ((data.doodleTypeLimit != null ? data.doodleTypeLimit : "0") + "_") + animDoodleData.mSeries);
                                if (changeListener != null) {
                                    changeListener.onManualSetChange(animDoodleData);
                                }
                                cmsDataCallBack.onResult(0, animDoodleData);
                            }
                        } else {
                            if (changeListener != null) {
                                changeListener.onManualSetChange(animDoodleData);
                            }
                            cmsDataCallBack.onResult(0, animDoodleData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logDebug("on onError : " + e.getMessage());
                        // Unlike applyReplaceDoodle, this error is not written to DoodleULog.
                        cmsDataCallBack.onResult(-1, null);
                    }

                    @Override
                    public void onComplete() {
                        logDebug("on onComplete ");
                        disposable = null;
                    }
                });
    }

    /**
     * Checks the doodle the user set: one whose unpacked files are gone is cleared (the callback is
     * then clearDoodle's); otherwise the callback gets 0 and the saved doodle, or -1 when none is
     * saved.
     */
    public void checkAndRepair(@NonNull CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) {
        AnimDoodleData saved = saver.getSavedDoodle();
        if (saved == null) {
            cmsDataCallBack.onResult(-1, null);
        } else if (!TextUtils.isEmpty(saved.mAnimDataPath) && !new File(saved.mAnimDataPath).exists()) {
            clearDoodle(cmsDataCallBack);
        } else {
            cmsDataCallBack.onResult(0, saved);
        }
    }

    public void saveDoodle(AnimDoodleData doodleData) {
        saver.saveDoodle(doodleData);
    }

    /**
     * Runs synchronously on the calling thread, since no scheduler is set, so the callback has
     * fired by the time this method returns.
     */
    public void clearDoodle(@NonNull CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) {
        disposeAll();
        // The single empty string only exists to push one item through the map step that deletes
        // the saved doodle.
        Observable.fromArray(new String[]{""})
                .map(this::clearSavedData)
                .doOnDispose(() -> dispatchClearDispose(cmsDataCallBack))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        if (changeListener != null) {
                            // The listener is told the doodle is gone on both success and error,
                            // so it does not keep showing a doodle that may already be deleted.
                            changeListener.onManualSetChange(null);
                        }
                        cmsDataCallBack.onResult(0, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (changeListener != null) {
                            changeListener.onManualSetChange(null);
                        }
                        cmsDataCallBack.onResult(-1, null);
                    }

                    @Override
                    public void onComplete() {
                        loadDisposable = null;
                    }
                });
    }

    /**
     * Passes its input through unchanged; only the delete is wanted.
     */
    private String clearSavedData(String s) throws Exception {
        saver.saveDoodle(null);
        return s;
    }

    private static void dispatchClearDispose(CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) throws Exception {
        logDebug("on dispose");
        cmsDataCallBack.onResult(-1, null);
    }

    /**
     * The fields are not set to null here; they are replaced when the next stream subscribes.
     */
    private void disposeAll() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    /**
     * The zip is saved as the URL's hash code plus ".zip" and then unpacked into a folder named
     * after the same hash, so repeated requests for one URL reuse the same paths.
     */
    private Observable<Optional<File>> downloadLottieZip(@NonNull ManualDoodleData doodleData) {
        String downloadUrl = doodleData.file_url;
        if (TextUtils.isEmpty(downloadUrl)) {
            return Observable.error(new Throwable("lottie download url empty"));
        }
        return downloadFile(downloadUrl, downloadUrl.hashCode() + ".zip")
                .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false))
                .flatMap(optional -> onZipDownloaded(doodleData, optional));
    }

    private String getLottieRootDir() {
        return PathConfig.getMainDirectoryFile() + "/manual_lottie/";
    }

    private Observable<Optional<File>> downloadFile(String url, String fileName) {
        return Observable.create(emitter -> startDownload(url, fileName, emitter));
    }

    /**
     * For example, a URL whose hashCode is 42 is unpacked into the lottie root plus "/42"; an
     * empty URL gives an empty string.
     */
    private String buildUnzipDir(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return getLottieRootDir() + "/" + url.hashCode();
    }

    /**
     * An empty Optional from the download becomes an error here, which ends the zip in setDoodle
     * with -1.
     */
    private ObservableSource onZipDownloaded(ManualDoodleData doodleData, Optional<File> optional) throws Exception {
        if (!optional.isPresent()) {
            return Observable.error(new Throwable("download error"));
        }
        return unzipAsync(doodleData.file_url, optional.get());
    }

    /**
     * The unpacking runs when subscribed, on whatever thread the upstream download delivered its
     * result.
     */
    private Observable<Optional<File>> unzipAsync(@NonNull String url, File zipFile) {
        return Observable.fromCallable(() -> unzipFile(url, zipFile));
    }

    /**
     * Deletes the zip after unpacking whether or not the folder appeared. A missing zip, a missing
     * folder or any exception gives an empty Optional instead of an error; the exception also goes
     * to Should.fail.
     */
    private Optional<File> unzipFile(String url, File zipFile) throws Exception {
        String unzipDir = buildUnzipDir(url);
        try {
            if (zipFile != null && FileUtils.exists(zipFile.getAbsolutePath())) {
                ZipUtil.unzip(zipFile.getAbsolutePath(), unzipDir);
                FileUtils.delete(zipFile);
                if (FileUtils.exists(unzipDir)) {
                    logDebug("unzip success  " + unzipDir);
                    return Optional.ofNullable(new File(unzipDir));
                }
            } else {
                return Optional.ofNullable(null);
            }
        } catch (Throwable t) {
            Should.fail();
        }
        return Optional.ofNullable(null);
    }

    public static void logDebug(String msg) {
        Log.e("Manual_Doodle", Thread.currentThread().getName() + "  " + msg);
    }

    /**
     * States other than -1 and -3 (such as progress) are ignored, so the stream stays open until
     * the task finishes or fails. A finished task whose file is missing is reported the same way
     * as a failure.
     */
    private static void onDownloadState(ObservableEmitter<Optional<File>> emitter, String expectUrl, QuarkDownloadTask task, int state, long downloadSize, long totalSize) {
        logDebug("download status " + state);
        // -3: 下载完成, -1: 下载失败
        if (state == -1 || state == -3) {
            if (state == -3) {
                File file = new File(task.getPath());
                if (file.exists()) {
                    logDebug(" -- " + emitter + " download success " + expectUrl + " -- ");
                    // Failure is reported as an empty Optional rather than onError, so callers
                    // decide whether a missing file is fatal.
                    emitter.onNext(Optional.ofNullable(file));
                    emitter.onComplete();
                    return;
                }
            }
            logDebug("download error " + expectUrl);
            emitter.onNext(Optional.ofNullable(null));
            emitter.onComplete();
        }
    }

    /**
     * An empty URL or file name completes at once with an empty Optional; that is how setDoodle
     * treats a doodle without a replacement picture.
     */
    private void startDownload(String url, String fileName, ObservableEmitter<Optional<File>> emitter) throws Exception {
        logDebug(emitter + " start download  " + url);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            emitter.onNext(Optional.ofNullable(null));
            emitter.onComplete();
            return;
        }
        // The root path already ends with a slash, so the file name is appended directly.
        String downloadPath = getLottieRootDir() + fileName;
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("biz_type", "doodle");
        QuarkDownloadRequest request = new QuarkDownloadRequest.Builder()
                .path(downloadPath)
                .url(url)
                .title("" + url.hashCode())
                .refUrl(url)
                .isSilent(true)
                .isRename(true)
                .extraMap(extraMap)
                .build();
        OnStateChangeListener listener = (task, state, downloadSize, totalSize) -> {
            onDownloadState(emitter, url, task, state, downloadSize, totalSize);
        };
        QuarkDownloader.getInstance().createTask(request)
                .addOnStateChangeListener(listener)
                .start();
    }


    /**
     * Runs copyCustomImage when subscribed and emits the four output files, or an error if the
     * folder layout or a copy is wrong.
     */
    private Observable<File[]> copyImages(@NonNull DownloadResult downloadResult) {
        return Observable.create(emitter -> copyCustomImage(downloadResult, emitter));
    }

    /**
     * Absent results become null fields; isValid later rejects a null dir and, when a replace name
     * is set, a null image.
     */
    private static DownloadResult combineDownloadResult(ManualDoodleData data, Optional<File> lottieResult, Optional<File> imageResult) throws Exception {
        File dir = null;
        File image = null;
        if (lottieResult.isPresent()) {
            dir = lottieResult.get();
        }
        if (imageResult.isPresent()) {
            image = imageResult.get();
        }
        return new DownloadResult(dir, image, data.replace_path, data);
    }

    /**
     * Expects the unpacked folder to hold common/data.json and common/images; night and wallpaper
     * folders are optional. The emitter ignores onComplete after onError, so each failure branch
     * ends the stream with the error only.
     */
    private void copyCustomImage(DownloadResult downloadResult, ObservableEmitter<File[]> emitter) throws Exception {
        logDebug("start copy custom image");
        if (!downloadResult.isValid()) {
            emitter.onError(new Throwable("copy custom image to lottie dir error : input file list error "));
            emitter.onComplete();
            return;
        }
        File lottieDir = downloadResult.dir;
        File replaceImage = downloadResult.image;
        String replacePicPath = downloadResult.replaceName;
        File commonDir = new File(lottieDir.getAbsolutePath() + "/common");
        File nightDir = new File(lottieDir.getAbsolutePath() + "/night");
        File wallpaperDir = new File(lottieDir.getAbsolutePath() + "/wallpaper");
        File jsonFile = new File(commonDir.getAbsolutePath() + "/data.json");
        File dayImages = new File(commonDir.getAbsolutePath() + "/images");
        File nightImages = new File(nightDir.getAbsolutePath() + "/images");
        File wallpaperImages = new File(wallpaperDir.getAbsolutePath() + "/images");
        logDebug(String.format(Locale.CHINA, " a \n json:%s \n common:%s \n night:%s", jsonFile.getAbsolutePath(), dayImages.getAbsolutePath(), nightImages.getAbsolutePath()));
        if (!jsonFile.exists() || !dayImages.exists()) {
            emitter.onError(new Throwable("copy custom image to lottie dir error : json file not exist error "));
            emitter.onComplete();
            return;
        }
        // The order json, common, night, wallpaper is the index order that createAnimData reads;
        // the night and wallpaper entries are listed even if those folders do not exist.
        File[] outputFiles = new File[] {jsonFile, commonDir, nightDir, wallpaperDir};
        if (downloadResult.hasCustomFiles()) {
            boolean success = copyCustomImages(downloadResult, nightImages, wallpaperImages, commonDir, nightDir, wallpaperDir);
            if (success) {
                emitter.onNext(outputFiles);
                emitter.onComplete();
                return;
            } else {
                emitter.onError(new Throwable("copy custom images to lottie dir error"));
                emitter.onComplete();
                return;
            }
        } else {
            // Without a replace name the unpacked doodle is used as it came.
            if (TextUtils.isEmpty(replacePicPath)) {
                emitter.onNext(outputFiles);
                emitter.onComplete();
                return;
            }
            String commonImageFromPath = replaceImage.getAbsolutePath();
            File newCommonImage = new File(commonDir.getAbsolutePath() + "/" + replacePicPath);
            // The replace name comes from the doodle data; each of the three target paths must
            // resolve inside its folder, so a name like "../x.png" is rejected before any file is
            // written.
            if (!isInsideDir(commonDir, newCommonImage)
                    || !isInsideDir(nightDir, new File(nightDir.getAbsolutePath() + "/" + replacePicPath))
                    || !isInsideDir(wallpaperDir, new File(wallpaperDir.getAbsolutePath() + "/" + replacePicPath))) {
                emitter.onError(new Throwable("copy custom image to lottie dir error : replace path outside lottie dir " + replacePicPath));
                emitter.onComplete();
                return;
            }
            // The day copy passes false as the last argument while the night and wallpaper copies
            // pass true; all three use the width and height from the doodle data.
            boolean success = BitmapSaver.saveBitmap(replaceImage, newCommonImage, downloadResult.data.replace_img_width, downloadResult.data.replace_img_height, false);
            logDebug(String.format(Locale.CHINA, " replace day file %s to %s ", commonImageFromPath, newCommonImage.getAbsolutePath()));
            if (!success) {
                emitter.onError(new Throwable("copy custom image to lottie dir error : save day bitmap error " + newCommonImage));
                emitter.onComplete();
                return;
            }
            // Night and wallpaper copies are made only when that variant ships an images folder;
            // the file is still written at the variant folder plus the replace name.
            if (nightImages.exists()) {
                newCommonImage = new File(nightDir.getAbsolutePath() + "/" + replacePicPath);
                success = BitmapSaver.saveBitmap(replaceImage, newCommonImage, downloadResult.data.replace_img_width, downloadResult.data.replace_img_height, true);
                logDebug(String.format(Locale.CHINA, " replace night file %s to %s ", commonImageFromPath, newCommonImage.getAbsolutePath()));
                if (!success) {
                    emitter.onError(new Throwable("copy custom image to lottie dir error : transform night bitmap error " + newCommonImage));
                    emitter.onComplete();
                    return;
                }
            }
            if (wallpaperImages.exists()) {
                newCommonImage = new File(wallpaperDir.getAbsolutePath() + "/" + replacePicPath);
                success = BitmapSaver.saveBitmap(replaceImage, newCommonImage, downloadResult.data.replace_img_width, downloadResult.data.replace_img_height, true);
                logDebug(String.format(Locale.CHINA, " replace night file %s to %s ", commonImageFromPath, newCommonImage.getAbsolutePath()));
                if (!success) {
                    emitter.onError(new Throwable("copy custom image to lottie dir error : transform night bitmap error " + newCommonImage));
                    emitter.onComplete();
                    return;
                }
            }
            emitter.onNext(outputFiles);
            emitter.onComplete();
        }
    }

    /**
     * Fails at once when there are no light files. Listed resource files are deleted from common
     * and, if it has images, from night before copying, so that removed files do not stay behind.
     * Any exception during delete or copy returns false, which copyCustomImage turns into an
     * error.
     */
    private boolean copyCustomImages(DownloadResult result, File nightImages, File wallpaperImages, File commonDir, File nightDir, File wallpaperDir) {
        if (result.lightFiles == null || result.lightFiles.isEmpty()) {
            return false;
        }
        Map<String, File> source = result.lightFiles;
        Map<String, File> darkSource = result.darkFiles;
        boolean needCopyNightAndWallpaper = darkSource != null && !darkSource.isEmpty();
        boolean hasNightAssetDir = nightImages.exists();
        try {
            deleteFiles(commonDir, result.resIdList);
            if (hasNightAssetDir) {
                deleteFiles(nightDir, result.resIdList);
            }
            if (ResHelper.isWallpaperSkin()) {
                // 根据亮度选择亮色或暗色素材
                double luminance = result.data.getLuminance();
                // Above 0.5 the light set is kept; from just above 0 to 0.5 the dark set is used;
                // at 0 or below the choice follows the wallpaper, dark unless it is light. For
                // example 0.8 keeps light, 0.3 picks dark, and 0 with a dark wallpaper picks dark.
                if (!(luminance > 0.5) && ((luminance <= 0.5 && luminance > 0) || !ResHelper.isLightWallpaper())) {
                    // If the dark map is null, copyAllFiles copies nothing into common and the
                    // method still returns true.
                    source = darkSource;
                }
                copyAllFiles(source, commonDir);
                if (needCopyNightAndWallpaper && hasNightAssetDir) {
                    // The night folder always receives the dark set, whichever set common got; the
                    // wallpaper folder is never written on this path.
                    copyAllFiles(darkSource, nightDir);
                }
            } else {
                if (!ResHelper.isDayMode()) {
                    source = darkSource;
                }
                copyAllFiles(source, commonDir);
                if (needCopyNightAndWallpaper && hasNightAssetDir) {
                    copyAllFiles(darkSource, nightDir);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void copyFile(File file, File dir, String fileName) throws Exception {
        // The name is appended without a separator, so map keys must start with one, as in
        // "/images/a.png"; the inside-folder check then rejects keys that climb out through "..".
        File target = new File(dir + fileName);
        if (!isInsideDir(dir, target)) {
            throw new IOException("target outside dir: " + fileName);
        }
        FileUtil.copy(file, target);
    }

    /**
     * The trailing separator makes the folder itself and siblings sharing its prefix fail: with
     * dir /a/common, the target /a/common2/x is outside and /a/common/x is inside. Both paths are
     * canonical, so symbolic links and ".." are resolved first.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    private void copyAllFiles(Map<String, File> filesMap, File targetDir) throws Exception {
        if (filesMap == null) {
            return;
        }
        for (String fileName : filesMap.keySet()) {
            copyFile(filesMap.get(fileName), targetDir, fileName);
        }
    }

    /**
     * Like copyFile, names are appended without a separator; a name that resolves outside the
     * folder or cannot be resolved is skipped rather than failing the copy.
     */
    private void deleteFiles(File targetDir, List<String> fileList) {
        if (CollectionUtil.isEmpty(fileList)) {
            return;
        }
        for (String fileName : fileList) {
            File target = new File(targetDir + fileName);
            try {
                if (!isInsideDir(targetDir, target)) {
                    continue;
                }
            } catch (IOException e) {
                continue;
            }
            FileUtils.delete(target);
        }
    }

    private AnimDoodleData buildDataFromFiles(ManualDoodleData data, File[] files) throws Exception {
        return createAnimData(data, files);
    }

    private AnimDoodleData saveAnimData(AnimDoodleData animDoodleData) throws Exception {
        logDebug("save data to local ");
        saver.saveDoodle(animDoodleData);
        return animDoodleData;
    }

    /**
     * Reports -1 to the caller whose setDoodle pipeline was disposed before it finished.
     */
    private void dispatchDispose(CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) throws Exception {
        logDebug("on dispose " + disposable);
        cmsDataCallBack.onResult(-1, null);
    }

    private AnimDoodleData buildDataFromFilesEdit(ManualDoodleData data, File[] files) throws Exception {
        return createAnimData(data, files);
    }

    private AnimDoodleData saveAnimDataEdit(AnimDoodleData animDoodleData) throws Exception {
        logDebug("save data to local ");
        saver.saveDoodle(animDoodleData);
        return animDoodleData;
    }

    private void dispatchDisposeEdit(CmsUtils.IDataCallBack<AnimDoodleData> cmsDataCallBack) throws Exception {
        logDebug("on dispose " + disposable);
        cmsDataCallBack.onResult(-1, null);
    }

    public void setChangeListener(IManualChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Reads the four files by index in the order copyCustomImage builds them; that method never
     * leaves a slot null. Data type "2", start time 1 and mFrom 1 are fixed for every manual
     * doodle. A zero trigger type in the data becomes 2, and with no data info the size and play
     * fields keep their defaults. The hardware flag comes from the CMS switch, default true.
     */
    private AnimDoodleData createAnimData(ManualDoodleData doodleData, File[] files) {
        File file_path = files[0];
        File bacground_path = files[1];
        File background_path_for_night = files[2];
        File wallpaper_path_for_night = files[3];
        AnimDoodleData mAnimDoodleData = new AnimDoodleData();
        mAnimDoodleData.setDataType("2");
        mAnimDoodleData.setStartTime(1);
        mAnimDoodleData.setEndTime(doodleData.end_time);
        mAnimDoodleData.mAnimDataPath = file_path.getAbsolutePath();
        mAnimDoodleData.mImagePath = bacground_path != null ? bacground_path.getAbsolutePath() : null;
        mAnimDoodleData.mImageNightPath =  background_path_for_night != null ? background_path_for_night.getAbsolutePath() : null;
        mAnimDoodleData.mImageWallpaperPath =  background_path_for_night != null ? wallpaper_path_for_night.getAbsolutePath() : null;
        mAnimDoodleData.mLinkUrl = doodleData.url;
        mAnimDoodleData.mFrom = 1;
        DataInfo data = doodleData.dataInfo;
        if (!(data == null)) {
            mAnimDoodleData.mFillWidth = data.fill_width;
            mAnimDoodleData.mInDensity = data.in_density;
            mAnimDoodleData.mLoopTimes = data.loop_times;
            mAnimDoodleData.mHeight = data.size_height;
            mAnimDoodleData.mWidth = data.size_width;
            mAnimDoodleData.mPlayTimes = data.play_times;
            mAnimDoodleData.mTriggrType = data.triggr_type != 0 ? data.triggr_type : 2;
            mAnimDoodleData.mInsetBottom = data.inset_bottom;
            mAnimDoodleData.mSeries = data.series;
        }
        mAnimDoodleData.mUseHardware = CMSServiceUtil.getBoolean("cms_manual_doodle_usehardware_switch", true);
        return mAnimDoodleData;
    }

    /**
     * Carries either a downloaded lottie folder with one replacement picture, or a folder with
     * light and dark file maps; hasCustomFiles tells which constructor was used.
     */
    public static class DownloadResult {
        final File dir;
        final ManualDoodleData data;
        File image;
        String replaceName;
        Map<String, File> lightFiles;
        Map<String, File> darkFiles;
        Map<String, File> urlFiles;
        List<String> resIdList;

        /**
         * True only for the second constructor, and only when it was given a non-null light map;
         * copyCustomImages still rejects an empty one.
         */
        public boolean hasCustomFiles() {
            return lightFiles != null;
        }

        /**
         * The second constructor leaves the replace name null, so there only the folder is
         * checked.
         */
        public boolean isValid() {
            return dir != null && dir.exists() && (TextUtils.isEmpty(replaceName) || (image != null && image.exists()));
        }

        DownloadResult(File dir, File image, String replaceName, @NonNull ManualDoodleData data) {
            this.dir = dir;
            this.image = image;
            this.replaceName = replaceName;
            this.data = data;
        }

        DownloadResult(File dir, Map<String, File> lightFiles,  Map<String, File> darkFiles, Map<String, File> urlFiles, List<String> resIdList, @NonNull ManualDoodleData data) {
            this.dir = dir;
            this.lightFiles = lightFiles;
            this.darkFiles = darkFiles;
            this.urlFiles = urlFiles;
            this.resIdList = resIdList;
            this.data = data;
        }
    }
}
