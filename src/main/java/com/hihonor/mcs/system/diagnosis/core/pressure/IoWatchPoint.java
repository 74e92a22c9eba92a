package com.hihonor.mcs.system.diagnosis.core.pressure;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * IO test category
 */
public class IoWatchPoint implements Serializable {

    /**
     * IoStatus constants serialize by name: renaming one breaks reading older data, while
     * reordering them does not.
     */
    private static final long serialVersionUID = -6350019757070553167L;

    /**
     * Null until set; the no-argument constructor leaves it null, and toString then prints an
     * empty status.
     */
    private IoStatus ioStatus;

    static {
        ReportUtil.addClassCallTime(960192070);
    }

    @Override
    public String toString() {
        return "IoWatchPoint{" + "ioStatus=" + (ioStatus == null ? "" : ioStatus.toString()) + '}';
    }

    /**
     * ioStatus
     */
    public enum IoStatus {
        /**
         * IO_STATUS_NONE
         * No IO load status
         */
        IO_STATUS_NONE,

        /**
         * IO_STATUS_LOW
         * The IO load is low
         */
        IO_STATUS_LOW,

        /**
         * IO_STATUS_MEDIUM
         * IO load is medium
         */
        IO_STATUS_MEDIUM,

        /**
         * IO_STATUS_HIGH
         * IO load is high
         */
        IO_STATUS_HIGH
    }

    public IoStatus getIoStatus() {
        return ioStatus;
    }

    public void setIoStatus(IoStatus ioStatus) {
        this.ioStatus = ioStatus;
    }

    public IoWatchPoint() {
        super();
    }

    public IoWatchPoint(IoStatus ioStatus) {
        this.ioStatus = ioStatus;
    }
}
