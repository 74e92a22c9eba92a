/*
 * Holds one shared file's title, update time and size. Each getter and setter first asks
 * InstrumentAPI whether the static $surgeonFlag handles its string key. If it does, the call goes
 * to surgeon$dispatch with this (plus the new value), and its result is used. Otherwise the field
 * is read or written directly.
 */
package com.alrivik.feature.clouddrive.push.model;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 分享的文件信息
 */
@Keep
public class ShareFileModel {
    /**
     * This is shared by every instance and checked before each accessor. The shown code never
     * assigns it.
     */
    private static transient ISurgeon $surgeonFlag;
    String title;
    long updateAt;
    long size;

    static {
        ReportUtil.addClassCallTime(1689281401);
    }

    public long getSize() {
        // Keys pair per field, here getter "5" and setter "6". The dispatched result must be a
        // non-null Long, because it is cast and unboxed.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).longValue();
        }
        return size;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public long getUpdateAt() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return updateAt;
    }

    public void setSize(long size) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Long.valueOf(size)});
            // Returning here skips the assignment, so on the dispatched path this object's size
            // stays unchanged.
            return;
        }
        this.size = size;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setUpdateAt(long updateAt) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Long.valueOf(updateAt)});
            return;
        }
        this.updateAt = updateAt;
    }
}
