/*
 * Extends the instance adapter with the client-side storage steps of a sync session. These steps
 * read and save an anchor, list unsynced items, and apply each server command type (add, replace,
 * delete, move). They also handle the response to each client command and bracket the work in
 * beginTransaction and endTransaction.
 */
package com.uc.sync.adapter.processor;

import com.uc.base.data.core.protobuf.Message;
import com.uc.sync.coretask.SyncItem;

import java.util.List;

public interface ISyncProcessor<CloudSyncItem extends SyncItem,
        SyncItemPb extends Message,
        SyncMetaDataPb extends Message> extends ISyncInstanceAdapter<CloudSyncItem, SyncItemPb,
        SyncMetaDataPb> {

    int getAnchor();

    /**
     * Takes the anchor as a long while getAnchor and saveAnchor use int, so an int anchor widens
     * into it without loss.
     */
    List<CloudSyncItem> queryUnSyncItems(long anchor, int maxCount);

    void saveAnchor(int anchor);

    void syncSessionSuccessed();

    List<CloudSyncItem> handleServerCheckedItems(List<CloudSyncItem> checkedCloudSyncItems);

    boolean handleServerAddCmd(CloudSyncItem c);

    boolean handleServerReplaceCmd(CloudSyncItem c);

    boolean handleServerDelCmd(CloudSyncItem c);

    boolean handleServerMoveCmd(CloudSyncItem c);

    boolean handleClientAddCmdBackData(CloudSyncItem c);

    boolean handleClientReplaceCmdBackData(CloudSyncItem c);

    boolean handleClientDelCmdBackData(CloudSyncItem c);

    boolean handleClientMoveCmdBackData(CloudSyncItem c);

    boolean handleClientGetCmdBackData(CloudSyncItem c);

    void beginTransaction();

    void endTransaction();

}
