/*
 * Client-side form of one sync protocol command: a type, an id and optional fingerprint, guid,
 * meta flag and data bytes. A command made locally takes a fresh id from a synchronized counter,
 * is filled through setters (for example by CloudSyncCommandBuilder), and is turned into a
 * protobuf Command by createCommand. A command received as a protobuf Command is rebuilt by the
 * package-private constructor, which reverses that mapping and keeps the received id. Strings
 * travel as UTF-8 bytes.
 */
package com.uc.sync.coretask;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sync.constdef.CloudSyncConst;
import com.uc.sync.protocol.common.Command;
import com.uc.sync.protocol.common.CommandDataItem;

import java.io.UnsupportedEncodingException;

/**
 * 云同步命令
 */
public class CloudSyncCommand {

    /**
     * Type codes are written into the protobuf Command unchanged. No type constant has the value
     * 8, and check is 9.
     */
    public static final int COMMAND_TYPE_ADD = 0;

    public static final int COMMAND_TYPE_COPY = 1;

    public static final int COMMAND_TYPE_MOVE = 2;

    public static final int COMMAND_TYPE_DELETE = 3;
    public static final int COMMAND_TYPE_REPLACE = 4;
    /**
     * 拉取单个同步信息
     */
    public static final int COMMAND_TYPE_GET = 5;

    public static final int COMMAND_TYPE_PUT = 6;

    public static final int COMMAND_TYPE_EVENT = 7;

    public static final int COMMAND_TYPE_CHECK = 9;

    /**
     * Shared by all instances and changed only inside the synchronized genCommandId. The first
     * locally created command gets 123 and the next gets 124; past Integer.MAX_VALUE the int wraps
     * to negative values.
     */
    private static int sCurrentId = 123;

    private final int mCommandId;

    private final int mCommandType;

    private String mFp = null;

    private String mGuid = null;

    /**
     * meta flag，跟客户端自行使用
     */
    private byte[] mMetaFlag = null;

    private byte[] mDataItemData = null;

    /**
     * The local item the command was built from. createCommand never serializes it and the
     * Command-based constructor leaves it null, so it exists only on the sending side.
     */
    private SyncItem mSyncContent;

    static {
        ReportUtil.addClassCallTime(1009813391);
    }

    public CloudSyncCommand(int commandType) {
        mCommandId = genCommandId();
        mCommandType = commandType;
    }

    /**
     * Synchronized on the class, so two threads creating commands at once cannot read the same
     * value before either one increments it. The post-increment returns the value before the
     * increment.
     */
    private static synchronized int genCommandId() {
        int currId = sCurrentId++;
        return currId;
    }

    Command createCommand() {
        Command command = new Command();
        command.setCmdType(mCommandType);
        command.setCmdId(mCommandId);
        // Fields left null are not written, so the protobuf keeps its own defaults for them.
        if (mMetaFlag != null) {
            command.setMetaFlag(mMetaFlag);
        }
        // A data item is attached only when fp, guid or data is set. A check command that has only
        // a meta flag therefore carries no data item.
        if (mFp != null || mGuid != null || mDataItemData != null) {
            CommandDataItem item = new CommandDataItem();

            if (mFp != null) {
                // Every Java platform must support UTF-8, so this exception is not expected; if it
                // did occur, the field would stay unset.
                try {
                    item.setFp(mFp.getBytes(CloudSyncConst.CHARSET));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            if (mGuid != null) {
                try {
                    item.setGuid(mGuid.getBytes(CloudSyncConst.CHARSET));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            if (mDataItemData != null) {
                item.setData(mDataItemData);
            }

            command.setDataItem(item);
        }
        return command;
    }

    public int getCommandId() {
        return mCommandId;
    }

    public int getCommandType() {
        return mCommandType;
    }

    public byte[] getDataItemData() {
        return mDataItemData;
    }

    public String getFp() {
        return mFp;
    }

    public String getGuid() {
        return mGuid;
    }

    public byte[] getMetaFlag() {
        return mMetaFlag;
    }

    SyncItem getSyncContent() {
        return mSyncContent;
    }

    public void setDataItemData(byte[] data) {
        mDataItemData = data;
    }

    public void setFp(String fp) {
        mFp = fp;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public void setMetaFlag(byte[] metaFlag) {
        mMetaFlag = metaFlag;
    }

    void setSyncContent(SyncItem bookmark) {
        mSyncContent = bookmark;
    }

    /**
     * Unlike the public constructor, this takes the id from the message and does not advance
     * sCurrentId. The meta flag and data bytes are used as received, and fp and guid are decoded
     * from UTF-8 when present. A missing data item leaves data, fp and guid null.
     */
    CloudSyncCommand(Command command) {
        mCommandId = command.getCmdId();
        mCommandType = command.getCmdType();
        mMetaFlag = command.getMetaFlag();
        CommandDataItem item = command.getDataItem();
        if (item != null) {
            mDataItemData = item.getData();

            byte[] fp = item.getFp();
            if (fp != null) {
                try {
                    mFp = new String(fp, CloudSyncConst.CHARSET);
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            byte[] guid = item.getGuid();
            if (guid != null) {
                try {
                    mGuid = new String(guid, CloudSyncConst.CHARSET);
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }
    }

}
