/*
 * Holds one of four CPU load levels as a Serializable value, which PressurePayload writes into a
 * Parcel with writeSerializable. The no-argument constructor leaves the level null until
 * setCpuStatus is called.
 */
package com.hihonor.mcs.system.diagnosis.core.pressure;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * stress test category
 */
public class CpuWatchPoint implements Serializable {

    private static final long serialVersionUID = -2209655015209555149L;

    private CpuStatus cpuStatus;

    static {
        ReportUtil.addClassCallTime(1749813669);
    }

    @Override
    public String toString() {
        // A null level prints as an empty value, for example CpuWatchPoint{cpuStatus=}, while a
        // set one prints its enum name such as CPU_STATUS_HIGH.
        return "CpuWatchPoint{" + "cpuStatus=" + (cpuStatus == null ? "" : cpuStatus.toString()) + '}';
    }

    /**
     * cpuStatus
     */
    public enum CpuStatus {
        /**
         * No CPU load status
         */
        CPU_STATUS_NONE,

        /**
         * Low CPU load
         */
        CPU_STATUS_LOW,

        /**
         * Medium CPU load
         */
        CPU_STATUS_MEDIUM,

        /**
         * High CPU load
         */
        CPU_STATUS_HIGH
    }

    public CpuStatus getCpuStatus() {
        return cpuStatus;
    }

    public void setCpuStatus(CpuStatus cpuStatus) {
        this.cpuStatus = cpuStatus;
    }

    public CpuWatchPoint() {
        super();
    }

    public CpuWatchPoint(CpuStatus cpuStatus) {
        this.cpuStatus = cpuStatus;
    }
}
