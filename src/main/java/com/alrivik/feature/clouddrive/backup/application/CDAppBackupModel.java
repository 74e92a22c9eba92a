/*
 * Keeps one shared model of two app lists for cloud-drive backup: installed apps not yet backed
 * up, keyed by package name, and apps already backed up on the server. The installed path scans
 * packages through a chain of filters, lets CDAppBackupHelper mark backup state, drops entries
 * marked AlreadyBackup, overlays unfinished upload records and sorts newest update first. The
 * backup path fetches the server list over HTTP or reuses the cache, then overlays install status
 * and download records matched by file id. Upload and download lookups take accountId, so it
 * should be set with setAccountId before lists are built.
 */
package com.alrivik.feature.clouddrive.backup.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.IFileDownloadManager;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.alrivik.base.system.ApkHelper;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveUtils;
import com.alrivik.feature.clouddrive.backup.model.CDBackupAppInfo;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient;
import com.alrivik.feature.flutter.FlutterManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.pkg.PackageUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 备份应用数据模型，处理应用扫描、列表管理和任务同步
 * 使用内部类实现线程安全的单例模式
 */
public class CDAppBackupModel {

    private static final String LOG_TAG = "CLOUD_DRIVE_APP_Model";
    /**
     * Cached server backup list; null means nothing has been fetched yet, which makes
     * getBackupAppList fetch even without forceRefresh, and reset puts it back to null.
     */
    private List<CDBackupAppInfo> appList;
    /**
     * Installed apps that are not already backed up, keyed by package name; each successful scan
     * replaces the whole map through setAppInfoMap rather than editing it.
     */
    private HashMap<String, CDBackupAppInfo> appInfoMap = new HashMap<>();
    private String accountId;
    /**
     * Parent directory id cached by fetchPdirFid; null until the first successful fetch and empty
     * after reset.
     */
    private String pdirFid;
    /**
     * Set true only by setAppInfoMap, so it stays false while no scan has finished, which keeps
     * getInstalledAppList rescanning and loadIfNotLoaded starting background work.
     */
    private boolean loaded = false;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, on the first
     * getInstance call, and JVM class initialization runs that only once.
     */
    private static class InstanceHolder {
        private static final CDAppBackupModel INSTANCE = new CDAppBackupModel();

        static CDAppBackupModel getHolderInstance() {
            return INSTANCE;
        }
    }

    public static CDAppBackupModel getInstance() {
        return InstanceHolder.getHolderInstance();
    }

    private CDAppBackupModel() {
    }

    /**
     * Orders by lastUpdateTime descending because the arguments are swapped; with a at 200 and b
     * at 100, Long.compare(100, 200) is negative, so a sorts first.
     */
    private static int compareByUpdateTime(CDBackupAppInfo a, CDBackupAppInfo b) {
        return Long.compare(b.getLastUpdateTime(), a.getLastUpdateTime());
    }

    /**
     * 重新加载应用列表并通知Flutter
     * <p>
     * 此方法会在后台强制刷新应用列表，并通过Flutter通道发送安装列表变更通知。
     * </p>
     *
     * @param accountId 未使用
     */
    public void reloadAppListAsync(String accountId) {
        // The accountId parameter is not read; the scan and notification run on a background
        // thread.
        ThreadManager.execute(this::forceReloadList);
    }

    private void forceReloadList() {
        // The Flutter event is posted only if the forced scan and upload overlay return normally;
        // an exception skips the notification.
        try {
            getInstalledAppList(true);
            ThreadManager.runOnUiThread(CDAppBackupModel::notifyFlutterListChanged);
        } catch (Exception e) {

        }
    }

    /**
     * 通知Flutter应用列表变更
     */
    private static void notifyFlutterListChanged() {
        // Same event name and empty payload as notifyFlutterListChangedAfterRemove, so Flutter
        // cannot tell a reload from a removal.
        FlutterManager.getInstance().sendEvent("onAppBackupInstalledListChanged", "");
    }

    /**
     * 从已安装应用列表中移除指定应用并通知Flutter
     * <p>
     * 此方法从本地缓存中移除指定的应用包，然后通过Flutter通道
     * 发送安装列表变更通知。
     * </p>
     *
     * @param packageName 要移除的应用包名
     */
    public void removeAppAndNotify(String packageName) {
        // Removal happens under the same lock setAppInfoMap uses, so it cannot interleave with a
        // map swap; the background resync then finds no app for that package's upload records and
        // cancels them, unless the map is now empty, in which case applyUploadRecords returns
        // before reading any record.
        synchronized (this) {
            appInfoMap.remove(packageName);
        }
        ThreadManager.execute(this::syncUploadsAndNotify);
    }

    /**
     * 同步上传状态并通知Flutter（用于移除应用后）
     * <p>
     * 此方法在应用移除后同步上传状态，然后在UI线程通知Flutter。
     * </p>
     */
    private void syncUploadsAndNotify() {
        // 同步上传状态
        applyUploadRecords(appInfoMap);

        // 通知Flutter应用列表已变更
        ThreadManager.runOnUiThread(CDAppBackupModel::notifyFlutterListChangedAfterRemove);
    }

    /**
     * 通知Flutter应用列表变更（用于移除操作后）
     */
    private static void notifyFlutterListChangedAfterRemove() {
        // 通知已安装列表变更
        FlutterManager flutterManager = FlutterManager.getInstance();
        flutterManager.sendEvent("onAppBackupInstalledListChanged", "");

    }

    /**
     * 应用状态变更的通知入口，目前不做任何处理
     */
    public void notifyAppsChanged() {
    }

    /**
     * 根据上传任务记录更新应用信息
     * <p>
     * 当收到上传任务状态变更时，根据上传记录更新对应应用的信息，
     * 如上传进度、状态等。
     * </p>
     *
     * @param record 上传任务记录，包含文件路径等信息
     * @return 更新后的应用信息对象，如果找不到对应应用则返回null
     */
    public CDBackupAppInfo updateAppByUploadRecord(FileUploadRecord record) {
        // The package name is derived from the record by CDAppBackupHelper; the result is null
        // when that package is not in the current map, for example after removal or when it was
        // filtered out of the scan.
        CDBackupAppInfo info = getAppInfo(CDAppBackupHelper.getPackageName(record));
        if (info != null) {
            applyUploadRecord(info, record);
        }
        return info;
    }

    /**
     * 移除上传任务记录对应的应用并返回其应用信息
     * <p>
     * 从应用信息映射中移除上传记录对应的应用，并用该记录
     * 更新被移除应用的状态。</p>
     *
     * @param record 代表上传任务的记录，包含了待处理的文件信息。
     * @return 返回与该上传任务对应的应用信息如果找到；如果没有找到，返回null。
     */
    public CDBackupAppInfo removeAppByUploadRecord(FileUploadRecord record) {
        CDBackupAppInfo info;
        synchronized (this) {
            // Only the map removal is locked; the detached info is still updated from the record
            // afterwards, so the caller gets its final state, for example AlreadyBackup when the
            // record is Uploaded.
            info = appInfoMap.remove(CDAppBackupHelper.getPackageName(record));
        }
        if (info != null) {
            applyUploadRecord(info, record);
        }
        return info;
    }

    /**
     * 获取已安装的应用列表
     * <p>
     * 此方法会扫描已安装应用列表，并结合上传任务信息，
     * 返回按更新时间排序的备份应用状态列表。
     * </p>
     *
     * @param forceRefresh 是否强制刷新应用信息缓存
     * @return 已安装应用及其备份状态的列表
     */
    public List<CDBackupAppInfo> getInstalledAppList(boolean forceRefresh) {
        // 扫描安装应用列表
        if (!loaded || forceRefresh || ApkHelper.isPackageListChanged()) {
            // Rescans on first load, when forced, or when ApkHelper reports a package change; a
            // failed scan keeps the previous map and loaded flag, and the upload overlay below
            // still runs on that old map.
            try {
                this.setAppInfoMap(scanInstalledApps());
            } catch (Exception e) {
            }
        }

        // 结合云盘数据
        applyUploadRecords(appInfoMap);

        List<CDBackupAppInfo> list;
        // Values are copied under the lock because another thread may swap the map through
        // setAppInfoMap; sorting the copy leaves the map itself untouched.
        synchronized (this) {
            list = new ArrayList<>(appInfoMap.values());
        }

        // 按更新时间排序
        Collections.sort(list, (a, b) -> compareByUpdateTime(a,b));

        // A new list is built on every call, so callers may reorder or edit it without touching
        // the cached map.
        return list;
    }

    /**
     * 获取已备份应用列表
     * <p>
     * 此方法用于获取已备份应用列表。
     * 如果本地已有列表且未强制刷新，则优先使用本地列表，
     * 否则从云端获取已备份应用列表。同时会将下载状态应用到列表中的应用上，
     * 并隐藏已安装应用的下载状态。
     * </p>
     *
     * @param forceRefresh 是否强制刷新列表，即使本地已有数据
     * @return 已备份应用及其云盘状态的列表
     */
    public List<CDBackupAppInfo> getBackupAppList(boolean forceRefresh) {
        List<CDBackupAppInfo> list;
        // The cache is reused only when it exists and no refresh is asked for; a failed fetch
        // falls back to the cache, which may itself be null.
        if (appList != null && !forceRefresh) {
            // 本地列表非空，且不用强制刷新
            list = appList;
        } else {
            // 拉服务端的已上传列表
            try {
                list = fetchAlreadyBackupApps();
            } catch (Exception e) {
                list = appList;
            }
        }
        try {
            // A null or empty list skips the overlay but is still stored by setAppList below.
            if (list != null && !list.isEmpty()) {
                // 用本地的下载列表补充
                Map<String, FileDownloadRecord> map = getDownloadRecords(accountId);
                for (CDBackupAppInfo info : list) {
                    // Cached objects are reused between calls, so each state is reset first to
                    // clear download state left from an earlier pass.
                    info.setState(CDBackupAppInfo.AppCloudState.NoDownload.code());

                    //已安装的任务标记为已安装，然后将自己取消
                    boolean isInstalled = ApkHelper.getInstallStatus(ContextManager.getContext(), info.packageName, (int) info.versionCode) == ApkHelper.InstallStatus.equally;
                    if (isInstalled) {
                        info.setState(CDBackupAppInfo.AppCloudState.Installed.code());
                    }
                    // Download records are matched by the backup's file id, not by package name.
                    FileDownloadRecord record = map.get(info.getFid());
                    if (record != null) {
                        // An installed app keeps the Installed state and its download record is
                        // cancelled, so the download progress is not shown.
                        if (isInstalled) {
                            // 如果已安装了，就取消下载
                            CDAppBackupHelper.cancelDownload(accountId, record.getRecordId());
                        } else {
                            // For apps not installed, the record's state and progress replace the
                            // NoDownload default.
                            applyDownloadRecord(info, record);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // The same list object is cached and returned, so later calls and reset act on the very
        // list the caller holds.
        setAppList(list);
        return list;
    }

    /**
     * 根据包名获取应用信息
     * <p>
     * 从本地应用信息缓存中查找指定包名的应用信息。
     * </p>
     *
     * @param pkg 应用包名
     * @return 应用信息对象，如果不存在则返回null
     */
    public CDBackupAppInfo getAppInfo(String pkg) {
        // Reads the current map without the lock; it returns null for unknown packages and for
        // those dropped as already backed up.
        return appInfoMap.get(pkg);
    }

    /**
     * 获取当前账号ID
     * <p>
     * 获取当前用于云存储操作的账号ID。
     * </p>
     *
     * @return 账号ID
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 获取上传父目录ID
     * <p>
     * 获取当前云盘中用于应用备份的父目录ID。
     * </p>
     *
     * @return 上传父目录ID，如果尚未获取则返回null
     */
    public String getPdirFid() {
        return pdirFid;
    }

    /**
     * 设置当前账号ID
     * <p>
     * 设置用于云存储操作的账号ID。
     * </p>
     *
     * @param accountId 要设置的账号ID
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 如果尚未加载，则异步加载应用列表和上传父目录ID
     * <p>
     * 此方法检查数据是否已加载，如果未加载则在后台线程中
     * 异步获取应用列表和上传父目录ID。
     * </p>
     */
    public void loadIfNotLoaded() {
        // loaded turns true only after a scan finishes, so every call made before then queues both
        // background tasks again.
        if (loaded) {
            return;
        }

        // 在后台线程中加载应用列表
        ThreadManager.execute(this::loadAppListAsync);

        // 在后台线程中获取上传父目录ID
        ThreadManager.execute(this::fetchPdirFidAsync);
    }

    /**
     * 异步加载应用列表
     * <p>
     * 在后台线程中加载应用列表，避免阻塞主线程。
     * 使用不强制刷新的方式调用{@link #getInstalledAppList(boolean)}。
     * </p>
     */
    private void loadAppListAsync() {
        // Not forced, so it rescans only when nothing is loaded yet or ApkHelper reports a package
        // change.
        getInstalledAppList(false);
    }

    /**
     * 异步获取上传父目录ID
     * <p>
     * 在后台线程中获取上传父目录ID，避免阻塞主线程。
     * </p>
     */
    private void fetchPdirFidAsync() {
        // The return value is dropped; callers read the result through getPdirFid.
        fetchPdirFid();
    }

    /**
     * 从服务端获取上传父目录ID
     * <p>
     * 调用服务端接口获取用于应用备份的父目录ID。
     * 获取成功后会将结果缓存到本地，供后续使用。
     * </p>
     *
     * @return 上传父目录ID，如果获取失败则返回空字符串
     */
    public String fetchPdirFid() {
        try {
            String url = CloudDriveHelper.buildUrl(CloudDriveEntranceConfig.getAppBackupDirUrl());
            JSONObject object = new JSONObject();
            // The request body is the JSON object {"file_type":"backup_apk"}, sent as a POST with
            // JSON content type.
            object.put("file_type", "backup_apk");
            HttpRequest.Builder builder = Http.post(url, object.toString().getBytes());
            builder.contentType("application/json");
            // The current time in milliseconds, as a string, is passed to the common header
            // builder.
            CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
            HttpResponse httpResponse = builder.execute();
            String response = CloudDriveHelper.readResponseBody(httpResponse);
            new StringBuilder("getUploadPFid response:").append(response);

            JSONObject respObj = new JSONObject(response);
            // A missing code field defaults to -1, so it counts as failure.
            int code = respObj.optInt("code", -1);

            // Success needs both HTTP 200 and code 0; optString returns an empty string when
            // pdir_fid is missing, so an empty id can be cached and returned.
            if (httpResponse.statusCode() == 200 && code == 0) {
                // 200回包
                JSONObject dataObj = respObj.optJSONObject("data");
                if (dataObj != null) {
                    this.pdirFid = dataObj.optString("pdir_fid");
                    return this.pdirFid;
                }
            }
        } catch (Exception e) {

        }
        // Any exception, non-200 status, nonzero code or missing data object ends here with an
        // empty result and leaves pdirFid unchanged.
        return "";
    }

    /**
     * 重置模型数据
     * <p>
     * 清空应用列表、应用信息缓存、上传父目录ID，并重置加载标志。
     * </p>
     */
    public void reset() {
        // The map is cleared in place and loaded is set false, so the next getInstalledAppList
        // rescans; accountId is kept.
        appInfoMap.clear();
        pdirFid = "";
        loaded = false;
        // The list is cleared before the field is dropped, so any list earlier returned by
        // getBackupAppList, which is this same object, is emptied for its holders too.
        if (this.appList != null) {
            this.appList.clear();
        }
        this.appList = null;
    }

    /**
     * 扫描已安装应用
     * <p>
     * 调用内部方法收集已安装应用的信息，并根据云端备份记录
     * 判断每个应用的备份状态。同时会移除已备份的应用，
     * 只返回未备份的应用列表。
     * </p>
     *
     * @return 包含未备份应用信息的映射表，键为包名，值为应用信息
     * @throws Exception 当扫描过程中出现异常时抛出
     */
    private HashMap<String, CDBackupAppInfo> scanInstalledApps() throws Exception {
        // 从已安装应用中收集信息
        HashMap<String, CDBackupAppInfo> map = collectInstalledApps();
        new StringBuilder("installed app size: ").append(map.size());

        // 根据云盘备份记录判断备份状态
        CDAppBackupHelper.judgeBackupState(map);

        // 移除已备份的应用，只保留未备份的
        removeBackedUpApps(map);

        // The map returned here holds no entry whose state parses as AlreadyBackup.
        return map;
    }

    /**
     * 从云端获取已备份应用列表
     * <p>
     * 调用服务端接口获取已备份的应用列表，并将每个应用的
     * 云盘状态设置为未下载。
     * </p>
     *
     * @return 包含已备份应用信息的列表
     * @throws Exception 当获取过程中出现异常时抛出
     */
    private List<CDBackupAppInfo> fetchAlreadyBackupApps() throws Exception {
        // 构建获取已备份应用列表的请求URL
        String url = CloudDriveHelper.buildUrl(CloudDriveEntranceConfig.getAppBackupListUrl());
        // GET request with the same common headers and timestamp argument as fetchPdirFid.
        HttpRequest.Builder builder = Http.get(url);
        builder.contentType("application/json");
        CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
        HttpResponse httpResponse = builder.execute();
        String response = CloudDriveHelper.readResponseBody(httpResponse);
        new StringBuilder("getAlreadyBackupAppList response:").append(response);

        // 解析响应内容
        JSONObject respObj = new JSONObject(response);
        // A missing code is -1 again, which routes to the throw below.
        int code = respObj.optInt("code", -1);
        List<CDBackupAppInfo> appList = new ArrayList<>();

        // Any other outcome throws, and getJSONObject or getJSONArray throw when data or list is
        // absent; getBackupAppList then falls back to its cached list.
        if (httpResponse.statusCode() == 200 && code == 0) {
            // 获取应用列表数据
            JSONObject data0 = respObj.getJSONObject("data");
            JSONArray dataArr = data0.getJSONArray("list");

            // 遍历应用列表并转换为应用信息对象
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject appJsonObj = dataArr.getJSONObject(i);
                CDBackupAppInfo info = CDBackupAppInfo.fromJson(appJsonObj);
                // Marks the entry as coming from the server; NoDownload is only an initial state
                // that getBackupAppList resets and may overwrite.
                info.setLocal(false);
                // 初始化为未下载
                info.setState(CDBackupAppInfo.AppCloudState.NoDownload.code());
                appList.add(info);
            }
        } else {
            throw new Exception();
        }
        return appList;
    }

    /**
     * 获取指定账号的下载任务记录映射
     * <p>
     * 从文件下载管理器中获取指定账号的所有下载任务记录，
     * 并以文件ID作为键构建映射表返回。
     * </p>
     *
     * @param accountId 账号ID
     * @return 以文件ID为键的下载任务记录映射表
     * @throws Exception 当获取过程中出现异常时抛出
     */
    private Map<String, FileDownloadRecord> getDownloadRecords(String accountId) throws Exception {
        Map<String, FileDownloadRecord> map = new HashMap<>();

        // 检查账号ID是否为空
        if (TextUtils.isEmpty(accountId)) {
            // Without an account no lookup is made, so callers get an empty map rather than null.
            return map;
        }

        // 获取文件下载管理器实例
        IFileDownloadManager IFileDownloadManager = CloudDriveDownloadClient.getInstance().getManager();
        if (IFileDownloadManager != null) {
            // 获取指定账号的所有任务记录
            List<FileDownloadRecord> recordList = IFileDownloadManager.getAllTaskList(accountId, 0, 0);
            if (recordList != null) {
                // 遍历任务记录并建立文件ID到记录的映射
                for (FileDownloadRecord record : recordList) {
                    String fileId = record.getFid();
                    // Records without a file id are skipped; when two records share a file id, the
                    // later one in the list wins.
                    if (!TextUtils.isEmpty(fileId)) {
                        map.put(fileId, record);
                    }
                }
            }
        }

        return map;
    }

    /**
     * 从应用信息映射表中移除已备份的应用
     * <p>
     * 遍历应用信息映射表，移除备份状态为"已备份"的应用，
     * 只保留未备份的应用。
     * </p>
     *
     * @param allAppMap 要处理的应用信息映射表
     */
    private void removeBackedUpApps(HashMap<String, CDBackupAppInfo> allAppMap) {
        // Removal goes through the iterator so the map can shrink during iteration without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<String, CDBackupAppInfo>> iterator = allAppMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, CDBackupAppInfo> entry = iterator.next();
            CDBackupAppInfo appInfo = entry.getValue();
            // 检查应用的备份状态
            CDBackupAppInfo.BackupState state = CDBackupAppInfo.BackupState.parseFrom(appInfo.getState());
            if (state == CDBackupAppInfo.BackupState.AlreadyBackup) {
                // 移除已备份的应用
                iterator.remove();
            }
        }
    }


    /**
     * 收集已安装应用的信息
     * <p>
     * 遍历系统中已安装的应用包，过滤掉系统应用、在启动器中
     * 找不到入口的应用以及在过滤名单中的应用，收集符合条件
     * 应用的基本信息。
     * </p>
     *
     * @return 包含已安装应用信息的映射表
     */

    private HashMap<String, CDBackupAppInfo> collectInstalledApps() {
        // The package cache is refreshed only when ApkHelper.isPackageListChanged() is true. That same condition
        // forces a rescan in getInstalledAppList.
        refreshApkCache();
        // This PackageManager is used only to load display labels below.
        PackageManager pm = ContextManager.getContext().getPackageManager();
        Map<String, PackageInfo> packageInfoMap = ApkHelper.getInstalledPackages(ContextManager.getApplicationContext());

        HashMap<String, CDBackupAppInfo> appInfoMap = new HashMap<>();
        // A null set turns the launcher filter off rather than skipping every app.
        Set<String> launcherPkgList = CDAppBackupHelper.getInstalledLauncherApps();

        // 遍历已安装的包信息
        for (PackageInfo info : packageInfoMap.values()) {
            int flag = info.applicationInfo.flags;

            // 过滤系统应用（1）、可调试应用（2）和更新的系统应用（128）
            if ((flag & 1) != 0 || (flag & 2) != 0 || (flag & 128) != 0) {
                continue;
            }

            String apk = info.applicationInfo.sourceDir;
            String version = info.versionName;
            String pkg = info.packageName;

            // 跳过没有版本名的应用
            if (TextUtils.isEmpty(version)) {
                continue;
            }

            // 过滤安装异常(没有正常安装完成)的应用
            File file = new File(apk);
            // The sourceDir path must exist and be a regular file, or the app is skipped.
            if (!file.exists() || !file.isFile()) {
                new StringBuilder("app file is not valid, skip: [")
                        .append(pkg).append(",")
                        .append(apk).append(",")
                        .append(info.applicationInfo.flags).append(",")
                        .append(Integer.toBinaryString(info.applicationInfo.flags))
                        .append("]");
                continue;
            }

            // 过滤系统签名的应用
            if (CDAppBackupHelper.isSystemSigned(pkg)) {
                new StringBuilder("is system app, skip: [").append(pkg).append(",").append(apk).append(",")
                        .append(info.applicationInfo.flags).append(",")
                        .append(Integer.toBinaryString(info.applicationInfo.flags)).append("]");
                continue;
            }

            // 在启动器中找不到入口的应用要跳过
            if (launcherPkgList != null && !launcherPkgList.contains(pkg)) {
                new StringBuilder("is not launcher app, skip: [").append(pkg).append(",").append(apk).append(",")
                        .append(info.applicationInfo.flags).append(",")
                        .append(Integer.toBinaryString(info.applicationInfo.flags)).append("]");
                continue;
            }

            // 是否在过滤名单里要跳过
            if (CDAppBackupFilter.isBlackListed(pkg)) {
                new StringBuilder("is in filter, skip: [").append(pkg).append(",").append(apk).append(",")
                        .append(info.applicationInfo.flags).append(",")
                        .append(Integer.toBinaryString(info.applicationInfo.flags)).append("]");
                continue;
            }

            // 构建应用信息对象
            CDBackupAppInfo appBackupInfo = new CDBackupAppInfo();
            // The label is an empty string when loading it fails.
            appBackupInfo.appName = getAppLabel(info, pm);
            appBackupInfo.packageName = pkg;
            appBackupInfo.apkPath = apk;
            appBackupInfo.versionName = info.versionName;
            appBackupInfo.setLastUpdateTime(info.lastUpdateTime);
            // On Android P and above the full long version code is used; older versions read the
            // int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 9.0及以上版本
                appBackupInfo.versionCode = info.getLongVersionCode();
            } else {
                appBackupInfo.versionCode = info.versionCode;
            }
            // Size in bytes of the sourceDir file only.
            appBackupInfo.size = file.length();

            new StringBuilder("Installed App: ").append(appBackupInfo)
                    .append(",flag:").append(info.applicationInfo.flags).append(",")
                    .append(Integer.toBinaryString(info.applicationInfo.flags));
            // Keyed by package name, which is also how upload records are matched later.
            appInfoMap.put(appBackupInfo.packageName, appBackupInfo);
        }
        return appInfoMap;
    }

    /**
     * 获取应用的显示标签
     * <p>
     * 从包信息中获取应用的显示名称（标签）。
     * </p>
     *
     * @param info 应用包信息
     * @param pm 包管理器
     * @return 应用显示标签，如果获取失败则返回空字符串
     */
    private String getAppLabel(PackageInfo info, PackageManager pm) {
        String label = "";
        if (info != null) {
            try {
                // Throwable is caught so any failure inside loadLabel, or a null applicationInfo,
                // yields the empty default.
                label = info.applicationInfo.loadLabel(pm).toString();
            } catch (Throwable th) {
                return label;
            }
        }
        return label;
    }

    /**
     * 刷新APK缓存
     * <p>
     * 在需要时刷新已安装包信息缓存，以获取最新的应用信息。
     * </p>
     */
    private void refreshApkCache() {
        // Reloads the cached package list only when ApkHelper reports a change, the same condition
        // that forces a rescan in getInstalledAppList.
        if (ApkHelper.isPackageListChanged()) {
            PackageUtils.refreshInstalledPackages();
        }
    }

    /**
     * 根据上传任务记录更新应用信息
     * <p>
     * 根据未完成的上传任务记录更新应用的备份状态、上传进度等信息，
     * 找不到对应应用的上传记录会被清除。
     * </p>
     *
     * @param appInfoMap 要更新的应用信息映射表
     */
    private void applyUploadRecords(HashMap<String, CDBackupAppInfo> appInfoMap) {
        // With an empty map nothing is updated and no unmatched upload record is cancelled.
        if (appInfoMap.isEmpty()) {
            return;
        }
        // Each unfinished record either updates its matching app or, when its package is absent
        // from the map, is cancelled.
        List<FileUploadRecord> list = CDAppBackupHelper.getUnfinishedUploadTasks(accountId);
        if (list != null) {
            for (FileUploadRecord record : list) {
                CDBackupAppInfo appInfo = appInfoMap.get(CDAppBackupHelper.getPackageName(record));
                if (appInfo != null) {
                    applyUploadRecord(appInfo, record);
                } else {
                    // 找不到对应的应用，将此记录清除掉
                    CDAppBackupHelper.cancelUpload(accountId, record.getRecordId());
                }
            }
        }
    }


    /**
     * 根据上传任务记录更新应用信息
     * <p>
     * 根据上传任务记录更新应用的备份状态和上传进度信息。
     * </p>
     *
     * @param info 要更新的应用信息对象
     * @param record 上传任务记录，包含文件路径等信息
     */
    private void applyUploadRecord(CDBackupAppInfo info, FileUploadRecord record) {
        // A null record is a no-op, so the info keeps its current state.
        if (record == null) {
            return;
        }

        CDBackupAppInfo.TaskInfo taskInfo = info.getTaskInfo();
        // Record id and sizes are copied for every record state, before the state mapping below.
        taskInfo.setRecordId(record.getRecordId());
        taskInfo.setTotalSize(record.getTotalSize());
        taskInfo.setProgressSize(record.getUploadedSize());

        // Queueing maps to Waiting, Uploading to Uploading, Fail to Fail with a detail code, Pause
        // or Suspend to Pause, and Uploaded to AlreadyBackup; any other state keeps the previous
        // state but still gets the new progress.
        if (record.getState() == FileUploadRecord.State.Queueing) {
            info.setState(CDBackupAppInfo.BackupState.Waiting.code());
        } else if (record.getState() == FileUploadRecord.State.Uploading) {
            info.setState(CDBackupAppInfo.BackupState.Uploading.code());
        } else if (record.getState() == FileUploadRecord.State.Fail) {
            info.setState(CDBackupAppInfo.BackupState.Fail.code());
            int uploadStateCode = record.getUploadStateCode();
            String path = record.getFilePath();
            // The detail code is derived by CloudDriveUtils from the file path and the record's
            // upload state code.
            info.setStateCode(CloudDriveUtils.getUploadFailStateCode(path, uploadStateCode));
        } else if (record.getState() == FileUploadRecord.State.Pause || record.getState() == FileUploadRecord.State.Suspend) {
            info.setState(CDBackupAppInfo.BackupState.Pause.code());
        } else if (record.getState() == FileUploadRecord.State.Uploaded) {
            // 上传完成状态，标记为已备份
            info.setState(CDBackupAppInfo.BackupState.AlreadyBackup.code());
        }
    }

    /**
     * 根据下载任务记录更新应用信息
     * <p>
     * 根据下载任务记录更新应用的云盘状态和下载进度信息，
     * 并检查下载文件是否存在，如果文件不存在则取消下载任务。
     * </p>
     *
     * @param info 要更新的应用信息对象
     * @param record 下载任务记录，包含文件路径、大小等信息
     */
    private void applyDownloadRecord(CDBackupAppInfo info, FileDownloadRecord record) {
        // A null record is a no-op, leaving the state set by getBackupAppList.
        if (record == null) {
            return;
        }
        CDBackupAppInfo.TaskInfo taskInfo = info.getTaskInfo();
        taskInfo.setRecordId(record.getRecordId());
        taskInfo.setTotalSize(record.getTotalSize());
        taskInfo.setProgressSize(record.getDownloadedSize());

        // Queueing maps to Download_Waiting, Downloading to Downloading, Fail to Download_Fail or
        // Download_Pause, Pause or Suspend to Download_Pause, and Downloaded to Downloaded or
        // NoDownload depending on the file.
        if (record.getState() == FileDownloadRecord.State.Queueing) {
            info.setState(CDBackupAppInfo.AppCloudState.Download_Waiting.code());
        } else if (record.getState() == FileDownloadRecord.State.Downloading) {
            info.setState(CDBackupAppInfo.AppCloudState.Downloading.code());
        } else if (record.getState() == FileDownloadRecord.State.Fail) {
            info.setState(CDBackupAppInfo.AppCloudState.Download_Fail.code());
            if (record.getFailCode() == -10004) {
                // fail code为-10004时，按暂停任务处理
                info.setState(CDBackupAppInfo.AppCloudState.Download_Pause.code());
                info.setStateCode(3);
            }
        } else if (record.getState() == FileDownloadRecord.State.Pause ||
                record.getState() == FileDownloadRecord.State.Suspend) {
            info.setState(CDBackupAppInfo.AppCloudState.Download_Pause.code());
        } else if (record.getState() == FileDownloadRecord.State.Downloaded) {
            // 下载完成状态，需要检查文件是否存在
            String filePath = record.getFilePath() + File.separator + record.getFileName();
            if (FileUtil.exists(filePath)) {
                // 下载完成，显示“立即安装”
                info.setState(CDBackupAppInfo.AppCloudState.Downloaded.code());
                // Pointing apkPath at the downloaded file lets the install step use it.
                info.setApkPath(filePath);
            } else {
                // 如果文件不存在，重新设置为“立即下载”
                info.setState(CDBackupAppInfo.AppCloudState.NoDownload.code());
                // Task info is cleared and the record cancelled so the next overlay shows a plain
                // NoDownload with no stale progress.
                info.setTaskInfo(null);
                // 将此记录也清除掉
                CDAppBackupHelper.cancelDownload(accountId, record.getRecordId());
            }
        }
    }

    /**
     * 设置应用信息缓存
     * <p>
     * 线程安全地设置应用信息映射表，并标记为已加载状态。
     * </p>
     *
     * @param installedAppInfoMap 要设置的应用信息映射表
     */
    private synchronized void setAppInfoMap(HashMap<String, CDBackupAppInfo> installedAppInfoMap) {
        // Swaps the whole map under the lock; lists copied from the old map keep their contents.
        this.appInfoMap = installedAppInfoMap;
        loaded = true;
    }

    /**
     * 设置应用列表缓存
     * <p>
     * 线程安全地设置应用列表。
     * </p>
     *
     * @param backupAppList 要设置的应用列表
     */
    private synchronized void setAppList(List<CDBackupAppInfo> backupAppList) {
        this.appList = backupAppList;
    }

}
