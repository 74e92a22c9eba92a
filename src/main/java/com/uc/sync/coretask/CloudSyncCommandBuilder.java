/*
 * Turns local sync state into CloudSyncCommand objects for one data type. Both methods look up the
 * ISyncInstanceAdapter for the instance type through CloudSyncSDK and use it to build and
 * serialize protobuf messages. The check command carries only a metadata message in its meta flag.
 * The per-item command depends on the item's optState and may be null.
 */
package com.uc.sync.coretask;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.protobuf.Message;
import com.uc.sync.adapter.processor.ISyncInstanceAdapter;
import com.uc.sync.main.CloudSyncSDK;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.string.StringUtils;

/**
 * 根据同步项中的optState，生成最终的Command
 *
 */
public class CloudSyncCommandBuilder {

    static {
        ReportUtil.addClassCallTime(64632405);
    }

    public static CloudSyncCommand createCloudSyncCheckCommand(int instanceType) {
        ISyncInstanceAdapter syncInstanceAdapter = CloudSyncSDK.getInstance().queryInstanceAdapter
                (instanceType);
        Should.t(syncInstanceAdapter);

        // Chains a fresh metadata message through initMetadataPbForCheck and stores its bytes as
        // the meta flag of a type 9 command. No fp, guid or data is set, so createCommand attaches
        // no data item.
        Message metadataPb = syncInstanceAdapter.initMetadataPbForCheck(syncInstanceAdapter.createInstanceMetadataPb());
        Should.t(metadataPb);

        CloudSyncCommand command = new CloudSyncCommand(CloudSyncCommand.COMMAND_TYPE_CHECK);
        command.setMetaFlag(metadataPb.toByteArray());

        return command;
    }

    /**
     * optState: 0 新增, 1 删除, 2 拉取, 3 修改, 4 移动；其它状态不生成命令。
     */
    public static CloudSyncCommand createCloudSyncCommand(int instanceType, SyncItem bookmark) {
        ISyncInstanceAdapter syncInstanceAdapter = CloudSyncSDK.getInstance().queryInstanceAdapter
                (instanceType);
        Should.t(syncInstanceAdapter);

        CloudSyncCommand command = null;
        // guid and optState are read once, before the switch. Delete and get need a non-empty
        // guid; add sends only the fingerprint and the full data.
        String guid = bookmark.getGuid();
        int optState = bookmark.getOptState();
        Message bookmarkPb = null;
        switch (optState) {
            // No guid is set for a new item, so its protobuf data item holds only fp and data.
            // convertSyncItemToPb must return non-null, because toByteArray is called on its
            // result directly.
            case 0: {
                command = new CloudSyncCommand(CloudSyncCommand.COMMAND_TYPE_ADD);
                command.setFp(bookmark.getFp());
                bookmarkPb = syncInstanceAdapter.convertSyncItemToPb(bookmark);
                command.setDataItemData(bookmarkPb.toByteArray());
                break;
            }
            case 1: {
                // An item with optState 1 and an empty guid yields no command, so the method
                // returns null.
                if (!StringUtils.isEmpty(guid)) {
                    command = new CloudSyncCommand(CloudSyncCommand.COMMAND_TYPE_DELETE);
                    command.setGuid(guid);
                }
                break;
            }
            case 2: {
                if (!StringUtils.isEmpty(guid)) {
                    command = new CloudSyncCommand(CloudSyncCommand.COMMAND_TYPE_GET);
                    command.setGuid(guid);
                }
                break;
            }
            // Move sends guid, fp and item data as replace does, plus a meta flag from
            // initMetadataPbBySyncItem on a fresh metadata message. Of the commands built in this
            // class, only move and check carry a meta flag.
            case 4: {
                command = new CloudSyncCommand(CloudSyncCommand.COMMAND_TYPE_MOVE);
                command.setGuid(guid);
                command.setFp(bookmark.getFp());

                bookmarkPb = syncInstanceAdapter.convertSyncItemToPb(bookmark);
                Message metaPb = syncInstanceAdapter.initMetadataPbBySyncItem(syncInstanceAdapter.createInstanceMetadataPb(), bookmark);
                command.setDataItemData(bookmarkPb.toByteArray());
                command.setMetaFlag(metaPb.toByteArray());
                break;
            }
            case 3: {
                command = new CloudSyncCommand(CloudSyncCommand.COMMAND_TYPE_REPLACE);
                // Here guid is set without an emptiness check; createCommand skips a null guid.
                command.setGuid(guid);
                command.setFp(bookmark.getFp());

                bookmarkPb = syncInstanceAdapter.convertSyncItemToPb(bookmark);
                command.setDataItemData(bookmarkPb.toByteArray());
                break;
            }
        }

        // Any other optState, such as 5, leaves command null, so callers must handle a null
        // result. Only a created command gets the source item attached.
        if (command != null) {
            command.setSyncContent(bookmark);
        }

        return command;
    }
}
