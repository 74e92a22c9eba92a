/*
 * Describes an update to a file share: its id, author, title and update time, two counts, and the
 * list of ShareFileModel entries that changed. Like ShareFileModel, each accessor checks
 * InstrumentAPI.support against the static $surgeonFlag with its own key. Getters use odd keys
 * from "1" to "13", and each setter uses the next even key. A match routes the call through
 * surgeon$dispatch; otherwise it falls through to the plain field access. Nothing here keeps
 * updateFileCount in step with the size of updateFiles.
 */
package com.alrivik.feature.clouddrive.push.model;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 更新文件分享的数据模型
 */
@Keep
public class ShareUpdateModel {
    /**
     * This is static and shared by all instances. The shown code never assigns it, so each
     * accessor's first branch depends on how InstrumentAPI.support treats it.
     */
    private static transient ISurgeon $surgeonFlag;
    // 分享ID
    String shareId;
    /**
     * These fields are package-private, so code in the same package can read or write them
     * directly, bypassing the accessors and their dispatch check.
     */
    String authorName;
    String title;
    long updateAt;
    int count;
    /**
     * This is stored separately from updateFiles. Setting one never changes the other, so a caller
     * that changes the list must also set this count itself.
     */
    int updateFileCount;
    List<ShareFileModel> updateFiles;

    static {
        ReportUtil.addClassCallTime(1087432679);
    }

    public String getAuthorName() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return authorName;
    }

    public int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The dispatched value must be a non-null Integer, because it is cast and unboxed to
            // int.
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return count;
    }

    public String getShareId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return shareId;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public long getUpdateAt() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).longValue();
        }
        return updateAt;
    }

    public int getUpdateFileCount() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).intValue();
        }
        return updateFileCount;
    }

    public List<ShareFileModel> getUpdateFiles() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // This is cast to a raw List, so the element type is not checked here. A wrong element
            // shows up only when an entry is later read as ShareFileModel.
            return (List) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        // The direct path returns the stored list itself, so changes made by the caller are
        // visible through this model.
        return updateFiles;
    }

    public void setAuthorName(String authorName) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, authorName});
            // Returning here skips the assignment, so a dispatched setter leaves authorName as it
            // was.
            return;
        }
        this.authorName = authorName;
    }

    public void setCount(int count) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        this.count = count;
    }

    public void setShareId(String shareId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, shareId});
            return;
        }
        this.shareId = shareId;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setUpdateAt(long updateAt) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Long.valueOf(updateAt)});
            return;
        }
        this.updateAt = updateAt;
    }

    public void setUpdateFileCount(int updateFileCount) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(updateFileCount)});
            return;
        }
        this.updateFileCount = updateFileCount;
    }

    public void setUpdateFiles(List<ShareFileModel> updateFiles) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, updateFiles});
            return;
        }
        // The caller's list is stored as the same reference, with no copy. A null list is accepted
        // and is later returned by getUpdateFiles.
        this.updateFiles = updateFiles;
    }
}
