/*
 * Holds the sync state of one business: its anchor, protocol counters such as sequence number and
 * session, the pending SyncItems to upload, and a white-list flag built at construction from that
 * business's instance adapter. CloudSyncTaskManager keeps at most one task per business id and
 * reads its state: only UNSYNC tasks are picked up when a sync starts, and a SYNCED task is
 * dropped when its result arrives. A negative anchor marks a task that needs a check command, and
 * such a task accepts no content.
 */
package com.uc.sync.coretask;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.protobuf.Message;
import com.uc.sync.adapter.processor.ISyncInstanceAdapter;
import com.uc.sync.log.SyncLog;
import com.uc.sync.main.CloudSyncSDK;
import com.ucweb.common.util.Should;

import java.util.ArrayList;
import java.util.List;

public class CloudSyncTask {
    /**
     * Key under which the manager stores this task; fixed for the task's life.
     */
    private final int mBussinessId;
    /**
     * A negative value makes needCheckCommand() true, which blocks both content-adding methods.
     */
    private final int mAnchor;
    private int mTaskState = TASK_STATE_UNSYNC;
    /**
     * Defaults before any setter runs: sync type, sequence number and mLastest start at 1, and
     * last content number at 0.
     */
    private int mSyncType = 1;
    private int mSequenceNo = 1;
    private int mLastest = 1;
    private int mLastContentNo = 0;
    private String mSession = "";
    private int mTriggerType;
    private int mBehavior;
    private String mExt;
    /**
     * Stays -1 until setMaxCommand is called.
     */
    private int mMaxCommand = -1;
    /**
     * Guarded by its own monitor rather than the task's lock, so adds and snapshots can run on
     * different threads.
     */
    private ArrayList<SyncItem> mSyncContentList = new ArrayList<>();
    private long mStartTime = 0L;
    private CloudSyncCommand mCheckCommand;
    private ArrayList<String> mSyncFilter;
    /**
     * Serialized white-list metadata; stays null when the adapter returns no metadata.
     */
    private byte[] mWhiteFlag;
    /**
     * State values read by CloudSyncTaskManager: SYNCING blocks normal removal, and REMOVE marks a
     * task dropped while it was syncing.
     */
    public static final int TASK_STATE_UNSYNC = 0;
    public static final int TASK_STATE_SYNCING = 1;
    public static final int TASK_STATE_SYNCED = 2;
    public static final int TASK_STATE_REMOVE = 3;

    static {
        ReportUtil.addClassCallTime(529768656);
    }

    /**
     * Looks up the business's adapter immediately, so a null adapter for businessId makes the
     * constructor throw.
     */
    public CloudSyncTask(int businessId, int anchor) {
        SyncLog.changeLog("创建了一个CloudSyncTask，同步锚为：" + anchor);
        mBussinessId = businessId;
        mAnchor = anchor;

        generateWhiteList();
    }

    /**
     * Starts from a fresh metadata message, lets the adapter fill it for the white list, and
     * stores its bytes; a null result leaves mWhiteFlag unset.
     */
    private void generateWhiteList() {
        ISyncInstanceAdapter adapter = CloudSyncSDK.getInstance().queryInstanceAdapter(mBussinessId);
        Should.t(adapter);
        Message initMetadataPb = adapter.createInstanceMetadataPb();
        Message metadataPb = adapter.initMetadataPbForWhiteList(initMetadataPb);
        if (metadataPb != null) {
            setWhiteFlag(metadataPb
                .toByteArray());
        }
    }

    /**
     * Package-private, so only code in this package, such as the manager marking REMOVE, changes
     * the state.
     */
    synchronized void setTaskState(int taskState) {
        mTaskState = taskState;
    }

    public int getTaskState() {
        return mTaskState;
    }

    public byte[] getWhiteFlag() {
        return mWhiteFlag;
    }

    public void setWhiteFlag(byte[] whiteMask) {
        mWhiteFlag = whiteMask;
    }

    public int getAnchor() {
        return mAnchor;
    }

    public int getBussinessId() {
        return mBussinessId;
    }

    /**
     * A null list returns at once, and a task needing a check command only writes a log entry.
     * Items are appended as given, so duplicates are kept.
     */
    public void addCloudSyncContents(List<SyncItem> contents) {
        if (contents == null) {
            return;
        }

        if (needCheckCommand()) {
            SyncLog.changeLog("Anchro Error:" + mAnchor);
            return;
        }

        synchronized (mSyncContentList) {
            mSyncContentList.addAll(contents);
        }
    }

    /**
     * Follows the same null and anchor rules as addCloudSyncContents, for a single item.
     */
    public void addCloudSyncContent(SyncItem content) {
        if (content == null) {
            return;
        }

        if (needCheckCommand()) {
            SyncLog.changeLog("Anchro Error:" + mAnchor);
            return;
        }

        synchronized (mSyncContentList) {
            mSyncContentList.add(content);
        }
    }

    /**
     * Returns a shallow copy taken under the list lock, so callers can iterate while others keep
     * adding; the SyncItem objects themselves are shared.
     */
    public ArrayList<SyncItem> getCloudSyncContents() {
        synchronized (mSyncContentList) {
            return (ArrayList<SyncItem>)mSyncContentList.clone();
        }
    }

    public int getMaxCommand() {
        return mMaxCommand;
    }

    public void setMaxCommand(int mMaxCommand) {
        this.mMaxCommand = mMaxCommand;
    }

    public String getSession() {
        return mSession;
    }

    public void setSesssion(String session) {
        this.mSession = session;
    }

    public int getSequenceNo() {
        return mSequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.mSequenceNo = sequenceNo;
    }

    public int getLastest() {
        return mLastest;
    }

    public void setLastest(int lastest) {
        this.mLastest = lastest;
    }

    public int getLastContentNo() {
        return mLastContentNo;
    }

    public void setLastContentNo(int lastContentNo) {
        this.mLastContentNo = lastContentNo;
    }

    public int getTriggerType() {
        return mTriggerType;
    }

    public void setTriggerType(int triggerType) {
        this.mTriggerType = triggerType;
    }

    /**
     * Records wall-clock milliseconds; onRequestResult copies this value onto the result.
     */
    public void startTimer() {
        mStartTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getSyncType() {
        return mSyncType;
    }

    public void setSyncType(int syncType) {
        mSyncType = syncType;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String content) {
        mExt = content;
    }

    public int getBehavior() {
        return mBehavior;
    }

    public void setBehavior(int behavior) {
        mBehavior = behavior;
    }

    public ArrayList<String> getSyncFilter() {
        return mSyncFilter;
    }

    public void setSyncFilter(ArrayList<String> filter) {
        mSyncFilter = filter;
    }

    /**
     * True for any negative anchor; zero counts as a normal anchor.
     */
    public boolean needCheckCommand() {
        return mAnchor < 0;
    }

    CloudSyncCommand getCheckCommand() {
        return mCheckCommand;
    }

    public void setCheckCommand(CloudSyncCommand command) {
        mCheckCommand = command;
    }
}
