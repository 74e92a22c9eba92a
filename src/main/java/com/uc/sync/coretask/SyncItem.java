/*
 * Base record for one syncable entry. It tracks the pending local operation (mOptState), sync
 * progress (mSyncState) and the fields changed, as an OR of MODIFY_FLAG bits (mModifyFlag).
 * delete, setModifyFlag and setSyncState keep these three consistent: reaching SYNCED wipes the
 * change marks and the pending operation, and an FP mark blocks any further marks. The returned
 * outcome is held separately in mRetCode and mRetOptState, whose setters are package-private.
 */
package com.uc.sync.coretask;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class SyncItem {
    public static final int SYNC_STATE_UNSYNC = 0;
    public static final int SYNC_STATE_SYNCING = 1;
    public static final int SYNC_STATE_SYNCED = 2;

    /**
     * NORMAL (-1) means no operation is pending.
     */
    public static final int OPT_STATE_NORMAL = -1;
    public static final int OPT_STATE_ADD = 0;
    public static final int OPT_STATE_DEL = 1;
    public static final int OPT_STATE_GET = 2;
    public static final int OPT_STATE_REPLACE = 3;
    public static final int OPT_STATE_MOVE = 4;

    /**
     * Each flag is a distinct power of two, so flags can be combined with OR and tested
     * independently.
     */
    public static final int MODIFY_FLAG_TITLE = 1;
    public static final int MODIFY_FLAG_URL = 2;
    public static final int MODIFY_FLAG_PATH = 4;
    public static final int MODIFY_FLAG_FP = 8;
    public static final int MODIFY_FLAG_INDEX = 16;
    public static final int MODIFY_FLAG_CREATE = 32;
    public static final int MODIFY_FLAG_GROUP = 0x40;
    public static final int MODIFY_FLAG_PARENTID = 0x80;
    public static final int MODIFY_FLAG_ICON_DATA = 0x100;

    protected int mOptState = OPT_STATE_NORMAL;
    protected int mRetCode;
    protected int mRetOptState = OPT_STATE_NORMAL;
    protected int mSyncState = SYNC_STATE_UNSYNC;
    protected String mGuid;
    protected int mModifyFlag;
    protected String mFp;
    protected boolean mIsFpChange = false;
    protected byte[] mMetaData = null;
    /**
     * Stays -1 until setLuid is called; replaceContent does not copy it.
     */
    protected long mLuid = -1L;
    protected String mDevicePlatform = "android";
    protected String mDeviceType = "phone";

    static {
        ReportUtil.addClassCallTime(107893542);
    }

    public SyncItem() {
    }

    /**
     * Returns true only in the case the inner comment names. Any other item, including an ADD item
     * that is already SYNCED, becomes DEL with UNSYNC state so it is sent again, and the method
     * returns false.
     */
    public boolean delete() {
        // an item added but not yet synced is left unchanged
        if (mOptState == OPT_STATE_ADD
            && (mSyncState == SYNC_STATE_UNSYNC
            || mSyncState == SYNC_STATE_SYNCING)) {
            return true;
        }

        mOptState = OPT_STATE_DEL;
        mSyncState = SYNC_STATE_UNSYNC;
        return false;
    }

    /**
     * The base version does nothing.
     */
    public void updateByGetNew(SyncItem modify) {
    }

    /**
     * The base version always reports no change.
     */
    public boolean isModified(SyncItem newSyncItem) {
        return false;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getFp() {
        return mFp;
    }

    public void setFp(String fp) {
        mFp = fp;
    }

    public byte[] getMetaData() {
        return mMetaData;
    }

    public void setMetaData(byte[] metaData) {
        mMetaData = metaData;
    }

    public long getLuid() {
        return mLuid;
    }

    public void setLuid(long mLuid) {
        this.mLuid = mLuid;
    }

    public int getModifyFlag() {
        return mModifyFlag;
    }

    /**
     * Marks accumulate by OR. Starting from 0, TITLE and then URL give 3, and adding FP gives 11;
     * after that, a call such as PATH leaves the value at 11 until the flags are cleared.
     */
    public void setModifyFlag(int modify) {
        if (mOptState == OPT_STATE_ADD) {
            //新增的Item不需要modify标记吧
            return;
        }

        if (isFpModify()) {
            //如果fp修改了，那么不需要有其他的修改标记
            return;
        }

        mModifyFlag = mModifyFlag | modify;
    }

    public int getSyncState() {
        return mSyncState;
    }

    /**
     * Only SYNCED resets the modify flags, the pending operation and the return operation; any
     * other state is stored on its own.
     */
    public void setSyncState(int mSyncState) {
        this.mSyncState = mSyncState;
        if (mSyncState == SYNC_STATE_SYNCED) {
            clearModifyFlag();
            resetOptState();
            mRetOptState = OPT_STATE_NORMAL;
        }
    }

    /**
     * The FP, index, create and title checks read mModifyFlag directly, while the URL, group,
     * icon, parent id and path checks call getModifyFlag(), so an override of that getter affects
     * only those five.
     */
    public boolean isFpModify() {
        if ((mModifyFlag & MODIFY_FLAG_FP) > 0) {
            return true;
        }

        return false;
    }

    public boolean isIndexModify() {
        if ((mModifyFlag & MODIFY_FLAG_INDEX) > 0) {
            return true;
        }

        return false;
    }

    public boolean isCreateTimeModify() {
        if ((mModifyFlag & MODIFY_FLAG_CREATE) > 0) {
            return true;
        }

        return false;
    }

    public boolean isTitleModify() {
        if ((mModifyFlag & MODIFY_FLAG_TITLE) > 0) {
            return true;
        }

        return false;
    }

    public boolean isUrlModify() {
        if ((getModifyFlag() & MODIFY_FLAG_URL) > 0) {
            return true;
        }

        return false;
    }

    public boolean isGroupModify() {
        if ((getModifyFlag() & MODIFY_FLAG_GROUP) > 0) {
            return true;
        }

        return false;
    }

    public boolean isIconDataModify() {
        if ((getModifyFlag() & MODIFY_FLAG_ICON_DATA) > 0) {
            return true;
        }

        return false;
    }

    public boolean isParentIdModify() {
        if ((getModifyFlag() & MODIFY_FLAG_PARENTID) > 0) {
            return true;
        }

        return false;
    }

    public boolean isPathModify() {
        if ((getModifyFlag() & MODIFY_FLAG_PATH) > 0) {
            return true;
        }

        return false;
    }

    public int getOptState() {
        return mOptState;
    }

    public void setOptState(int mOptState) {
        this.mOptState = mOptState;
    }

    void setRetOptState(int retOptState) {
        mRetOptState = retOptState;
    }

    public int getRetOptState() {
        return mRetOptState;
    }

    public int getRetCode() {
        return mRetCode;
    }

    void setRetCode(int retCode) {
        this.mRetCode = retCode;
    }

    public String getPlatformType() {
        return mDevicePlatform;
    }

    public void setPlatformType(String mPlatformType) {
        this.mDevicePlatform = mPlatformType;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void resetOptState() {
        mOptState = OPT_STATE_NORMAL;
    }

    /**
     * Field initializers run before replaceContent, so the copy keeps mLuid at -1 and mRetOptState
     * at NORMAL rather than taking the source's values.
     */
    public SyncItem(SyncItem item) {
        replaceContent(item);
    }

    /**
     * Copies field by field. mMetaData is assigned by reference, so both items share one array,
     * and mLuid and mRetOptState keep their previous values.
     */
    public void replaceContent(SyncItem item) {
        this.mRetCode = item.mRetCode;
        this.mOptState = item.mOptState;
        this.mSyncState = item.mSyncState;
        this.mGuid = item.mGuid;
        this.mModifyFlag = item.mModifyFlag;
        this.mFp = item.mFp;
        this.mIsFpChange = item.mIsFpChange;
        this.mMetaData = item.mMetaData;
        this.mDevicePlatform = item.mDevicePlatform;
        this.mDeviceType = item.mDeviceType;
    }

    public void clearModifyFlag() {
        mModifyFlag = 0;
    }

    /**
     * Clears only the given bits: 11 with FP (8) gives 3, which keeps the title and URL marks.
     */
    public void clearModifyFlag(int flag) {
        mModifyFlag &= (~flag);
    }
}
