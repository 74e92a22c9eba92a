/*
 * A lazily built singleton that copies m3u8 video entries from the shared file database into its
 * own local table and serves them newest first. getAllFileData first syncs, then queries the local
 * table. A sync deletes every local row, queries video rows with positive size and a path ending
 * in .m3u8, filters them again through M3U8Util, maps each to M3U8FileData and inserts them in one
 * transaction. The static loaded flag decides whether a sync runs. A sync sets it, and
 * invalidateCache clears it so the next read syncs again, while refresh=true forces a sync
 * regardless.
 */
package com.alrivik.feature.m3u8tomp4.filestore;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.m3u8tomp4.filestore.dao.DaoMaster;
import com.alrivik.feature.m3u8tomp4.filestore.dao.DaoSession;
import com.alrivik.feature.m3u8tomp4.filestore.dao.M3U8FileData;
import com.alrivik.feature.m3u8tomp4.filestore.dao.M3U8FileDataDao;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.alrivik.files.db.FileDBManager;
import com.alrivik.files.db.FileEnum;
import com.alrivik.files.db.FileStorage;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 从FileStorage中提取m3u8文件
 */
public class M3U8FileStore {

    public static final String TAG = "M3U8FileStore";

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private M3U8FileDataDao fileDataDao;
    /**
     * Static so invalidateCache can clear it without creating the instance; it starts false, so
     * the first read always syncs.
     */
    private static boolean loaded = false;

    private M3U8FileStore() {
        initDatabase();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance and its
     * database open only then and only once.
     */
    private static class SingletonHolder {
        private static final M3U8FileStore instance = new M3U8FileStore();

        static M3U8FileStore getInstance() {
            return instance;
        }
    }

    public static M3U8FileStore getInstance() {
        return SingletonHolder.getInstance();
    }

    public static void invalidateCache() {
        M3U8FileStore.loaded = false;
    }

    private void initDatabase() {
        // Opens or creates the database named "m3u8_file_store_db" with the application context;
        // the DAO fields are set in order from this database.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ContextManager.getApplicationContext(), "m3u8_file_store_db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        fileDataDao = daoSession.getFileDataDao();
    }

    private void syncFromFileDb(boolean refresh) {
        // A sync is skipped only when refresh is false and a previous sync has not been
        // invalidated.
        if (!refresh && loaded) {
            return;
        }
        // The local table is cleared before the query, so if the query returns null or no rows the
        // table stays empty.
        fileDataDao.deleteAll();
        String[] customField = new String[]{"FILE_ID",
                "FILE_PATH",
                "FILE_NAME",
                "FILE_TYPE",
                "SIZE",
                "PARENT_PATH",
                "MODIFIED_TIME",
                "ACCESS_TIME",
                "I_SDCARD",
                "SOURCE",
                "SUB_FILE_TYPE",
                "I_NEW"};
        String order = "MODIFIED_TIME";
        // The "%.m3u8" pattern matches any path ending in .m3u8; SQLite LIKE ignores ASCII case,
        // so ".M3U8" matches too.
        String selection = "SIZE > 0 AND FILE_TYPE = ? AND FILE_PATH LIKE ?";
        String[] selectionArgs = {String.valueOf(FileEnum.FileType.video.value), "%.m3u8"};

        List<Map<String, Object>> fileList = FileDBManager.getInstance().openDatabase().query(customField, selection, selectionArgs, null, order, null);
        // The file database is closed right after the query; only the returned list is used
        // afterwards.
        FileDBManager.getInstance().closeDatabase();
        if (fileList != null && !fileList.isEmpty()) {
            Log.d(TAG, "queryM3U8FileFromFileDB count=" + fileList.size());
            List<M3U8FileData>  dataList = new ArrayList<>();
            for (Map<String, Object> fileMap : fileList) {
                FileStorage fileStorage = new FileStorage();
                // String.valueOf turns a missing column into the text "null", which the path and
                // name setters store as is.
                fileStorage.setFileId(StringUtils.parseInt(String.valueOf(fileMap.get("FILE_ID"))));
                fileStorage.setFilePath(String.valueOf(fileMap.get("FILE_PATH")));
                fileStorage.setFileName(String.valueOf(fileMap.get("FILE_NAME")));
                fileStorage.setFileType(StringUtils.parseInt(String.valueOf(fileMap.get("FILE_TYPE"))));
                fileStorage.setSize(StringUtils.parseLong(String.valueOf(fileMap.get("SIZE"))));
                fileStorage.setParentPath(String.valueOf(fileMap.get("PARENT_PATH")));
                fileStorage.setModifiedTime(StringUtils.parseLong(String.valueOf(fileMap.get("MODIFIED_TIME"))));
                fileStorage.setAccessTime(StringUtils.parseLong(String.valueOf(fileMap.get("ACCESS_TIME"))));
                fileStorage.setIsSdcard(StringUtils.parseInt(String.valueOf(fileMap.get("I_SDCARD"))));
                fileStorage.setSource(StringUtils.parseInt(String.valueOf(fileMap.get("SOURCE"))));
                fileStorage.setSubFileType(StringUtils.parseInt(String.valueOf(fileMap.get("SUB_FILE_TYPE"))));
                fileStorage.setIsNew(StringUtils.parseInt(String.valueOf(fileMap.get("I_NEW"))));

                if (ReleaseConfig.isDevRelease()) {
                    Log.d(TAG, "queryM3U8FileFromFileDB dataList=" + fileStorage.toString());
                }
                // Rows that pass the SQL filter but fail this check with true are dropped.
                if (!M3U8Util.isM3U8File(fileStorage.getFilePath(), true)) {
                    continue;
                }
                M3U8FileData fileData = new M3U8FileData();
                // The key is derived from both path and file id, not from the file id alone.
                fileData.setId(M3U8Util.generateId(fileStorage.getFilePath(), fileStorage.getFileId()));
                fileData.setFileContentId(fileStorage.getFileId());
                fileData.setFilePath(fileStorage.getFilePath());
                fileData.setTitle(fileStorage.getFileName());
                fileData.setCachedFileSize(fileStorage.getSize());
                // Duration is not known from the file database, so it is stored as 0.
                fileData.setDuration(0L);
                long saveTime = fileStorage.getModifiedTime();
                // A modified time of 0 or less becomes the current time, so such an entry sorts
                // first in getAllFileData.
                if (saveTime <= 0) {
                    saveTime = System.currentTimeMillis();
                }
                fileData.setCreationDate(new Date(saveTime));
                dataList.add(fileData);
            }
            fileDataDao.insertInTx(dataList);
        }
        // Set even when no rows were found, so an empty result is not queried again until
        // invalidated or refreshed.
        loaded = true;
    }

    /**
     * Deletes one local row by primary key; a failure is logged and swallowed, and loaded is
     * unchanged, so no sync is triggered.
     */
    public void deleteById(long fileContentId) {
        try {
            fileDataDao.deleteByKey(fileContentId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public List<M3U8FileData> getAllFileData(boolean refresh) {
        syncFromFileDb(refresh);
        // Newest creation date first; the creation date here comes from the file's modified time.
        List<M3U8FileData> result = fileDataDao .queryBuilder()
                .orderDesc(M3U8FileDataDao.Properties.CreationDate)
                .build()
                .list();
        if (ReleaseConfig.isDevRelease()) {
            Log.d(TAG, "getAllM3U8FileData size is:"  + result.size());
        }
        return result;
    }
}
