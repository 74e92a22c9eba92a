/*
 * Process-wide singleton that passes tool usage records to the record DAO and tells listeners
 * after saves. recordToolUse and updateRecord both save, then notify, with isAdd true and false
 * respectively. Reads and clearRecords go straight to the DAO without notifying.
 */
package com.alrivik.feature.recent.tools;

import android.text.TextUtils;

import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.feature.recent.tools.db.RecentToolsRecordDao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 用户使用记录管理类
 */
public class RecentToolsRecordManager {

    /**
     * Copy-on-write, so a listener may add or remove listeners during notifyDataChanged without a
     * ConcurrentModificationException. The loop walks a snapshot.
     */
    private final List<OnDataChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnDataChangeListener {
        void onDataChanged(boolean isAdd); // isAdd是否是新增，true是，false是更新
    }

    // 私有构造函数
    private RecentToolsRecordManager() {
    }

    // 静态内部类，只有使用时才会被加载（懒加载）
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, on the first getInstance call. JVM
         * class initialization makes that happen once.
         */
        private static final RecentToolsRecordManager INSTANCE = new RecentToolsRecordManager();

        static RecentToolsRecordManager getInstance() {
            return INSTANCE;
        }
    }

    // 获取单例实例
    public static RecentToolsRecordManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // 通知数据变更
    private void notifyDataChanged(boolean isAdd) {
        if (listeners != null) {
            for (OnDataChangeListener listener : listeners) {
                listener.onDataChanged(isAdd);
            }
        }
    }

    // 添加监听器
    public void addListener(OnDataChangeListener listener) {
        // Null and already-registered listeners, matched with equals, are ignored, so each one is
        // called at most once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // 移除监听器
    public void removeListener(OnDataChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    // 记录工具使用
    public void recordToolUse(String toolId) {
        // A null or empty id saves nothing and notifies no one.
        if (TextUtils.isEmpty(toolId)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Builds a new record with use count 1 and both first and last use set to now. It carries
        // no earlier usage data when passed to saveRecord.
        RecentToolRecord record = new RecentToolRecord();
        record.setToolId(toolId);
        record.setFirstUseTime(currentTime);
        record.setLastUseTime(currentTime);
        record.setUseCount(1);
        RecentToolsRecordDao.getInstance().saveRecord(record);
        // 通知数据变更
        notifyDataChanged(true);
    }

    //清楚所有数据
    public void clearRecords() {
        RecentToolsRecordDao.getInstance().deleteAllRecords();
    }

    // 获取指定数量的使用记录
    public List<RecentToolRecord> getTopRecords(int count) {
        // The count is handed to the DAO unchanged.
        return RecentToolsRecordDao.getInstance().getRecentRecords(count);
    }


    public RecentToolRecord findRecord(String toolId) {
        return RecentToolsRecordDao.getInstance().findRecordSync(toolId);
    }

    // 获取所有使用记录
    public List<RecentToolRecord> getAllRecords() {
        return RecentToolsRecordDao.getInstance().getAllRecords();
    }

    public void updateRecord(final RecentToolRecord record) {
        // Saves the caller's record object as given, then notifies with isAdd false.
        RecentToolsRecordDao.getInstance().saveRecord(record);
        notifyDataChanged(false);
    }
}
