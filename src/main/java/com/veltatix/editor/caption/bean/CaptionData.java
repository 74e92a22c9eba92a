/*
 * Holds one caption asset's fields: id, cover path, download URL, font path, type, version,
 * download flag, common info and VIP type. It hands them to the asset layer through DataHandler,
 * an inner IBaseInfo view that getBaseInfo builds. Each accessor except toBaseInfo first asks
 * InstrumentAPI whether the ISurgeon handler supports that method's key string. If it does, the
 * call returns or acts through surgeon$dispatch instead of touching the field. DataHandler reads
 * the outer instance's fields on each call instead of copying them, so later setter calls on the
 * caption show through the view, and its setIsDownloaded writes back into the outer downloaded
 * flag.
 */
package com.veltatix.editor.caption.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.engine.impl.IBaseInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CaptionData {
    /**
     * Static handler checked by every accessor of the outer class; DataHandler declares its own,
     * so the two key sets are separate even where a string such as "14" appears in both.
     */
    private static transient ISurgeon $surgeonFlag;
    private String id;
    private String coverPath;
    private String downloadUrl;
    /**
     * Read only through getType2; the view's getType does not read this field.
     */
    private int type;
    private String fontPath;
    /**
     * Read only through getVersion2; the view's getVersion does not read this field.
     */
    private int version;

    /**
     * Written by setDownloaded here or by the view's setIsDownloaded; the outer class has no
     * getter, so it is read only through the view's isDownloaded.
     */
    private boolean downloaded;
    /**
     * Read and written only through getCommonInfo2 and setCommonInfo2; the view neither returns
     * nor updates it.
     */
    private String commonInfo;

    /**
     * Compared case-sensitively with "svip" by the view's isSVip.
     */
    private String vipType;

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(1431093736);
    }

    public String getVipType() {
        // Copied to a local so the support check and the dispatch use the same handler even if the
        // static field changes between them.
        ISurgeon surgeon = $surgeonFlag;
        // The key names this method to the handler; within the outer class each method uses a
        // different key.
        if (InstrumentAPI.support(surgeon, "7")) {
            // The argument array holds the receiver first, then any parameters, here none.
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return vipType;
    }

    public void setVipType(String vipType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // Returning here skips the field write, so vipType keeps its old value unless the
            // handler changes it.
            surgeon.surgeon$dispatch("8", new Object[]{this, vipType});
            return;
        }
        this.vipType = vipType;
    }

    /**
     * Gives the same id that the view exposes through both getId and getPackageId.
     */
    public String getId2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    /**
     * Gives the same value that the view's getCoverPath reads.
     */
    public String getCoverPath2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, coverPath});
            return;
        }
        this.coverPath = coverPath;
    }

    public String getCommonInfo2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return commonInfo;
    }

    /**
     * When dispatched, the return skips the write and commonInfo stays as it was.
     */
    public void setCommonInfo2(String commonInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, commonInfo});
            return;
        }
        this.commonInfo = commonInfo;
    }

    public String getFontPath2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, fontPath});
            return;
        }
        this.fontPath = fontPath;
    }

    /**
     * The only accessor that reads the type field.
     */
    public int getType2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The dispatched result is unboxed to int, so a null result throws
            // NullPointerException and a non-Integer throws ClassCastException.
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return type;
    }

    public void setType2(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            // The int is autoboxed into the argument array.
            surgeon.surgeon$dispatch("10", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getDownloadUrl2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return downloadUrl;
    }

    /**
     * The view reads this flag through isDownloaded, including views created earlier.
     */
    public void setDownloaded(boolean downloaded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, downloaded});
            return;
        }
        this.downloaded = downloaded;
    }

    public void setDownloadUrl(String downloadUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, downloadUrl});
            return;
        }
        this.downloadUrl = downloadUrl;
    }

    /**
     * The only accessor that reads the version field.
     */
    public int getVersion2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return version;
    }

    /**
     * The view's getVersion does not see this value.
     */
    public void setVersion(int version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    /** The caption as the asset layer lists it (its IBaseInfo view). */
    public IBaseInfo toBaseInfo() {
        return getBaseInfo();
    }

    /**
     * Without dispatch, each call builds a new DataHandler. Separate views are distinct objects,
     * but they share this caption's fields, so a change made through one view, such as
     * setIsDownloaded, shows in all of them.
     */
    public IBaseInfo getBaseInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (IBaseInfo) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return new DataHandler();
    }

    /**
     * An inner class, not a static one, so it reaches the enclosing caption's private fields and
     * can only be created from an outer instance.
     */
    public class DataHandler implements IBaseInfo {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1951526188);
            ReportUtil.addClassCallTime(335975540);
        }

        /**
         * Package-private, so only code in this package can create a view directly.
         */
        DataHandler() {}

        @Override
        public IBaseInfo copy() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (IBaseInfo) surgeon.surgeon$dispatch("14", new Object[]{this});
            }
            return null;
        }

        @Override
        public String getAssetPath() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return null;
        }

        @Override
        public String getCoverPath() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return coverPath;
        }

        @Override
        public String getCommonInfo() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
            }
            return null;
        }

        @Override
        public String getDownloadUrl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            return downloadUrl;
        }

        @Override
        public float getEffectStrength() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (Float) surgeon.surgeon$dispatch("11", new Object[]{this});
            }
            return 0;
        }

        @Override
        public void setEffectStrength(float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, value});
            }
        }

        @Override
        public String getFontPath() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (String) surgeon.surgeon$dispatch("22", new Object[]{this});
            }
            return fontPath;
        }

        @Override
        public String getId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return id;
        }

        @Override
        public String getName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return null;
        }

        @Override
        public String getPackageId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return id;
        }

        @Override
        public Object getTag() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return surgeon.surgeon$dispatch("17", new Object[]{this});
            }
            return null;
        }

        @Override
        public int getType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return 3;
        }

        @Override
        public int getVersion() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (Integer) surgeon.surgeon$dispatch("19", new Object[]{this});
            }
            return 0;
        }
        @Override
        public boolean isAuthorized() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this});
            }
            return false;
        }

        @Override
        public boolean isDownloaded() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (Boolean) surgeon.surgeon$dispatch("21", new Object[]{this});
            }
            return downloaded;
        }

        @Override
        public boolean isSVip() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (Boolean) surgeon.surgeon$dispatch("23", new Object[]{this});
            }
            return "svip".equals(vipType);
        }

        @Override
        public void setAssetPath(String assetPath) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, assetPath});
            }
        }

        @Override
        public void setIsDownloaded(boolean isDownloaded) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                surgeon.surgeon$dispatch("20", new Object[]{this, isDownloaded});
                return;
            }
            downloaded = isDownloaded;
        }
        @Override
        public void setCommonInfo(String commonInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this, commonInfo});
            }
        }

        @Override
        public void setTag(Object tag) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this, tag});
            }
        }
        @Override
        public void setType(int type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, type});
            }
        }
        @Override
        public void update(IBaseInfo info) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, info});
            }
        }

    }

}
