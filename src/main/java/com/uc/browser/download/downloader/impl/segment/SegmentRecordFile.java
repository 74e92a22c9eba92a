/*
 * Loads and saves the segment list of a download in a binary record file. Loading is delegated to
 * an ISegmentRecordFileReader, and its header and segments are copied only on success. Saving
 * needs a header first, from setFileHeader or a successful load. It then serialises the header and
 * every segment into a reusable buffer and writes it from the start of a RandomAccessFile that
 * stays open between saves until delete closes it.
 */
package com.uc.browser.download.downloader.impl.segment;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.browser.download.downloader.DownloadLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 此类用于处理分段存放记录文件的过程
 */
public class SegmentRecordFile {

    public interface ISegmentRecordFileReader {
        /**
         * @return 获取与当前reader相关联的record文件路径
         */
        String getRecordFilePath();

        /**
         * 读取分段记录文件
         *
         * @return
         * @throws IOException
         */
        boolean readRecordFile() throws IOException;

        /**
         * @return 返回segment文件头
         */
        FileHeader getHeader();

        /**
         * @return 返回分段数据
         */
        List<Segment> getSegments();

        /**
         * @return 是否需要验证stagefile的完整性
         */
        boolean needCheckRecordFileStatus();
    }

    /**
     * Length a newly created record file is preset to, 3072 bytes.
     */
    private static final int DEFAULT_FILE_SIZE = 3 * 1024;

    private FileHeader mFileHeader;
    private RandomAccessFile mRaf;
    private List<Segment> mSegments;
    private ByteBuffer mBuffer;
    private String mSaveRecordPath;
    private ISegmentRecordFileReader mFileReader;

    static {
        ReportUtil.addClassCallTime(277105218);
    }

    public SegmentRecordFile(ISegmentRecordFileReader reader, String saveRecordPath) {
        mFileReader = reader;
        mSaveRecordPath = saveRecordPath;
    }

    /**
     * Close and delete errors are ignored; a later save reopens and recreates the file.
     */
    public void delete() {
        DownloadLog.i("SegmentRecordFile delete:" + mSaveRecordPath);
        if (mRaf != null) {
            try {
                mRaf.close();
            } catch (IOException e) {
            }
            mRaf = null;
        }
        if (mSaveRecordPath != null) {
            try {
                new File(mSaveRecordPath).delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * @return 返回文件头即segment的公共信息
     */
    public FileHeader getFileHeader() {
        return mFileHeader;
    }

    /**
     * @return 返回分段信息列表
     */
    public List<Segment> getSegments() {
        return mSegments;
    }

    /**
     * 从文件加载分段信息
     */
    public boolean loadRecordFile() {
        // Any exception from the reader, including IOException, is reported as false; on failure
        // the previous header and segments stay as they were.
        boolean success = true;
        try {
            success = mFileReader.readRecordFile();
            if (success) {
                mFileHeader = mFileReader.getHeader();
                mSegments = mFileReader.getSegments();
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * 保存分段信息
     *
     * @param segmentList
     * @param currentLength
     * @throws IOException
     */
    public void save(List<Segment> segmentList, long currentLength)
            throws IOException {
        // A null path or an empty list writes nothing; otherwise a header must already exist, or
        // the next step throws NullPointerException.
        if (mSaveRecordPath == null) {
            return;
        }

        if (segmentList == null || segmentList.size() == 0) {
            return;
        }

        // 记录分段总数和当前下载长度
        mFileHeader.segmentCount = segmentList.size();
        mFileHeader.currentLength = currentLength;

        // 更新文件大小
        File file = new File(mSaveRecordPath);

        boolean shouldSetFileLentgth = false;
        if (!file.exists()) {
            // Creates missing parent directories before the file; the length preset below applies
            // only to a file created here.
            file.getParentFile().mkdirs();
            file.createNewFile();
            shouldSetFileLentgth = true;
        }

        if (mRaf == null) {
            mRaf = new RandomAccessFile(file, "rw");
            if (shouldSetFileLentgth) {
                mRaf.setLength(DEFAULT_FILE_SIZE);
            }
        }

        // E.g. three segments need FileHeader.getSize() + 3*92 bytes; the buffer is allocated at
        // twice that and is replaced only when it becomes too small.
        int requiredFileSize = FileHeader.getSize() + segmentList.size() * Segment.getSize();

        // 更新buffer大小
        if (mBuffer == null) {
            mBuffer = ByteBuffer.allocate(requiredFileSize * 2);
        }
        if (mBuffer.capacity() < requiredFileSize) {
            int newBufLength = requiredFileSize * 2;
            DownloadLog.e("realloc ByteBuffer to :" + newBufLength);
            mBuffer = ByteBuffer.allocate(newBufLength);
        }

        // 组装分段记录
        mFileHeader.writeToFile(mBuffer);
        for (Segment seg : segmentList) {
            seg.writeToFile(mBuffer);
        }

        ((Buffer) mBuffer).flip();
        // After flip the limit is the number of bytes serialised, so only those are written,
        // starting at the current file pointer.
        mRaf.write(mBuffer.array(), 0, mBuffer.limit());
        ((Buffer) mBuffer).clear();
        // Rewinds so the next save overwrites from offset 0 instead of appending; the buffer was
        // cleared above for reuse.
        mRaf.seek(0);
    }

    /**
     * 设置文件头信息
     *
     * @param type
     * @param totalLength
     */
    public void setFileHeader(int type, long totalLength, int strategyType) {
        // Replaces any header loaded earlier; segment count and current length are filled in later
        // by save.
        mFileHeader = new FileHeader();
        mFileHeader.segmentType = type;
        mFileHeader.contentLength = totalLength;
        mFileHeader.strategyType = strategyType;
    }

    /**
     * 更新segment type
     *
     * @param type
     */
    public void updateSegmentType(int type) {
        // Does nothing before a header exists.
        if (mFileHeader == null) {
            return;
        }
        mFileHeader.segmentType = type;
    }

}
