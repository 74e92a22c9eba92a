/*
 * Holds one of four memory load levels as a Serializable value, which PressurePayload writes into
 * a Parcel with writeSerializable; PressurePayload starts with one whose level is null.
 */
package com.hihonor.mcs.system.diagnosis.core.pressure;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * memory test category
 */
public class MemoryWatchPoint implements Serializable {

    /**
     * A fixed id keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -1355030469364415036L;

    private MemoryStatus memoryStatus;

    static {
        ReportUtil.addClassCallTime(899816095);
    }

    @Override
    public String toString() {
        // A null level prints as MemoryWatchPoint{memoryStatus=}.
        return "MemoryWatchPoint{" + "memoryStatus=" + (memoryStatus == null ? "" : memoryStatus.toString()) + '}';
    }

    /**
     * MemoryStatus
     */
    public enum MemoryStatus {
        /** MEMORY_STATUS_NONE: No memory load status */
        MEMORY_STATUS_NONE,
        /** MEMORY_STATUS_LOW: Memory load is low */
        MEMORY_STATUS_LOW,
        /** MEMORY_STATUS_MEDIUM: Memory load is medium */
        MEMORY_STATUS_MEDIUM,
        /** MEMORY_STATUS_HIGH: Memory load is high */
        MEMORY_STATUS_HIGH
    }

    public MemoryStatus getMemoryStatus() {
        return memoryStatus;
    }

    public void setMemoryStatus(MemoryStatus memoryStatus) {
        this.memoryStatus = memoryStatus;
    }

    /**
     * Leaves memoryStatus null until setMemoryStatus is called.
     */
    public MemoryWatchPoint() {
        super();
    }

    public MemoryWatchPoint(MemoryStatus memoryStatus) {
        this.memoryStatus = memoryStatus;
    }
}
