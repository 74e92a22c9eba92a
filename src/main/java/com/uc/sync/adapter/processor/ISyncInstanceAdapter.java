/*
 * Per-type bridge between local sync items and their protobuf messages. Factories make empty items
 * and messages, converters move data both ways, and the init methods fill a metadata message and
 * return it. CloudSyncCommandBuilder chains createInstanceMetadataPb into initMetadataPbForCheck
 * or initMetadataPbBySyncItem, then serializes the result.
 */
package com.uc.sync.adapter.processor;

import com.uc.base.data.core.protobuf.Message;
import com.uc.sync.coretask.SyncItem;

public interface ISyncInstanceAdapter<CloudSyncItem extends SyncItem, SyncItemPb extends Message,
        SyncMetaDataPb extends Message> {

    SyncItemPb createInstancePb();

    SyncMetaDataPb createInstanceMetadataPb();

    CloudSyncItem createInstanceSyncItem();

    SyncItemPb convertSyncItemToPb(CloudSyncItem syncItem);

    CloudSyncItem setupSyncItemByPb(CloudSyncItem syncItem, SyncItemPb syncItemPb);

    byte[] getDeviceType(SyncItemPb syncItemPb);

    SyncMetaDataPb initMetadataPbForWhiteList(SyncMetaDataPb metadataPb);

    SyncMetaDataPb initMetadataPbForCheck(SyncMetaDataPb metadataPb);

    SyncMetaDataPb initMetadataPbBySyncItem(SyncMetaDataPb metadataPb, SyncItem item);
}
