/*
 * Storage-side contract for syncing one content type. It adds items, finds them by fingerprint,
 * guid or local id, updates, replaces or deletes them, and reports whether their data changed. It
 * also preprocesses items received for get commands, lists unsynced content and saves the anchor.
 * Writes are bracketed by begin and end transaction, and callbacks run on the Handler the
 * processor supplies.
 */
package com.uc.sync.adapter.processor;

import android.os.Handler;

import com.uc.base.data.core.protobuf.Message;
import com.uc.sync.coretask.SyncItem;

import java.util.ArrayList;

public interface SyncContentProcessor<CloudSyncItem extends SyncItem,
        SyncItemPb extends Message,
        SyncMetaDataPb extends Message> extends ISyncInstanceAdapter<CloudSyncItem,
        SyncItemPb, SyncMetaDataPb> {

    int getAnchor();

    /**
     * Returns a long, the same type that getSyncItemByLuid and deleteSyncItemsByIds take for item
     * ids.
     */
    long addSyncItem(CloudSyncItem syncItem);

    /**
     * The fp and guid strings used for lookup are the ones CloudSyncCommandBuilder copies from a
     * SyncItem into its command.
     */
    CloudSyncItem getSyncItemByFp(String fp);

    CloudSyncItem getSyncItemByGuid(String guid);

    CloudSyncItem getSyncItemByLuid(long id);

    /**
     * Takes both the stored item and the new one, so an implementation can compare them before
     * writing.
     */
    void updateSyncItemByMetaFlag(CloudSyncItem syncItem, CloudSyncItem newSyncItem);

    void updateSyncItem(CloudSyncItem syncItem);

    void deleteSyncItemsByIds(ArrayList<Long> ids);

    void replaceContent(CloudSyncItem syncItem, CloudSyncItem newSyncItem);

    /**
     * 内容是否被修改过
     */
    boolean isSyncItemDataModified(CloudSyncItem inSyncItem, CloudSyncItem outSyncItem);

    /**
     * 处理服务器check返回的结果
     */
    ArrayList<SyncItem> handleCheckContents(ArrayList<SyncItem> syncItems);

    /**
     * 云同步拿到get的结果后的预处理函数
     */
    void perProcessServerSyncItemForGetCommand(CloudSyncItem receive);

    /**
     * 用于对get响应继续处理
     */
    void perProcessServerSyncItemForGetCommandUpdate(CloudSyncItem receive, CloudSyncItem old);

    /**
     * 查询未同步的内容
     */
     ArrayList<CloudSyncItem> getUnSyncContent(int startId, int maxCount);

    /**
     * 保存锚点
     */
    void saveAchor(int anchor);

    /**
     * 事物开始
     */
    void beginTransaction();

    /**
     * 事物结束
     */
    void endTransaction();

    /**
     * 得到celoud sync 的回调handler
     */
    Handler getProcessorHandler();
}
