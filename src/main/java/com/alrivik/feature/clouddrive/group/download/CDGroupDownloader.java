/*
 * Runs as a process-wide singleton that turns group download requests into FileDownloadRecords and
 * queues them on a CDCommonDownloader. The downloader is bound to the current download session
 * when the instance is first created. init() re-reads the current session and switches the
 * downloader to it. It also registers a download observer and a guest plugin under "im" with
 * CloudDriveDownloader. Guest-scene records get extra conversation and share fields before they
 * are queued.
 */
package com.alrivik.feature.clouddrive.group.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.download.CDDownloadSessionCenter;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader;
import com.alrivik.feature.clouddrive.download.provider.GroupGuestDlPlugin;
import com.alrivik.feature.clouddrive.download.session.CDCommonDownloader;
import com.alrivik.feature.clouddrive.download.utils.CloudDriveDownloadUtils;
import com.alrivik.files.FileFactory;
import com.ucweb.common.util.collection.CollectionUtil;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CDGroupDownloader {
    /**
     * Session id last read from CDDownloadSessionCenter, at construction or in init.
     */
    private String sessionDir;
    /**
     * Created on the first init call and reused afterwards.
     */
    private GroupDownloadObserver observer;
    private final CDCommonDownloader commonDownloader;
    public static final String TAG = "CDGroupDownloader";

    private String resolveDownloadDir(String root) {
        return CloudDriveHelper.getGroupDownloadPath(root);
    }

    public static CDGroupDownloader getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder class is initialized on first access, so the singleton is built lazily and the
     * JVM's class initialization guards its creation.
     */
    private static class SingletonHolder {
        private static final CDGroupDownloader instance = new CDGroupDownloader();

        static CDGroupDownloader getInstance() {
            return instance;
        }
    }

    private CDGroupDownloader() {
        sessionDir = CDDownloadSessionCenter.getInstance().getCurrentSessionId();
        commonDownloader = new CDCommonDownloader(sessionDir);
    }

    // 访客场景下补充会话与分享信息，并设置会话类型
    private static void applyRecordExtras(String groupScene, JSONObject data, String conversationType, FileDownloadRecord record) {
        // Only the "guest" scene marks the record as a guest download and copies conversation_id
        // and pwd_id. optString returns "" when a key is absent.
        if (TextUtils.equals("guest", groupScene)) {
            record.setGuestDl(true);
            String conversationId = data.optString("conversation_id");
            String sharePwdId = data.optString("pwd_id");
            record.setConversationId(conversationId);
            record.setSharePwdId(sharePwdId);
        }
        // The conversation type is set on every record, whatever the scene.
        record.setConversationType(conversationType);
    }

    public void startDownloadTask(JSONObject data, String entry) {
        JSONArray fids = data.optJSONArray("data");
        // A missing or empty "data" array is a no-op: no directory is created and no stats are
        // sent.
        if (fids == null || fids.length() == 0) {
            return;
        }
        String rootDir = CloudDriveHelper.getDownloadRootPath();

        // Without a root path, nothing is queued and the request is dropped silently.
        if (TextUtils.isEmpty(rootDir)) {
            return;
        }

        final String downloadDir = resolveDownloadDir(rootDir);

        File file = new File(downloadDir);
        // Creates the whole directory tree when it doesn't exist yet.
        if (!file.exists()) {
            file.mkdirs();
        }

        FileFactory.getInstance().registerDir(downloadDir);

        try {
            // Uptime at the start, used below to time record creation and queuing.
            long startTime = SystemClock.uptimeMillis();
            // showToast defaults to false when the key is absent.
            boolean showToast = data.optBoolean("showToast", false);
            String token = data.optString("token");
            String groupScene = data.optString("group_scene");

            String cloudUIType = data.optString("conversation_type");
            String conversationType = cloudUIType;

            List<FileDownloadRecord> records = CloudDriveDownloadUtils.createGroupDownloadRecords(fids, downloadDir, showToast, token, entry, conversationType);
            // Extras are applied before addTasks, so queued records already carry the guest and
            // conversation fields.
            CollectionUtil.forEach(records, record -> applyRecordExtras(groupScene, data, cloudUIType, record));
            commonDownloader.addTasks(records);
            // Reports the record count and elapsed milliseconds; it is skipped if anything above
            // throws.
            CloudDriveStats.PerformanceStats.statGroupDownloadCreate(records.size(), SystemClock.uptimeMillis() - startTime);
        } catch (Exception ignore) {
        }
    }


    public CDCommonDownloader getCommonDownloader() {
        return commonDownloader;
    }

    /**
     * Each call re-reads the session and adds the same observer instance to CloudDriveDownloader
     * again. It also registers a new GroupGuestDlPlugin under the key "im".
     */
    public void init() {
        sessionDir = CDDownloadSessionCenter.getInstance().getCurrentSessionId();
        commonDownloader.switchSession(sessionDir);
        if (observer == null) {
            observer = new GroupDownloadObserver();
        }
        CloudDriveDownloader.getInstance().addDownloadListener(observer);
        CloudDriveDownloader.getInstance().registerPlugin("im", new GroupGuestDlPlugin());
    }

}
