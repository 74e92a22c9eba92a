/*
 * Serializable metadata record for one editor material: identity, several file paths, format
 * strings, a proxy scale, dimensions, a position and a cover bitmap, all behind getters and
 * setters. Every method first reads $surgeonFlag and asks InstrumentAPI.support about its own
 * string key. When that holds, the method forwards this and its arguments through surgeon$dispatch
 * and returns that result instead of running its own body. copyValue moves another instance's
 * values in through the public setters, so each copied field passes the same check. thumbnailPath
 * and mBitmap are transient and do not survive Java serialization.
 */
package com.veltatix.engine.bean;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.engine.core.data.NvSize;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 额外的素材信息
 */
public class EditorExtras implements Serializable {
    /**
     * 热修复分发入口
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 素材ID
     */
    protected String id;
    /**
     * 文件路径
     */
    protected String filePath;
    /**
     * 缩略图路径
     */
    protected transient String thumbnailPath;
    /**
     * 压缩后的文件路径
     */
    protected String compressPath;
    /**
     * 标题
     */
    protected String title;
    /**
     * 是否为图片
     */
    private boolean isPicture;
    /**
     * 文件来源
     */
    private String file_source;
    /**
     * 文件格式
     */
    private String format;
    /**
     * 文件结构
     */
    private String file_struct;
    /**
     * 代理文件路径
     */
    protected String proxyPath;
    /**
     * 编辑ID
     */
    private String editId;
    /**
     * 代理分辨率scale
     */
    private float proxyScale = 1.0f;
    /**
     * 分辨率大小
     */
    private NvSize size;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;
    /**
     * 位置信息
     */
    private PositionInfo positionInfo;
    /**
     * 封面
     */
    private transient Bitmap mBitmap;

    static {
        // Runs once, at class initialization and before any instance exists, passing a fixed
        // number to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(287302301);
    }

    /**
     * Overwrites this instance with the values of extras, one setter per field, so each write goes
     * through that setter's own dispatch check. size and positionInfo are not among the copied
     * fields and keep whatever this instance already held. Reference values such as the strings
     * and the bitmap are assigned, not duplicated, so both instances then point at the same
     * Bitmap.
     */
    public void copyValue(EditorExtras extras) {
        ISurgeon surgeon = $surgeonFlag;
        // Key "35" belongs to copyValue. When it is supported, the whole copy is handed to the
        // dispatcher with this and extras, and none of the setters below run.
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, extras});
            return;
        }
        // A null source leaves this instance unchanged rather than throwing.
        if (extras != null) {
            setId(extras.getId());
            setFilePath(extras.getFilePath());
            setThumbnailPath(extras.getThumbnailPath());
            setCompressPath(extras.getCompressPath());
            setTitle(extras.getTitle());
            // Reads the isPicture field directly instead of calling isPicture(), so unlike the
            // other values this read skips the getter's dispatch on the source.
            setPicture(extras.isPicture);
            setFileSource(extras.getFileSource());
            setFormat(extras.getFormat());
            setFileStruct(extras.getFileStruct());
            setProxyPath(extras.getProxyPath());
            setEditId(extras.getEditId());
            setProxyScale(extras.getProxyScale());
            setWidth(extras.getWidth());
            setHeight(extras.getHeight());
            // mBitmap is transient on both sides, so a deserialized source contributes null here.
            setBitmap(extras.getBitmap());
        }
    }

    /**
     * Getter pattern used throughout: read $surgeonFlag once into a local, ask InstrumentAPI
     * whether key "1" is supported, and if so return the dispatched value cast to the field's
     * type; otherwise return the field. Keys "1" to "35" are all taken across this class, so a new
     * method needs a fresh key.
     */
    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    /**
     * Setters follow the same pattern but return right after dispatching, so the field is left
     * untouched when the dispatcher takes the call.
     */
    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getFilePath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return filePath;
    }

    public void setFilePath(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, filePath});
            return;
        }
        this.filePath = filePath;
    }

    public String getThumbnailPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return thumbnailPath;
    }

    /**
     * thumbnailPath is transient, so a value set here is lost on Java serialization and reads back
     * as null.
     */
    public void setThumbnailPath(String thumbnailPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, thumbnailPath});
            return;
        }
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isPicture() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The dispatched Object is unboxed to boolean, and a null result would throw
            // NullPointerException here. getProxyScale, getWidth and getHeight unbox the same way.
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return isPicture;
    }

    public void setPicture(boolean picture) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The boolean is autoboxed into the Object array; the float and int setters box their
            // arguments likewise.
            surgeon.surgeon$dispatch("8", new Object[]{this, picture});
            return;
        }
        isPicture = picture;
    }

    public NvSize getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (NvSize) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return size;
    }

    /**
     * size is kept apart from width and height: setting one does not update the others, and
     * copyValue transfers width and height but not size.
     */
    public void setSize(NvSize size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, size});
            return;
        }
        this.size = size;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getFileSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return file_source;
    }

    public void setFileSource(String file_source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, file_source});
            return;
        }
        this.file_source = file_source;
    }

    public String getFormat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return format;
    }

    public void setFormat(String format) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, format});
            return;
        }
        this.format = format;
    }

    public String getFileStruct() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return file_struct;
    }

    public void setFileStruct(String file_struct) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, file_struct});
            return;
        }
        this.file_struct = file_struct;
    }

    public String getProxyPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return proxyPath;
    }

    public void setProxyPath(String proxyPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, proxyPath});
            return;
        }
        this.proxyPath = proxyPath;
    }

    public String getCompressPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, compressPath});
            return;
        }
        this.compressPath = compressPath;
    }

    public String getEditId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (String) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        return editId;
    }

    /**
     * Key pairs are not always getter-first: setEditId uses "25" while getEditId uses "26", and
     * setProxyScale and setBitmap likewise take lower keys than their getters.
     */
    public void setEditId(String editId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, editId});
            return;
        }
        this.editId = editId;
    }

    public float getProxyScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (Float) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        // Returns 1.0f until set, as the field initializer gives; copyValue overwrites it with the
        // source's scale.
        return proxyScale;
    }

    public void setProxyScale(float proxyScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, proxyScale});
            return;
        }
        this.proxyScale = proxyScale;
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (Integer) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return width;
    }

    public void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, width});
            return;
        }
        this.width = width;
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (Integer) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return height;
    }

    public void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, height});
            return;
        }
        this.height = height;
    }

    public PositionInfo getPositionInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (PositionInfo) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return positionInfo;
    }

    /**
     * Within this class positionInfo is written only here; copyValue leaves it out.
     */
    public void setPositionInfo(PositionInfo positionInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, positionInfo});
            return;
        }
        this.positionInfo = positionInfo;
    }

    public Bitmap getBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (Bitmap) surgeon.surgeon$dispatch("34", new Object[]{this});
        }
        // mBitmap is transient, so after Java deserialization this returns null until a bitmap is
        // set again.
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, bitmap});
            return;
        }
        // Stores the caller's Bitmap reference without copying it, so changes to that bitmap made
        // elsewhere show through here.
        this.mBitmap = bitmap;
    }
}
