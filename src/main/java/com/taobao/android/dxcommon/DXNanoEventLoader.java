/*
 * Reads a method-area block from a binary buffer. The block starts with a header of a 2-byte
 * version, 4-byte flags and a 1-byte entry count. Each entry that follows has a one-byte id plus
 * an offset (relative to the block start) and a length. Ids 0 to 3 pass the constant, function,
 * expression and function-index-to-name sections to their own loaders. The function and
 * index-to-name loaders are built around the same constant loader instance. setStart and setLen
 * must be called first, and afterwards the reader must sit exactly at start plus len.
 */
package com.taobao.android.dxcommon;

import com.taobao.android.dinamicx.template.loader.binary.DXCodeReader;
import com.taobao.android.dxcommon.expression.DXExprException;
import com.taobao.android.dxcommon.expression.DXExprSectionLoader;
import com.taobao.android.dxcommon.func.DXFuncIndexToNameSectionLoader;
import com.taobao.android.dxcommon.func.DXFuncSectionLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 方法区的数据段
 */
public class DXNanoEventLoader {

    /**
     * Header values filled in by loadFromBuffer.
     */
    private short version;
    private int flags;

    private int start;
    private int len;

    DXConstantSectionLoader constantSectionLoader = new DXConstantSectionLoader();
    DXExprSectionLoader dxExprSectionLoader = new DXExprSectionLoader();
    DXFuncSectionLoader dxFuncSectionLoader = new DXFuncSectionLoader(constantSectionLoader);

    DXFuncIndexToNameSectionLoader funcIndexToNameSectionLoader = new DXFuncIndexToNameSectionLoader(constantSectionLoader);

    static {
        ReportUtil.addClassCallTime(146981889);
    }

    public DXConstantSectionLoader getConstantSectionLoader() {
        return constantSectionLoader;
    }

    public DXExprSectionLoader getDxExprSectionLoader() {
        return dxExprSectionLoader;
    }

    public DXFuncSectionLoader getDxFuncSectionLoader() {
        return dxFuncSectionLoader;
    }

    public DXFuncIndexToNameSectionLoader getFuncIndexToNameSectionLoader() {
        return funcIndexToNameSectionLoader;
    }

    public boolean loadFromBuffer(DXCodeReader dxCodeReader) {


        // Every section offset in the entries is added to this start. For example, with start 1000
        // and an entry offset of 20, the section is read at 1020.
        int startPos = this.start;

        dxCodeReader.seek(startPos);

        //2字节
        this.version = dxCodeReader.readShort();
        //4字节
        this.flags = dxCodeReader.readInt();
        //1字节  有几个段
        byte count = dxCodeReader.readByte();
        // Position just after the 7-byte header. Each case saves the position after reading its
        // offset and length, then seeks back to it once the section loader has moved the reader
        // elsewhere.
        int part = dxCodeReader.getPos();
        for (int i = 0; i < count; i++) {
            byte partId = dxCodeReader.readByte();

            // There is no default branch. An unknown id reads no offset or length, so the next
            // byte is taken as the next entry's id.
            switch (partId) {
                case 0:
                    this.constantSectionLoader.setStartPos(startPos + dxCodeReader.readInt());
                    this.constantSectionLoader.setLen(dxCodeReader.readInt());
                    part = dxCodeReader.getPos();
                    this.constantSectionLoader.loadFromBuffer(dxCodeReader);
                    dxCodeReader.seek(part);
                    break;
                case 1:
                    this.dxFuncSectionLoader.setStart(startPos + dxCodeReader.readInt());
                    this.dxFuncSectionLoader.setLen(dxCodeReader.readInt());
                    part = dxCodeReader.getPos();
                    this.dxFuncSectionLoader.loadFromBuffer(dxCodeReader);
                    dxCodeReader.seek(part);
                    break;
                case 2:

                    this.dxExprSectionLoader.setExprStart(startPos + dxCodeReader.readInt());
                    this.dxExprSectionLoader.setSectionLen(dxCodeReader.readInt());
                    part = dxCodeReader.getPos();
                    this.dxExprSectionLoader.loadFromBuffer(dxCodeReader);
                    dxCodeReader.seek(part);
                    break;

                case 3:
                    // Unlike the other cases, this one does not seek back after loading. Whatever
                    // position the index-to-name loader leaves becomes the position for the next
                    // entry and for the final length check.
                    this.funcIndexToNameSectionLoader.setStart(startPos + dxCodeReader.readInt());
                    this.funcIndexToNameSectionLoader.setLen(dxCodeReader.readInt());
                    this.funcIndexToNameSectionLoader.loadFromBuffer(dxCodeReader);
                    break;

            }
        }


        // For example, with start 1000 and len 200 the reader must end at exactly 1200, or
        // DXExprException is thrown.
        if (this.len != dxCodeReader.getPos() - this.start) {
            throw new DXExprException("读取方法区失败，读取的长度跟写入的长度对不上 ");

        }
        return true;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setStart(int start) {
        this.start = start;
    }

}
