/*
 * Wraps the DAO for the stored conversion-task table. The constructor opens a writable database
 * and builds the session and DAO that every method then uses. Each method is a single DAO call or
 * query, and the list queries return the newest CreationDate first. Status values are stored as
 * strings, so filters and comparisons use String.valueOf.
 */
package com.alrivik.feature.m3u8tomp4.model;

import android.database.sqlite.SQLiteDatabase;

import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.m3u8tomp4.model.dao.DaoMaster;
import com.alrivik.feature.m3u8tomp4.model.dao.DaoSession;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTaskDao;
import com.ucweb.common.util.ContextManager;

import java.util.List;

public class M3U8ConvertTaskModel {
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private M3U8ConvertTaskDao taskDao;

    public static final String TAG = "M3U8ConvertTaskModel";

    public M3U8ConvertTaskModel() {
        openDatabase();
    }
    /**
     * This runs from the constructor, so database open or creation happens on whichever thread
     * first builds the model.
     */
    private void openDatabase() {
        /**
         * 使用DaoMaster.DevOpenHelper获取数据库句柄
         * 如果调用getWritableDatabase或getReadableDatabase方法，则会建立一个以“m3u8_convert_history_db”为名称的数据库
         */
        String databaseName = "m3u8_convert_history_db";
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ContextManager.getApplicationContext(), databaseName, null);
        //需要获得写访问权限
        database = helper.getWritableDatabase();

        //初始化DaoMaster和DaoSession
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        taskDao = daoSession.getM3U8ConvertTaskDao();
    }
    public void deleteAllTasks() {
        taskDao.deleteAll();
    }

    public void deleteTaskById(Long id) {
        taskDao.deleteByKey(id);
    }

    /**
     * 获取所有转换完成的任务
     */
    public List<M3U8ConvertTask> queryCompletedTasks() {
        // ConvertStatus is text, so the filter compares against the strings "4" and "5"; an empty
        // table gives an empty list.
        List<M3U8ConvertTask> result = taskDao.queryBuilder().orderDesc(M3U8ConvertTaskDao.Properties.CreationDate)
                .where(M3U8ConvertTaskDao.Properties.ConvertStatus.in(String.valueOf(4)
                        , String.valueOf(5))).build().list();
        if (ReleaseConfig.isDevRelease()) {
            new StringBuilder().append("getAllConvertCompleteTasks size is:").append(result.size());
        }
        return result;
    }

    public List<M3U8ConvertTask> queryAllTasks() {
        List<M3U8ConvertTask> result = taskDao.queryBuilder().orderDesc(M3U8ConvertTaskDao.Properties.CreationDate)
                .build().list();
        if (ReleaseConfig.isDevRelease()) {
            new StringBuilder().append("getAllConvertTasks size is:").append(result.size());
        }
        return result;

    }

    /**
     * 通过id去获取db中对应的文件
     */
    public M3U8ConvertTask queryTaskById(Long id) {
        // Matches on the Id property; manager callers treat a null result as "no such row".
        M3U8ConvertTask task = taskDao.queryBuilder()
                .where(M3U8ConvertTaskDao.Properties.Id.eq(id)).build().unique();
        if (ReleaseConfig.isDevRelease()) {
            new StringBuilder().append("getConvertTaskById task is:").append(task);
        }
        return task;
    }

    /**
     * 插入或更新
     */
    public void saveTask(M3U8ConvertTask task) {
        // Writes by key: an existing row with the same id is overwritten, and otherwise a new row
        // is inserted.
        taskDao.insertOrReplace(task);
    }

    /**
     * 将转换中的任务重置为初始状态
     */
    public void resetConvertingTasks() {
        // Loads every row and writes back, one update at a time, only those whose status equals
        // "1"; other rows are left unchanged.
        List<M3U8ConvertTask> tasks = taskDao.loadAll();
        for (M3U8ConvertTask task : tasks) {
            String status = task.getStatus();
            if (String.valueOf(1).equals(status)) {
                task.setStatus(String.valueOf(0));
                taskDao.update(task);
            }
        }
    }

    /**
     * Unlike saveTask, this only rewrites a row that is already stored under the task's key.
     */
    public void updateTask(M3U8ConvertTask task) {
        taskDao.update(task);
    }
}
