/*
 * Holds the file-selection limits read from CMS data: an overall selection count plus a list of
 * per-type entries, each with a file type, a maximum size and allowed format strings. The
 * JSONField annotations map the snake_case keys max_count, file_config_items, file_type, max_size
 * and format_list onto these fields. Every accessor first asks InstrumentAPI whether the ISurgeon
 * held in $surgeonFlag supports that method's id. If it does, the accessor hands the receiver and
 * arguments to surgeon$dispatch and returns its result instead of touching the field.
 */
package com.alrivik.feature.searchpage.aiwrite.fileupload.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AIWriteFileSelectConfig extends BaseCMSBizData {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays 0 when the JSON has no max_count key, and the CMS model copies this value into its own
     * count unchanged.
     */
    @JSONField(name = "max_count")
    private int maxSelectCount = 0;
    /**
     * These are the type codes matched against FileConfigItem.fileType; the CMS model compares
     * against the literals 1 and 2, which equal them.
     */
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_DOC = 2;
    /**
     * Starts as an empty list, but setFileConfigItems can replace it with null, so readers check
     * for null before iterating.
     */
    @JSONField(name = "file_config_items")
    private List<FileConfigItem> fileConfigItems = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(191991620);
    }

    public List<FileConfigItem> getFileConfigItems() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.fileConfigItems : (List) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public int getMaxSelectCount() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.maxSelectCount : (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setFileConfigItems(List<FileConfigItem> fileConfigItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, fileConfigItems});
            return;
        }
        this.fileConfigItems = fileConfigItems;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(maxSelectCount)});
            return;
        }
        this.maxSelectCount = maxSelectCount;
    }

    @Keep
    public static class FileConfigItem {
        private static transient ISurgeon $surgeonFlag;
        /**
         * 0 matches neither FILE_TYPE_IMAGE nor FILE_TYPE_DOC. An item without file_type is
         * therefore never picked as the model's image or doc item, though its formats are still
         * lower-cased.
         */
        @JSONField(name = "file_type")
        private int fileType = 0;
        /**
         * Used only when max_size is absent; the CMS model's built-in defaults set 20480 instead.
         */
        @JSONField(name = "max_size")
        private long maxFileSize = 10240;
        /**
         * The CMS model appends lower-case copies of entries to this list in place, so it must
         * accept add when it holds mixed-case formats.
         */
        @JSONField(name = "format_list")
        private List<String> formatList = new ArrayList();

        static {
            ReportUtil.addClassCallTime(365947391);
        }

        public int getFileType() {
            ISurgeon surgeon = $surgeonFlag;
            return !InstrumentAPI.support(surgeon, "1") ? this.fileType : (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        public List<String> getFormatList() {
            ISurgeon surgeon = $surgeonFlag;
            return !InstrumentAPI.support(surgeon, "5") ? this.formatList : (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

        public long getMaxFileSize() {
            ISurgeon surgeon = $surgeonFlag;
            return !InstrumentAPI.support(surgeon, "3") ? this.maxFileSize : (Long) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        public void setFileType(int fileType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(fileType)});
                return;
            }
            this.fileType = fileType;
        }

        public void setFormatList(List<String> formatList) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, formatList});
                return;
            }
            this.formatList = formatList;
        }

        public void setMaxFileSize(long maxFileSize) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, Long.valueOf(maxFileSize)});
                return;
            }
            this.maxFileSize = maxFileSize;
        }

        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            // Reads the fields directly rather than through the getters, so the text shows the
            // stored values.
            return !InstrumentAPI.support(surgeon, "7") ? "FileConfigItem{fileType=" + this.fileType + ", maxFileSize=" + this.maxFileSize + ", formatList=" + this.formatList + '}' : (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }
}
