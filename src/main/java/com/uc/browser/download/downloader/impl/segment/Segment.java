/*
 * Describes one byte range of a download file and its progress, kept in a parent/child tree where
 * a segment can be split into children. Two counters track progress separately. mRecvLen counts
 * bytes received and drives available and markAsRecvComplete. mWroteLen counts bytes written and
 * drives isComplete and the resume offset. writeToFile and readFromFile use a fixed 92-byte binary
 * layout, so their field order, RESERVE_FILED_COUNT and the enum order must stay in step. A range
 * end of -1 means unknown.
 */
package com.uc.browser.download.downloader.impl.segment;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 空间分段信息。
 */
public class Segment {
    /**
     * Stored by ordinal, so reordering or inserting constants changes the meaning of existing
     * record files.
     */
    public enum State {
        PENDING, RECEIVING, SUCCESS, FAILED, RESTORED
    }

    /**
     * Five reserved ints and five reserved longs are persisted on every write; changing this count
     * changes getSize and the record layout.
     */
    private static final int RESERVE_FILED_COUNT = 5;
    /** 分段开始位置的绝对位置 */
    private long mRangeStart = -1;

    /** 分段结束位置的绝对位置 */
    private long mRangeEnd = -1;

    /** 写的位置 */
    private long mWroteLen = 0;

    /** 当前收到的数据长度 */
    private long mRecvLen;

    /** 绑定的父segment，此字段不刷到record文件 */
    private Segment mParentSegment;

    /** 是否使用range请求段数据 */
    private boolean mUseRangeHeader = true;

    /** 当前segment的状态 */
    private State mState = State.PENDING;

    /** 预留的字段。扩展字段 */
    private int mReserveInt[];
    private long mReserveLong[];

    /** 该segment派生出的子segment */
    private final ArrayList<Segment> mChildrenSegments = new ArrayList<Segment>();

    /** 当前segemnt的子segment是否需要侦测 */
    private boolean mNeedDetectSeg = false;

    /** 当前segment是否是无效的子线程  */
    private boolean mIsInvalidChild = false;

    static {
        ReportUtil.addClassCallTime(57948248);
    }

    public Segment() {
        mState = State.PENDING;
        mUseRangeHeader = true;
        // Reserved slots start as zeros and are written out whether or not they are set.
        mReserveInt = new int[RESERVE_FILED_COUNT];
        mReserveLong = new long[RESERVE_FILED_COUNT];
    }

    public Segment(long start, long end) {
        this();
        mRangeStart = start;
        mRangeEnd = end;
    }

    /**
     * @return 返回父分段，没有父分段时为null
     */
    public Segment getParentSegment() {
        return mParentSegment;
    }

    /**
     * 标志当前此分段是否是无效的线程
     */
    public void setIsInvalidChild() {
        mIsInvalidChild = true;
    }

    /**
     * @return 当前segment是否是无效的子线程
     */
    public boolean isInvalidChild() {
        return mIsInvalidChild;
    }

    /**
     * 添加子片段，并将其父片段设为当前片段
     *
     * @param segment
     */
    public void addChild(Segment segment) {
        mChildrenSegments.add(segment);
        // Sets the back link only; the child is not removed from any previous parent's list.
        segment.mParentSegment = this;
    }

    /**
     * @return 当前片段的剩余长度
     */
    public long available() {
        // E.g. range 100-199 with 30 bytes received leaves 199-100-30+1 = 70; an unknown end gives
        // -1.
        if (mRangeEnd == -1) {
            return -1;
        }
        return mRangeEnd - mRangeStart - mRecvLen + 1;
    }

    /**
     * 获取当前片段的结束字节位置
     *
     * @return
     */
    public long getRangeEnd() {
        return mRangeEnd;
    }

    /**
     * 获取当前片段的开始字节位置
     *
     * @return
     */
    public long getRangeStart() {
        return mRangeStart;
    }

    /**
     * @return 当前分段写到的位置
     */
    public long getWroteLen() {
        return mWroteLen;
    }

    /**
     * @return 当前分段收到的数据长度
     */
    public long getRecvLen() {
        return mRecvLen;
    }

    /**
     * @return 当前分段的状态
     */
    public State getState() {
        return mState;
    }

    /**
     * @return 返回当前片段表示的长度范围
     */
    public long rangeLength() {
        // Both ends are inclusive, so 100-199 is 100 bytes; a negative start yields 0.
        if(mRangeStart < 0) {
            return 0;
        }
        return mRangeEnd - mRangeStart + 1;
    }

    /**
     * 判断当前片段是否已经完成下载
     *
     * @return
     */
    public boolean isComplete() {
        // 结束位置未知，无法判断当前片段是否完成
        if (mRangeEnd == -1) {
            return false;
        }

        // Ends are inclusive: range 100-199 is complete once 100 bytes are written, since 100+100
        // >= 200.
        return mRangeStart + mWroteLen >= mRangeEnd + 1;
    }

    /**
     * 从record文件中读取数据
     *
     * @param buffer
     * @throws IOException
     */
    public void readFromFile(ByteBuffer buffer) throws IOException {
        mRangeStart = buffer.getLong();
        mRangeEnd = buffer.getLong();
        // Only the written length is stored, so after a restore the received length equals it;
        // parent and children are not restored.
        mRecvLen = mWroteLen = buffer.getLong();
        mUseRangeHeader = (buffer.getInt() == 1);
        // An ordinal outside the enum throws ArrayIndexOutOfBoundsException.
        mState = State.values()[buffer.getInt()];
        mReserveInt = new int[RESERVE_FILED_COUNT];
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            mReserveInt[i] = buffer.getInt();
        }
        mReserveLong = new long[RESERVE_FILED_COUNT];
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            mReserveLong[i] = buffer.getLong();
        }
    }

    /**
     * 删除所有子片段
     */
    public void removeAllChild() {
        Iterator<Segment> iterator = mChildrenSegments.iterator();
        while (iterator.hasNext()) {
            // Clears each child's parent link before emptying the list so no child keeps pointing
            // here.
            iterator.next().mParentSegment = null;
        }
        mChildrenSegments.clear();
    }

    /**
     * 删除一个子片段
     *
     * @param childSegment
     */
    public void removeChild(Segment childSegment) {
        childSegment.mParentSegment = null;
        mChildrenSegments.remove(childSegment);
    }

    /**
     * 设置片段的结束位置
     *
     * @param rangeEnd
     */
    public void setRangeEnd(long rangeEnd) {
        mRangeEnd = rangeEnd;
    }

    /**
     * 设置当前片段的开始位置
     *
     * @param rangeStart
     */
    public void setRangeStart(long rangeStart) {
        mRangeStart = rangeStart;
    }

    public void setState(State state) {
        mState = state;
    }

    public void setUseRangeHeader(boolean useRangeHeader) {
        mUseRangeHeader = useRangeHeader;
    }

    @Override
    public String toString() {
        // Appends the parent's toString, which appends its own parent, so the text lists the whole
        // ancestor chain.
        return "[Segment " + mRangeStart + "-" + mRangeEnd + ", wp:" + mWroteLen + " rp:"
                + mRecvLen + " st:" + mState + " hc:" + !mChildrenSegments.isEmpty() + "]"
                + mParentSegment;
    }

    /**
     * @return 当前片段是否使用range请求
     */
    public boolean useRangeHeader() {
        return mUseRangeHeader;
    }

    /**
     * 将片段内的数据写入record文件
     *
     * @param buffer
     * @throws IOException
     */
    public void writeToFile(ByteBuffer buffer) throws IOException {
        // Order must match readFromFile: start, end, written length, range flag as 1 or 0, state
        // ordinal, then the reserved ints and longs.
        buffer.putLong(mRangeStart);
        buffer.putLong(mRangeEnd);
        // wroteLen用来表示续传的起点
        buffer.putLong(mWroteLen);
        buffer.putInt(mUseRangeHeader ? 1 : 0);
        buffer.putInt(mState.ordinal());
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            buffer.putInt(mReserveInt[i]);
        }
        for (int i = 0; i < RESERVE_FILED_COUNT; i++) {
            buffer.putLong(mReserveLong[i]);
        }
    }

    /**
     * 在当前分段上增加写入len长度。
     *
     * @param len
     */
    public void increaseWroteLen(long len) {
        mWroteLen += len;
    }

    /**
     * 标记当前段已经接收完成，将end值重置为已接收数据的末尾
     *
     * @return 减少的长度
     */
    public long markAsRecvComplete() {
        // Shrinks the end to the last received byte; e.g. range 100-199 with 60 bytes received
        // gives delta 199-159 = 40, so the end becomes 159 and 40 is returned. A zero or negative
        // delta leaves the range unchanged.
        long delta = mRangeEnd - (mRangeStart + mRecvLen - 1);
        if (delta > 0) {
            mRangeEnd -= delta;
            return delta;
        }
        return 0;
    }

    /**
     * @return 当前片段是否有子片段
     */
    public boolean hasChild() {
        return !mChildrenSegments.isEmpty();
    }

    /**
     * 在当前分段添加具体len的已经接收的长度。
     *
     * @param len
     */
    public void increaseRecvLen(long len) {
        mRecvLen += len;
    }

    public static int getSize() {
        // 3 longs and 2 ints, plus 5 of each reserved field: (192+64+480)/8 = 92 bytes.
        int size = 3 * Long.SIZE + 2 * Integer.SIZE;
        size += RESERVE_FILED_COUNT * (Integer.SIZE + Long.SIZE);
        return size / Byte.SIZE;
    }

    /**
     * @return 当前片段的子segment是否需要侦测
     */
    public boolean isNeedDetectSeg() {
        return this.mNeedDetectSeg;
    }

    /**
     * 设置当前segment的子segment是否可以侦测
     * @param needDetectSeg
     */
    public void setNeedDetectSeg(boolean needDetectSeg) {
        this.mNeedDetectSeg = needDetectSeg;
    }
    
    /**
     * 获取续传请求的起始位置
     * @return
     */
    public long getRequestRangeStart() {
        // E.g. start 100 with 30 bytes written resumes at 130.
        return (mRangeStart + mWroteLen);
    }

}
