/*
 * Holds the state of one media download for IApolloMediaDlInfo. The constructor fixes the source
 * url, page url, target path and file name, and starts the record in INIT with a start timestamp.
 * Progress, speed, error and state fields are package-private, so code in this package can update
 * them. Every getter first asks InstrumentAPI whether the static surgeon hook supports its string
 * key. If it does, the getter returns what surgeon$dispatch yields for that key; otherwise it
 * returns the field directly. fileNameAfterConvert is the only public mutable field, and it has no
 * setter.
 */
package com.alrivik.feature.clouddrive.download.apollo;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.fileupdown.download.adapter.apollo.export.ApolloMediaDlState;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlInfo;

public class ApolloMediaDlInfo implements IApolloMediaDlInfo {
    /**
     * Static hook read at the start of every getter; nothing in this class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;
    long currentSize;
    ApolloMediaDlState dlState;
    int errCode;
    String errorMessage;
    public String fileNameAfterConvert;
    /**
     * The four identity fields are final and set only by the constructor, so they stay fixed for
     * the life of the record.
     */
    final String fileName;
    final String filePath;
    /**
     * lastSampleSize and lastSampleTime, like speed, are not written anywhere in this class.
     */
    long lastSampleSize;
    long lastSampleTime;
    final String pageUrl;
    int speed;
    long startTime;
    long totalSize;
    final String url;

    static {
        ReportUtil.addClassCallTime(1165560690);
        ReportUtil.addClassCallTime(997233333);
    }

    /**
     * Package-private, so only code in this package creates records. startTime comes from
     * SystemClock.elapsedRealtime, milliseconds since boot that keep counting through sleep and
     * ignore wall-clock changes, so durations measured against it stay valid if the user changes
     * the time.
     */
    ApolloMediaDlInfo(String url2, String pageUrl2, String filePath2, String fileName2) {
        this.url = url2;
        this.pageUrl = pageUrl2;
        this.filePath = filePath2;
        this.fileName = fileName2;
        this.dlState = ApolloMediaDlState.INIT;
        this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public String getUrl() {
        // The hook is read once into a local, so the support check and the dispatch use the same
        // instance even if the static field is reassigned between them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.url;
    }

    @Override
    public String getPageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.pageUrl;
    }

    @Override
    public String getFilePath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.filePath;
    }

    @Override
    public String getFileName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.fileName;
    }

    @Override
    public String getFileNameAfterConvert() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // May be null, since the constructor leaves fileNameAfterConvert unset and nothing in this
        // class assigns it.
        return this.fileNameAfterConvert;
    }

    @Override
    public ApolloMediaDlState getDlState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ApolloMediaDlState) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.dlState;
    }

    @Override
    public String getErrorMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // errorMessage stays null and errCode stays 0 until package code sets them, because the
        // constructor leaves both unset.
        return this.errorMessage;
    }

    @Override
    public int getErrCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The dispatched value is cast to Integer and unboxed, so a hook handling key 8 or 9
            // must return a non-null Integer; keys 10 and 11 likewise need a non-null Long.
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return this.errCode;
    }

    @Override
    public int getSpeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.speed;
    }

    @Override
    public long getCurrentSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Long) surgeon.surgeon$dispatch("10", new Object[]{this})).longValue();
        }
        return this.currentSize;
    }

    @Override
    public long getTotalSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Long) surgeon.surgeon$dispatch("11", new Object[]{this})).longValue();
        }
        return this.totalSize;
    }
}
