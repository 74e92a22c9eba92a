/*
 * Keeps the editor's effect asset packages in step across four sources: item lists passed in by
 * callers, rows in the asset database, info.json lists bundled in the app's assets, and package
 * files found in per-type download folders. loadAssets and loadFilterTemplates do the merging on
 * the IO pool, first buildAssetInfos and then addLocalPackages, and hand the merged list back on
 * the UI thread. Known packages are passed to installAsset, which registers them with the effect
 * SDK's asset package manager on the UI thread and can then save them to the database and notify
 * observers. downloadAsset fetches new packages through DownloadManager, and DownloadObserver
 * unzips them and feeds them into the same install, save and notify path. One shared instance
 * comes from getInstance.
 */
package com.veltatix.editor.common.asset;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meicam.effect.sdk.NvsAssetPackageManager;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.ZipUtils;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.common.asset.bean.AssetList;
import com.veltatix.editor.common.asset.bean.PackageAssetList;
import com.veltatix.editor.common.asset.db.AssetDao;
import com.veltatix.editor.common.asset.db.AssetEntity;
import com.veltatix.editor.common.asset.db.DbManager;
import com.veltatix.editor.common.asset.observer.AssetObservable;
import com.veltatix.editor.common.asset.observer.AssetObserver;
import com.veltatix.editor.common.asset.utils.PathUtils;
import com.veltatix.editor.common.asset.utils.downloader.DownLoadObserver;
import com.veltatix.editor.common.asset.utils.downloader.DownloadManager;
import com.veltatix.editor.filter.bean.FilterTemplateData;
import com.veltatix.editor.filter.bean.FilterTemplateModel;
import com.veltatix.engine.impl.IBaseInfo;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;
import com.veltatix.net.server.download.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 用来维护本地asset资源文件的管理类
 */
public class AssetsManager extends IAssetsManager {

    public static boolean IS_NEW_API = false;

    private final Map<String, AssetList> assetListCache = new HashMap<>();

    /**
     * Observers added through addObserver hear about changed assets from installAsset, when its
     * notify flag is set, and from saveAssetAndNotify.
     */
    private final AssetObservable observable = new AssetObservable();
    /**
     * Taken once when the singleton is built; the loaders reach it from the IO pool, and
     * saveAssetAndNotify writes to it there as well.
     */
    private final AssetDao assetDao = DbManager.getInstance().getAssetDao();

    private IAssetsManager delegate = new AssetsUserManager();

    private int normalizeType(int type) {
        switch (type) {
            case 5:
            case 25:
            case 26:
                return 5;
            case 12:
                return 4;
            case 15:
                return 14;
            case 16:
                return 15;
            case 18:
            case 19:
            case 20:
            case 21:
            case 27:
            case 28:
            case 29:
                return 2;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                return 3;
            default:
                return type;
        }
    }

    private int encodeVersion(int majorVersion, int minorVersion, int patchVersion) {
        return majorVersion * 10000 + minorVersion * 100 + patchVersion;
    }

    /**
     * 把从服务器上获取到的Asset信息和本地已有的Asset信息进行一下对比合并
     *
     * @param assetsFromServer 从服务器上获取到的Asset信息
     * @param type             Asset类型
     * @return 返回合并之后的结果
     */
    private ArrayList<AssetInfo> buildAssetInfos(List<IBaseInfo> assetsFromServer, int type) {
        // Stays null when the input is null or empty, so callers then receive null rather than an
        // empty list, and addLocalPackages has no list to prepend its local packages to.
        ArrayList<AssetInfo> assetInfos = null;

        if (assetsFromServer != null && assetsFromServer.size() > 0) {
            assetInfos = new ArrayList<>(assetsFromServer.size());

            // Bundled list for the type, read from "<folder>/info.json" in the app's assets; it is
            // consulted only for items that have no database row.
            List<AssetInfo> localAssetInfos = loadLocalAssetList(type);

            for (IBaseInfo iBaseInfo : assetsFromServer) {
                AssetInfo assetInfo = new AssetInfo(iBaseInfo);
                // A database row under the item's id means the package was saved before; the row
                // is trusted only if its file still exists.
                AssetEntity assetEntity = assetDao.getAsset(assetInfo.getId());
                if (assetEntity != null) {
                    // True only when the stored path still points at a file on disk.
                    assetInfo.setHadDownloaded(FileUtils.isFileExists(assetEntity.getAssetPath()));
                    if (!assetInfo.isHadDownloaded()) {
                        // 说明虽然机器上存在这个包的纪录，但是手机上被清理了没了
                        assetDao.deleteAsset(assetEntity);
                    } else {
                        // 获取本地资源的版本号
                        assetInfo.setLocalVersion(assetEntity.getVersion());
                        // Path and licence path must be set before installAsset, because the
                        // posted install reads them from this object when it runs.
                        assetInfo.setAssetPath(assetEntity.getAssetPath());
                        assetInfo.setLicPath(assetEntity.getLicPath());

                        // 同时把本地已经下载的包，重新安装一遍
                        installAsset(assetInfo, false, false);
                    }
                    // Keeps the stored display name in line with the incoming name; rows whose
                    // stored name is empty are left alone.
                    if (!TextUtils.isEmpty(assetEntity.getName()) && !assetEntity.getName().equals(assetInfo.getName())) {
                        assetEntity.setName(assetInfo.getName());
                        assetDao.updateAsset(assetEntity);
                    }
                } else {
                    // Items with no database row start as not downloaded and may be flipped by a
                    // matching bundled entry below.
                    assetInfo.setHadDownloaded(false);
                    // 针对本地方案中存在的相关asset资源
                    if (localAssetInfos != null && localAssetInfos.size() > 0) {
                        for (AssetInfo localInfo : localAssetInfos) {
                            // Bundled entries are matched by packageId, and the first match wins
                            // and supplies the local version and paths.
                            if (assetInfo.getPackageId().equals(localInfo.getPackageId())) {
                                assetInfo.setHadDownloaded(true);
                                assetInfo.setLocalVersion(localInfo.getVersion());
                                assetInfo.setAssetPath(localInfo.getAssetPath());
                                assetInfo.setLicPath(localInfo.getLicPath());
                                installAsset(assetInfo, false, false);
                                break;
                            }
                        }
                    } else {
                        // Reached only when the type has no bundled list: an unfinished download
                        // of the same URL is looked up so its progress survives a reload.
                        final DownloadTask downloadTask = EngineNetApi.getDownloadTask(assetInfo.getDownloadUrl());
                        if (downloadTask != null && downloadTask.progress != null && !TextUtils.isEmpty(downloadTask.progress.tag) && downloadTask.progress.totalSize > 0) {
                            // Progress is scaled to 0..99 so that 100 stays reserved for finished;
                            // 50 of 200 bytes gives 0.25 * 99 = 24.75, truncated to 24.
                            assetInfo.setDownloadProgress((int) ((float) downloadTask.progress.currentSize / downloadTask.progress.totalSize * 99));
                        }
                    }
                }
                // Items whose minimum app version is set but malformed are dropped here, after any
                // install above has already been queued.
                if (isCompatible(assetInfo)) {
                    assetInfos.add(assetInfo);
                }
            }
        }
        return assetInfos;
    }

    /**
     * 内部安装Asset方法，用异步方式
     *
     * @param assetInfo Asset信息
     * @param save      是否需要内部存储到数据库中
     * @param notify    是否要通知成功安装Asset
     */
    final void installAsset(final AssetInfo assetInfo, final boolean save, final boolean notify) {
        // Without a packageId nothing is posted, so such items are never registered with the SDK,
        // saved or notified.
        if (TextUtils.isEmpty(assetInfo.getPackageId())) {
            return;
        }
        // The install is posted to the UI thread and runs later, so the caller returns before
        // version and packageId on assetInfo are updated.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NvsEffectSdkContext nvsEffectSdkContext = NvsEffectSdkContext.getInstance();

                // If the SDK context has not been created yet, the install is skipped without any
                // callback.
                if (nvsEffectSdkContext == null) {
                    return;
                }
                NvsAssetPackageManager nvsAssetPackageManager = nvsEffectSdkContext.getAssetPackageManager();
                // Filled by the SDK with the id it assigned to the package, and read after the
                // install or upgrade.
                StringBuilder packageId = new StringBuilder();
                // Maps the internal type to the SDK's package type; for example, types 2 and 18
                // through 21 all become 0.
                int sdkType = getNvsAssetType(assetInfo.getType());
                // The last argument receives the SDK's package id; the returned status code drives
                // the branches below.
                int installStatus = nvsAssetPackageManager.installAssetPackage(assetInfo.getAssetPath(), assetInfo.getLicPath(), sdkType, true, packageId);
                // 返回2表示包已安装过，当安装包版本高于记录的版本时进行升级；返回0表示安装成功
                if (installStatus == 2) {
                    // For a package that is already installed, the version inside the file is
                    // compared with assetInfo's version; file version 3 against recorded 2
                    // triggers an upgrade, while 2 against 2 does nothing.
                    int version = nvsAssetPackageManager.getAssetPackageVersionFromAssetPackageFilePath(assetInfo.getAssetPath());
                    if (version > assetInfo.getVersion()) {
                        // The upgrade uses the same file, licence and SDK type as the install
                        // attempt.
                        installStatus = nvsAssetPackageManager.upgradeAssetPackage(assetInfo.getAssetPath(), assetInfo.getLicPath(), sdkType, false, packageId);
                        if (installStatus == 0) {
                            // The recorded version moves only when the upgrade reports success.
                            assetInfo.setVersion(version);
                        }
                    }
                } else if (installStatus == 0) {
                    // After a fresh install, the version is read back from the SDK using the id it
                    // returned.
                    assetInfo.setVersion(nvsAssetPackageManager.getAssetPackageVersion(packageId.toString(), sdkType));
                }
                // The SDK's id replaces the local one whenever the SDK filled it in.
                if (!TextUtils.isEmpty(packageId.toString())) {
                    assetInfo.setPackageId(packageId.toString());
                }
                // Saving waits until the install has run, so the stored row carries the final
                // version and packageId; the write itself goes to the IO pool.
                if (save && !TextUtils.isEmpty(assetInfo.getPackageId())) {
                    saveAsset(assetInfo);
                }
                // Observers are told regardless of the install status, so a failed install still
                // produces a notification.
                if (notify) {
                    observable.notifyAssetChanged(assetInfo);
                }
            }
        });
    }

    /**
     * Translates a caller's type into the internal type the loaders use. 2 becomes 3, with folder
     * "captionstyle" and suffix ".captionstyle". 3 becomes 24, which has no folder and no suffix,
     * so neither bundled lists nor download folders are read. Every other value becomes 2, with
     * folder "filter" and suffix ".videofx".
     */
    public static int mapToSdkType(int type) {
        switch (type) {
            case 2:
                return 3;
            case 3:
                return 24;
            default:
                return 2;
        }
    }

    /**
     * Saves without telling observers; the database write happens later on the IO pool.
     */
    private void saveAsset(AssetInfo assetInfo) {
        saveAssetAndNotify(assetInfo, false);
    }

    /**
     * Checks only the form of minAppVersion, not its value: empty passes, "1.2.3" passes and "1.2"
     * fails.
     */
    private boolean isCompatible(AssetInfo assetInfo) {
        if (TextUtils.isEmpty(assetInfo.getMinAppVersion())) {
            return true;
        }

        if (!isValidVersion(assetInfo.getMinAppVersion())) {
            return false;
        }

        return true;
    }

    /**
     * 检测版本号是否合法
     *
     * @param version
     * @return true:合法
     */
    private boolean isValidVersion(String version) {
        try {
            // The regex splits on a literal dot, and Java drops trailing empty parts, so "1.2."
            // yields two parts and fails.
            return version.split("\\.").length >= 3;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 添加本地Asset信息
     *
     * @param assetInfos
     */
    final void addLocalPackages(List<AssetInfo> assetInfos, int type) {
        // Declared outside the loop and reset at the top of each pass, so values from one file
        // never carry into the next.
        String assetPath = "";
        String assetName;
        String packageId = "";
        String licPath = "";
        String[] versionSplits = new String[0];
        // 判断是否存在本地自动安装的资源包
        List<File> localAssetFiles = FileUtils.listFilesInDir(PathUtils.getAssetDownloadDir(type));
        String fileSuffix = getFileSuffix(type);
        // Types with no suffix, such as 24, skip the scan entirely.
        if (localAssetFiles.size() > 0 && !TextUtils.isEmpty(fileSuffix)) {
            List<AssetInfo> localInfos = new ArrayList<>();
            // The label lets the inner search over assetInfos move straight on to the next file.
            outer:
            for (File file : localAssetFiles) {
                assetPath = "";
                packageId = "";
                licPath = "";
                versionSplits = new String[0];
                if (!file.isFile()) {
                    // Only the direct children of a folder are checked, and when several match,
                    // the last one listed wins; requireNonNull throws if the folder cannot be
                    // listed.
                    for (File subFile : Objects.requireNonNull(file.listFiles())) {
                        assetName = subFile.getName();
                        if (assetName.endsWith(fileSuffix)) {
                            assetPath = subFile.getAbsolutePath();
                            if (assetName.endsWith(fileSuffix)) {
                                // The name is split on dots: "abc.2.videofx" gives packageId "abc"
                                // and, because there are exactly three parts, version 2 below,
                                // while "abc.videofx" gives "abc" and leaves the version unset.
                                versionSplits = assetName.split("\\.");
                                if (versionSplits.length > 0) {
                                    packageId = versionSplits[0];
                                }
                            }
                        }
                        // A .lic file in the same folder is paired with the package as its
                        // licence.
                        if (assetName.endsWith(".lic")) {
                            licPath = subFile.getAbsolutePath();
                        }
                    }
                } else {
                    assetName = file.getName();
                    if (assetName.endsWith(fileSuffix)) {
                        assetPath = file.getAbsolutePath();
                        if (assetName.endsWith(fileSuffix)) {
                            versionSplits = assetName.split("\\.");
                            if (versionSplits.length > 0) {
                                packageId = versionSplits[0];
                            }
                        }
                    }
                }

                // A folder or file without a package is skipped.
                if (TextUtils.isEmpty(packageId)) {
                    continue;
                }

                // Packages that have a database row, or that are already in assetInfos under the
                // same packageId, are not added again.
                if (!hasAsset(packageId)) {
                    if (assetInfos != null) {
                        for (AssetInfo assetInfo : assetInfos) {
                            if (packageId.equals(assetInfo.getPackageId())) {
                                continue outer;
                            }
                        }
                    }
                    // 保存本地资源包录信息
                    AssetInfo assetInfo = new AssetInfo();
                    if (versionSplits.length == 3) {
                        // parseInt throws if the middle part is not a number, which aborts the
                        // whole scan and, on the IO pool, the pending callback.
                        assetInfo.setVersion(Integer.parseInt(versionSplits[1]));
                    }
                    assetInfo.setType(type);
                    assetInfo.setPackageId(packageId);
                    assetInfo.setHadDownloaded(true);
                    assetInfo.setAssetPath(assetPath);
                    assetInfo.setLicPath(licPath);

                    // 本地安装
                    installAsset(assetInfo, false, false);
                    // Installed at once without saving, so these packages stay out of the database
                    // and are found again by the next scan.
                    localInfos.add(assetInfo);
                }
            }
            if (localInfos.size() > 0 && assetInfos != null) {
                // Local-only packages go to the front of the list; when assetInfos is null they
                // are installed but not returned.
                assetInfos.addAll(0, localInfos);
            }
        }
    }

    /**
     * 下载Asset所对应的文件信息
     *
     * @param assetInfo
     * @param url
     * @param fileSavedPath
     * @param name
     * @param iDownLoader
     */
    private void downloadPackage(final AssetInfo assetInfo, final String url, final String fileSavedPath, final String name, final boolean isInstall, final SimpleDownListener iDownLoader) {
        downloadFile(assetInfo.getPackageId(), url, fileSavedPath, name, new SimpleDownListener(url) {
            final void finishDownload(File folder, Progress progress) {
                assetInfo.setAssetPath(folder.getAbsolutePath());
                assetInfo.setDownloadProgress(100);
                assetInfo.setHadDownloaded(true);
                assetInfo.setLocalVersion(assetInfo.getVersion());
                if (assetInfo.getType() != 42) {
                    installAsset(assetInfo, isInstall, true);
                }
                if (iDownLoader != null) {
                    iDownLoader.onFinish(folder, progress);
                }
            }

            /**
             * 进行错误的回调处理和删除对应的错误路径
             */
            final void reportError(Progress progress, SimpleDownListener iDownLoader, String fileSavedPath) {
                if (iDownLoader != null) {
                    iDownLoader.onError(progress);
                }
                FileUtils.delete(fileSavedPath);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                super.onFinish(file, progress);
                String filePath = file.getAbsolutePath();
                if (filePath.endsWith(".zip")) {
                    ThreadUtils.getCachedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<File> fileList;
                            try {
                                fileList = ZipUtils.unzipFile(file, new File(fileSavedPath));
                            } catch (IOException e) {
                                reportError(progress, iDownLoader, fileSavedPath);
                                return;
                            }
                            try {
                                if (!CommonUtils.isEmpty(fileList)) {
                                    for (File tempFile : fileList) {
                                        if (tempFile.getName().endsWith(".webp")) {
                                            FileUtils.deleteFile(tempFile);
                                        }
                                        if (tempFile.getName().endsWith(".lic")) {
                                            assetInfo.setLicPath(tempFile.getAbsolutePath());
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                            FileUtils.delete(filePath);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CommonUtils.isEmpty(fileList)) {
                                        reportError(progress, iDownLoader, fileSavedPath);
                                        return;
                                    }
                                    for (File subFile : fileList) {
                                        String subPath = subFile.getAbsolutePath();
                                        if (subPath.endsWith(getFileSuffix(assetInfo.getType()))) {
                                            finishDownload(subFile, progress);
                                            return;
                                        }
                                    }

                                    reportError(progress, iDownLoader, fileSavedPath);
                                }
                            });
                        }
                    });
                } else {
                    finishDownload(file, progress);
                }
            }

            @Override
            public void onError(Progress progress) {
                super.onError(progress);
                assetInfo.setDownloadProgress(101);
                reportError(progress, iDownLoader, fileSavedPath);
            }

            @Override
            public void onProgress(Progress progress) {
                super.onProgress(progress);
                if (progress.totalSize <= 0) {
                    return;
                }
                float currProgress = (float) progress.currentSize / progress.totalSize;
                // 下载中的进度最大为99
                int progressTemp = 99;
                assetInfo.setDownloadProgress((int) (currProgress * progressTemp));
                if (iDownLoader != null) {
                    iDownLoader.onProgress(progress);
                }
            }

            @Override
            public void onStart(Progress progress) {
                super.onStart(progress);
                if (iDownLoader != null) {
                    iDownLoader.onStart(progress);
                }
            }
        });
    }

    /**
     * 根据包唯一id判断本地是否存在纪录
     *
     * @param packageId
     * @return
     */
    private boolean hasAsset(String packageId) {
        // Looked up by packageId here, while buildAssetInfos and saveAssetAndNotify look up by
        // getId().
        AssetEntity assetEntity = assetDao.getAsset(packageId);
        return assetEntity != null;
    }

    /**
     * Private, so every user shares the one instance from getInstance.
     */
    private AssetsManager() {

    }

    /**
     * The holder class is loaded on the first call, which gives lazy, thread-safe creation without
     * locking.
     */
    public static AssetsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 将AssetList资源列表转换AssetInfo列表
     *
     * @param assetList
     * @return
     */
    final List<AssetInfo> toAssetInfoList(List<IBaseInfo> assetList, int type) {
        // Package-private entry point used by both loaders.
        return buildAssetInfos(assetList, type);
    }

    /**
     * 根据类型在本地读取asset信息
     *
     * @param type Asset类型
     * @return
     */
    public List<AssetInfo> loadLocalAssetList(int type) {
        // Returns null for types without a folder, for a missing or empty info.json, and when
        // reading or parsing throws, since any exception is swallowed; type 2 reads
        // "filter/info.json".
        List<AssetInfo> assetInfos = null;
        String categoryName = getFolderName(type);
        if (!TextUtils.isEmpty(categoryName)) {
            try {
                // The path is relative to the app's assets; type 41, for example, reads
                // "beauty/shapePackage/warp/info.json".
                String filePath = categoryName + "/info.json";
                String infoJson = ResourceUtils.readAssetsToString(filePath);

                if (!TextUtils.isEmpty(infoJson)) {
                    final PackageAssetList packageAssetList = GsonUtils.fromJson(infoJson, PackageAssetList.class);
                    if (packageAssetList != null) {
                        assetInfos = packageAssetList.getAssetList();
                    }
                }
            } catch (Exception e) {

            }
        }

        return assetInfos;
    }

    /**
     * Returns "" for types not listed, which loadLocalAssetList treats as having no bundled list;
     * some folders are nested, such as "animation/in" for type 27.
     */
    private String getFolderName(int type) {
        String categoryName = "";
        switch (type) {
            case 1:
                categoryName = "theme";
                break;
            case 2:
                categoryName = "filter";
                break;
            case 3:
                categoryName = "captionstyle";
                break;
            case 4:
                categoryName = "sticker";
                break;
            case 6:
                categoryName = "font";
                break;
            case 12:
                categoryName = "customsticker";
                break;
            case 16:
                categoryName = "compoundcaption";
                break;
            case 18:
                categoryName = "effect_frame";
                break;
            case 19:
                categoryName = "effect_dream";
                break;
            case 20:
                categoryName = "effect_lively";
                break;
            case 21:
                categoryName = "effect_shaking";
                break;
            case 25:
                categoryName = "transition_3d";
                break;
            case 26:
                categoryName = "transition_effect";
                break;
            case 27:
                categoryName = "animation/in";
                break;
            case 28:
                categoryName = "animation/out";
                break;
            case 29:
                categoryName = "animation/group";
                break;
            case 30:
                categoryName = "captionrichword";
                break;
            case 31:
                categoryName = "captionbubble";
                break;
            case 32:
                categoryName = "captionanimation/in";
                break;
            case 33:
                categoryName = "captionanimation/out";
                break;
            case 34:
                categoryName = "captionanimation/combination";
                break;
            case 40:
                categoryName = "beauty/shapePackage/facemesh";
                break;
            case 41:
                categoryName = "beauty/shapePackage/warp";
                break;
            default:
                break;
        }
        return categoryName;
    }

    /**
     * The suffix, dot included, identifies package files both when scanning download folders and
     * when picking the package out of an unzipped archive; it is "" for unlisted types such as 5.
     */
    final String getFileSuffix(int type) {
        String suffix = "";
        switch (type) {
            case 1:
                suffix = ".theme";
                break;
            case 2:
            case 18:
            case 19:
            case 20:
            case 21:
            case 27:
            case 28:
            case 29:
                suffix = ".videofx";
                break;
            case 3:
                suffix = ".captionstyle";
                break;
            case 4:
            case 12:
                suffix = ".animatedsticker";
                break;
            case 6:
                suffix = ".ttf";
                break;
            case 15:
                suffix = ".arscene";
                break;
            case 16:
                suffix = ".compoundcaption";
                break;
            case 25:
            case 26:
                suffix = ".videotransition";
                break;
            case 30:
                suffix = ".captionrenderer";
                break;
            case 31:
                suffix = ".captioncontext";
                break;
            case 32:
                suffix = ".captioninanimation";
                break;
            case 33:
                suffix = ".captionoutanimation";
                break;
            case 34:
                suffix = ".captionanimation";
                break;
            case 43:
                suffix = ".template";
                break;
            default:
                break;
        }
        return suffix;
    }

    /**
     * 根据Asset路径获取Asset类型
     *
     * @param assetPath
     * @return
     */
    public static int getAssetTypeFromPath(@NonNull String assetPath) {
        // Only the extension is used, so the rest of the path has no effect on the result.
        String ext = FileUtils.getFileExtension(assetPath);
        return getAssetTypeByName(ext);
    }

    /**
     * 根据文件扩展名获取Asset类型
     *
     * @param name
     * @return
     */
    public static int getAssetTypeByName(@NonNull String name) {
        // Returns 0 for unknown extensions. These codes follow their own numbering, not the
        // internal types: "captionstyle" gives 2 here, while internal type 3 is the one with
        // suffix ".captionstyle".
        int assetType = 0;
        switch (name) {
            case "videotransition":
                assetType = 1;
                break;
            case "captionstyle":
                assetType = 2;
                break;
            case "animatedsticker":
                assetType = 3;
                break;
            case "theme":
                assetType = 4;
                break;
            case "arscene":
                assetType = 6;
                break;
            case "compoundcaption":
                assetType = 7;
                break;
            case "captioncontext":
                assetType = 8;
                break;
            case "captionrenderer":
                assetType = 9;
                break;
            case "captionanimation":
                assetType = 10;
                break;
            case "captioninanimation":
                assetType = 11;
                break;
            case "captionoutanimation":
                assetType = 12;
                break;
            case "animatedstickeranimation":
                assetType = 16;
                break;
            case "animatedstickerinanimation":
                assetType = 17;
                break;
            case "animatedstickeroutanimation":
                assetType = 18;
                break;
            default:
                break;
        }
        return assetType;
    }

    private int getCategoryCode(int type, int categoryCode) {
        switch (type) {
            case 2:
            case 25:
                categoryCode = 2;
                break;
            case 5:
                categoryCode = 1;
                break;
            case 12:
                categoryCode = 20000;
                break;
            case 18:
                categoryCode = 6;
                break;
            case 19:
                categoryCode = 5;
                break;
            case 20:
                categoryCode = 4;
                break;
            case 21:
                categoryCode = 7;
                break;
            case 26:
                categoryCode = 3;
                break;
            default:
                break;
        }
        return categoryCode;
    }

    /**
     * 根据Asset类型获取SDK安装时使用的类型
     *
     * @param type
     * @return
     */
    private int getNvsAssetType(int type) {
        // Unlisted types fall back to 4. All types that share the ".videofx" suffix in
        // getFileSuffix map to 0, and 25 and 26, which share ".videotransition", map to 1 together
        // with 5.
        switch (type) {
            case 2:
            case 9:
            case 18:
            case 19:
            case 20:
            case 21:
            case 27:
            case 28:
            case 29:
            case 36:
                return 0;
            case 3:
                return 2;
            case 4:
            case 12:
                return 3;
            case 5:
            case 25:
            case 26:
                return 1;
            case 8:
            case 10:
                return 5;
            case 15:
                return 6;
            case 16:
                return 7;
            case 30:
                return 9;
            case 31:
                return 8;
            case 32:
                return 11;
            case 33:
                return 12;
            case 34:
                return 10;
            case 37:
                return 17;
            case 38:
                return 18;
            case 39:
                return 16;
            case 40:
                return 20;
            case 41:
                return 21;
            default:
                return 4;
        }
    }

    /**
     * Incoming infos whose packageId matches a database row are dropped in favour of the row. The
     * rest are installed and listed first. Then each row is turned into an AssetInfo, installed,
     * and appended if compatible. Only the rows pass through the compatibility check.
     */
    public List<AssetInfo> mergeAssets(List<AssetEntity> assetEntityList, List<AssetInfo> assetInfoList, int assetType) {
        List<AssetInfo> list = new ArrayList<>();
        if (!CommonUtils.isEmpty(assetInfoList)) {
            outer:
            for (AssetInfo assetInfo : assetInfoList) {
                if (!CommonUtils.isEmpty(assetEntityList)) {
                    for (AssetEntity assetEntity : assetEntityList) {
                        // A row with a null packageId throws here.
                        if (assetEntity.getPackageId().equals(assetInfo.getPackageId())) {
                            // 说明服务端生成的数据和本地数据库的有冲突，以本地数据为主
                            continue outer;
                        }
                    }
                }
                installAsset(assetInfo, false, false);
                list.add(assetInfo);
            }
        }

        if (!CommonUtils.isEmpty(assetEntityList)) {
            for (AssetEntity assetEntity : assetEntityList) {
                AssetInfo assetInfo = AssetInfo.create(assetEntity);
                installAsset(assetInfo, false, false);
                if (isCompatible(assetInfo)) {
                    // 防止合并的时候，加入不兼容信息
                    list.add(assetInfo);
                }

            }
        }
        return list;
    }

    /**
     * 加载相关Asset数据
     *
     * @param getAssetInfoParams
     * @param type
     * @param onRequestCallback
     */
    public void loadAssets(final List<IBaseInfo> getAssetInfoParams, final int type, final RequestCallback onRequestCallback) {
        // Runs on the IO pool because it queries the database and lists folders; the callback
        // comes on the UI thread and receives null when the input list is null or empty, and
        // onError is not used here.
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                List<AssetInfo> assetInfos = null;

                // The caller's type is translated before anything reads folders or suffixes.
                int assetType = mapToSdkType(type);

                assetInfos = toAssetInfoList(getAssetInfoParams, assetType);
                // Adds local-only packages into the same list in place.
                addLocalPackages(assetInfos,  assetType);

                // Copied into an effectively final local so the UI runnable can capture it.
                List<AssetInfo> finalAssetList = assetInfos;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRequestCallback.onSuccess(finalAssetList);
                    }
                });
            }
        });
    }

    public void loadFilterTemplates(final List<FilterTemplateData> filterTemplateList, final int type, final SampleCallback<List<FilterTemplateData>> sampleCallback) {
        // Each category's models are merged the same way as in loadAssets and stored in its
        // assetsData; the same list passed in is handed back, filled in, on the UI thread.
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                int assetType = mapToSdkType(type);
                for (FilterTemplateData category : filterTemplateList) {
                    List<FilterTemplateModel> filterTemplateModels = category.getList();
                    List<IBaseInfo> tempList = new ArrayList<>();
                    // Copied into an IBaseInfo list because toAssetInfoList takes that type; a
                    // category with a null list throws here, and the callback is then never made.
                    tempList.addAll(filterTemplateModels);

                    List<AssetInfo> assetInfos = toAssetInfoList(tempList, assetType);
                    addLocalPackages(assetInfos, assetType);

                    // Written on the IO pool; the UI callback reads it after the post.
                    category.assetsData = assetInfos;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sampleCallback.onSuccess(filterTemplateList);

                    }
                });
            }
        });
    }

    /**
     * 初始化资源模块
     */
    public void init() {

    }

    /**
     * 添加资源添加的监听器
     *
     * @param assetObserver
     */
    public void addObserver(AssetObserver assetObserver) {
        // Any exception from registration is swallowed, so the caller cannot tell whether the
        // observer was added.
        try {
            observable.registerObserver(assetObserver);
        } catch (Exception e) {
            return;
        }
    }

    public void setDelegate(IAssetsManager delegate) {
        this.delegate = delegate;
    }

    public void removeObserver(AssetObserver assetObserver) {
        try {
            // As with addObserver, a failure here is swallowed without a sign to the caller.
            observable.unregisterObserver(assetObserver);
        } catch (Exception e) {
            return;
        }

    }

    /**
     * 将相应asset信息保存到数据库中
     *
     * @param assetInfo
     */
    public void saveAssetAndNotify(final AssetInfo assetInfo, boolean notify) {
        // Only the database write is deferred to the IO pool; the notification below happens at
        // once on the calling thread, so observers may run before the row is written.
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // Rows are keyed by the info's id here, the same key buildAssetInfos uses.
                AssetEntity assetEntity = assetDao.getAsset(assetInfo.getId());
                if (assetEntity != null) {
                    // When the row points at a different file, the old file is deleted before the
                    // row is updated to the new path, so a replaced package leaves no copy behind.
                    if (!TextUtils.isEmpty(assetEntity.getAssetPath()) && !assetEntity.getAssetPath().equals(assetInfo.getAssetPath())) {
                        FileUtils.delete(assetEntity.getAssetPath());
                    }

                    // An existing row is refilled from the info and updated; otherwise a new row
                    // is built from it and inserted.
                    assetDao.updateAsset(assetEntity.fillFrom(assetInfo));
                } else {
                    assetDao.insertAsset(AssetEntity.fromInfo(assetInfo));
                }
            }
        });
        if (notify) {
            observable.notifyAssetChanged(assetInfo);
        }
    }

    /**
     * 取消Asset下载任务
     *
     * @param id 任务id
     */
    public void cancelDownload(String id) {
        EngineNetApi.cancelDownload(id);
    }

    /**
     * 清除asset缓存数据
     */
    public void clearCache() {
        assetListCache.clear();
    }

    /**
     * 下载相关的文件
     *
     * @param id            资源的唯一id
     * @param url           下载资源的url
     * @param fileSavePath  保存的文件夹路径
     * @param name          给文件的重命名前缀
     * @param iDownLoader
     */
    public void downloadFile(final String id, final String url, final String fileSavePath, final String name, final SimpleDownListener iDownLoader) {
        EngineNetApi.download(url, url, fileSavePath, name, iDownLoader);
    }

    /**
     * 根据相应Asset类型将服务器上的相关资源包下载下来，并且安装到Asset管理模块中
     *
     * @param assetInfo
     */
    public void downloadAsset(final AssetInfo assetInfo, final boolean isInstall, DownloadListener listener) {
        // An empty URL returns without calling the listener at all; a URL not starting with "http"
        // is rejected through onError2.
        final String downloadUrl = assetInfo.getDownloadUrl();
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (!downloadUrl.startsWith("http")) {
                if (null != listener) {
                    listener.onError2("Path is wrong!");
                }
                return;
            }
            String packageName = assetInfo.getPackageId();
            // Files go into a folder named by packageId under the type's download directory, the
            // same directory that addLocalPackages scans.
            String fileSavedDirectory = PathUtils.getAssetDownloadDir(assetInfo.getType());
            File assetFileParent = new File(fileSavedDirectory, packageName);
            // exists() is checked first so an earlier folder is reused, and mkdirs runs only when
            // the folder is missing.
            if (assetFileParent.exists() || assetFileParent.mkdirs()) {
                String fileSaved = assetFileParent.getAbsolutePath();
                DownloadManager.DownloadParam<AssetInfo> param = new DownloadManager.DownloadParam<>(downloadUrl);
                param.setAttachment(assetInfo);
                // The URL serves both as the key of the download set and as its first entry; a
                // font, if present, becomes a second entry saved to the type 6 font directory.
                param.addDownload(downloadUrl, fileSaved);
                //如果特效的结构包含字体库，也需要下载字体库
                if (!TextUtils.isEmpty(assetInfo.getFontPath())) {
                    String fontDir = PathUtils.getAssetDownloadDir(6);
                    param.addDownload(assetInfo.getFontPath(), fontDir);
                }
                DownloadManager downloadSDKManager = new DownloadManager();
                // Each call uses a fresh DownloadManager, with an observer that updates assetInfo
                // and forwards events to the listener.
                downloadSDKManager.setObserver(new DownloadObserver(listener));
                downloadSDKManager.startDownload(param, 100);
            } else {
                if (null != listener) {
                    listener.onError2("Can not make the dir!");
                }
                // Removes whatever partial path mkdirs left behind when it failed.
                FileUtils.delete(assetFileParent.getAbsolutePath());
            }
        }
    }

    // The caption panel's calls, in its form.

    public void download(AssetInfo assetInfo, boolean isInstall, DownloadListener listener) {
        downloadAsset(assetInfo, isInstall, listener);
    }

    public void requestAssets(List<IBaseInfo> assets, int type, RequestCallback callback) {
        loadAssets(assets, type, callback);
    }

    public interface SampleCallback<T> {
        void onSuccess(T data);

        void onError(String error);
    }

    public interface RequestCallback {
        void onSuccess(List<AssetInfo> assetList);

        void onError(String error);
    }

    /**
     * Every callback is a no-op by default, so a subclass overrides only the events it needs.
     */
    public static abstract class DownloadListener {

        /**
         * Payload supplied by the caller at construction; nothing here reads it.
         */
        public Object data;

        public DownloadListener(Object data) {
            this.data = data;
        }

        /**
         * Receives "Path is wrong!", "Can not make the dir!", the failing path from the download
         * manager, or "" after a failed unzip.
         */
        public void onError2(String msg) {
        }

        /**
         * Called after a downloaded archive or loose package file has been handled; the info then
         * carries its path and progress 100 if a package file was found.
         */
        public void onDownloaded(AssetInfo assetInfo) {
        }

        /**
         * Receives the progress as DownloadManager reports it, the same value written to the info.
         */
        public void onProgress(int progress) {
        }

        /**
         * Fired when DownloadManager reports the whole download set as done.
         */
        public void onComplete() {
        }
    }

    /**
     * Inner rather than static, so it can reach installAsset and getFileSuffix on the manager; on
     * the attached info it leaves 100 after a success and 101 after a failure.
     */
    public class DownloadObserver extends DownLoadObserver<AssetInfo> {

        DownloadListener listener;

        public DownloadObserver(DownloadListener listener) {
            this.listener = listener;
        }

        /**
         * 下载出错的回调
         *
         * @param picPath 下载得到的路径
         * @param param   下载的结构体
         */
        @Override
        public void onDownloadFailed(String picPath, DownloadManager.DownloadParam<AssetInfo> param) {
            // 101 marks a failed download, one above the 100 that markDownloaded sets on success.
            param.getAttachment().setDownloadProgress(101);
            if (null != listener) {
                listener.onError2(picPath);
            }
        }

        /**
         * 下载进度回调
         *
         * @param picPath  下载文件保存路径
         * @param progress 下载的进度
         * @param param    下载结构体
         */
        @Override
        public void onDownloadProgress(String picPath, int progress, DownloadManager.DownloadParam<AssetInfo> param) {
            // Stores the reported value on the attached info before forwarding it.
            param.getAttachment().setDownloadProgress(progress);
            if (null != listener) {
                listener.onProgress(progress);
            }
        }

        /**
         * 下载全部完成的回调
         *
         * @param picPath 成功时候保存的picPath
         * @param param   下载结构体
         */
        @Override
        public void onDownloadComplete(String picPath, DownloadManager.DownloadParam<AssetInfo> param) {
            // Unlike onDownloaded, this carries no info and only signals that DownloadManager
            // finished the set.
            if (null != listener) {
                listener.onComplete();
            }
        }

        /**
         * 处理下载好的文件，zip文件解压缩到本地位置
         *
         * @param filePath 下载好的文件路径
         * @param param
         */
        @Override
        public void onFileDownloaded(String filePath, DownloadManager.DownloadParam<AssetInfo> param) {
            final AssetInfo assetInfo = param.getAttachment();
            // Runs once for each entry in the set, which may include both the package and its
            // font.
            for (Map.Entry<String, DownloadManager.Param> entry : param.getParamMap().entrySet()) {
                DownloadManager.Param tempParam = entry.getValue();
                if (null == tempParam) {
                    continue;
                }
                final File file = new File(tempParam.filePath);
                // The archive is unpacked into the folder that holds it, which for the package is
                // the packageId folder made by downloadAsset.
                final String fileSavedPath = file.getParentFile().getAbsolutePath();
                final String path = tempParam.filePath;
                if (path.endsWith(".zip")) {
                    // Unzipping runs on the cached pool, off the UI thread; the results go back to
                    // the UI thread for the install and the callbacks.
                    ThreadUtils.getCachedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<File> fileList;
                            try {
                                fileList = ZipUtils.unzipFile(file, new File(fileSavedPath));
                            } catch (IOException e) {
                                // A failed unzip reports an empty error message and deletes the
                                // target folder.
                                reportError(listener, fileSavedPath);
                                return;
                            }
                            try {
                                if (!CommonUtils.isEmpty(fileList)) {
                                    for (File tempFile : fileList) {
                                        // Preview images are deleted from disk but stay in
                                        // fileList; .lic and .ttf files are remembered on the
                                        // info.
                                        if (tempFile.getName().endsWith(".webp")) {
                                            FileUtils.deleteFile(tempFile);
                                        }
                                        if (tempFile.getName().endsWith(".lic")) {
                                            assetInfo.setLicPath(tempFile.getAbsolutePath());
                                        }
                                        // A font shipped inside the archive is recorded on the
                                        // info as its font path.
                                        if (tempFile.getName().endsWith(".ttf")) {
                                            assetInfo.setFontPath(tempFile.getAbsolutePath());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // The archive is removed once unzip has returned without an error,
                            // even if it produced no files.
                            FileUtils.delete(path);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An archive that produced no files counts as a failure.
                                    if (CommonUtils.isEmpty(fileList)) {
                                        reportError(listener, fileSavedPath);
                                        return;
                                    }
                                    for (File subFile : fileList) {
                                        String subPath = subFile.getAbsolutePath();
                                        // Each extracted file with the type's suffix is marked and
                                        // installed, and for a type with no suffix, endsWith("")
                                        // matches every file; in a type 6 archive a ".ttf" matches
                                        // here, so it is taken as the package rather than
                                        // registered.
                                        if (subPath.endsWith(getFileSuffix(assetInfo.getType()))) {
                                            markDownloaded(assetInfo, subFile);
                                        } else if (subPath.endsWith(".ttf")) {
                                            //注册字体
                                            NvsEffectSdkContext.getInstance().registerFontByFilePath(subPath);
                                        }
                                    }
                                    // Fires even when no extracted file matched the suffix.
                                    if (null != listener) {
                                        listener.onDownloaded(assetInfo);
                                    }
                                }
                            });
                        }
                    });
                } else if (path.endsWith(".ttf") && assetInfo.getType() != 6) {
                    //注册字体
                    NvsEffectSdkContext.getInstance().registerFontByFilePath(path);
                } else {
                    // A file that is not a zip and not an attached font is taken as the package
                    // itself, without any suffix check.
                    markDownloaded(assetInfo, file);
                    if (null != listener) {
                        listener.onDownloaded(assetInfo);
                    }
                }
            }
        }

        /**
         * Sets the download state, then for each type except 42 installs with save and notify, so
         * the row is written only after the SDK has assigned its id and version; type 42 is not
         * installed, saved or notified.
         */
        final void markDownloaded(AssetInfo assetInfo, File subFile) {
            assetInfo.setAssetPath(subFile.getAbsolutePath());
            assetInfo.setDownloadProgress(100);
            assetInfo.setHadDownloaded(true);
            assetInfo.setLocalVersion(assetInfo.getVersion());
            if (assetInfo.getType() != 42) {
                // 下载完之后安装并保存
                installAsset(assetInfo, true, true);
            }
        }

        /**
         * Sends an empty message and deletes the given path.
         */
        final void reportError(DownloadListener listener, String filePath) {
            if (null != listener) {
                listener.onError2("");
            }
            FileUtils.delete(filePath);
        }
    }

    private static final class InstanceHolder {
        private static final AssetsManager INSTANCE = new AssetsManager();
    }
}
