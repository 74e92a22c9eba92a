/*
 * Lists a folder's children from the cloud drive one page at a time on a background thread, turns
 * each into a download record in the folder record's session and download source, then reports the
 * scan to the session callback and stores the records in the repository. bind must come before
 * start, because scan uses the callback and repository without checking them. onEnd runs after
 * every scan, whether it succeeded or failed.
 */
package com.alrivik.feature.clouddrive.download.folder;

import android.os.RemoteException;

import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.ISessionCallback;
import com.uc.framework.fileupdown.download.model.DownloadRepository;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder's download: it lists the folder's files on the cloud drive (its sub-folders each as a
 * folder record of their own) and adds a record for each to the folder record's session, into the
 * scan path; the session's callback hears the scan start, its records and its end.
 */
public class CDFolderDownloadTask {
    private final String scanPath;
    private final FileDownloadRecord folderRecord;
    /**
     * Runs on every outcome; the task manager passes a removal of this task from its map, so the
     * same record id can get a new task.
     */
    private final Runnable onEnd;
    private ISessionCallback callback;
    private DownloadRepository repository;

    CDFolderDownloadTask(String scanPath, FileDownloadRecord folderRecord, Runnable onEnd) {
        this.scanPath = scanPath;
        this.folderRecord = folderRecord;
        this.onEnd = onEnd;
    }

    public void bind(ISessionCallback callback, DownloadRepository repository) {
        this.callback = callback;
        this.repository = repository;
    }

    /**
     * The listing requests block, so they run off the caller's thread.
     */
    public void start() {
        ThreadManager.runInBackground(this::scan);
    }

    private void scan() {
        List<FileDownloadRecord> records = new ArrayList<>();
        try {
            callback.onFileScanStart(folderRecord);
            // Pages are numbered from 1 and hold 500 items each.
            int page = 1;
            int total = 0;
            JSONArray list;
            do {
                String url = CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/sort?pdir_fid=" + folderRecord.getFid()
                        + "&_page=" + page + "&_size=500";
                HttpRequest.Builder request = Http.get(url);
                CloudDriveHelper.setRequestTime(request, String.valueOf(System.currentTimeMillis()));
                CloudDriveHelper.addRequestHeaders(request);
                HttpResponse response = request.execute();
                JSONObject json = new JSONObject(CloudDriveHelper.readResponseBody(response));
                list = json.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    JSONObject meta = new JSONObject();
                    meta.put("fid", item.getString("fid"));
                    meta.put("file_name", item.getString("file_name"));
                    // A child without a size gets -1.
                    meta.put("total_size", item.optLong("size", -1));
                    // Every child goes to the same scan path; getPath drops a trailing separator,
                    // so "a/b/" becomes "a/b".
                    meta.put("file_path", new File(scanPath).getPath());
                    meta.put("dir", item.optBoolean("dir"));
                    FileDownloadRecord record = new FileDownloadRecord();
                    record.setMetaInfo(meta);
                    record.setDownloadSource(folderRecord.getDownloadSource());
                    records.add(record);
                }
                total += list.length();
                page++;
            } while (list.length() >= 500);
            // Here total always equals records.size(), since each listed item becomes one record.
            callback.onFileScanUpdate(folderRecord, records, total, records.size());
            // Records are stored only after every page is read, so a failure on any page stores
            // none.
            repository.addRecords(folderRecord.getSessionId(), records);
            callback.onFileScanFinish(folderRecord);
        } catch (Exception e) {
            // A failure is reported with code -1 and the exception's message.
            try {
                callback.onFailure(folderRecord, -1, "folder scan failed: " + e.getMessage());
            } catch (RemoteException ignored) {
            }
        } finally {
            onEnd.run();
        }
    }
}
