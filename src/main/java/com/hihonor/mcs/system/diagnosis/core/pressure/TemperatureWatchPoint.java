/*
 * Holds one of five thermal levels, from none to critical, as a Serializable value that
 * PressurePayload writes into a Parcel with writeSerializable. The no-argument constructor leaves
 * the level null until setTemperatureStatus is called.
 */
package com.hihonor.mcs.system.diagnosis.core.pressure;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * thermal test category
 */
public class TemperatureWatchPoint implements Serializable {

    /**
     * Ties the serialized form to this fixed id, so earlier serialized instances are still
     * accepted while the fields stay compatible.
     */
    private static final long serialVersionUID = 6248896927332289762L;

    private TemperatureStatus temperatureStatus;

    static {
        ReportUtil.addClassCallTime(582479326);
    }

    @Override
    public String toString() {
        // A null level prints as an empty value, giving TemperatureWatchPoint{temperatureStatus=}.
        return "TemperatureWatchPoint{"
                + "temperatureStatus=" + (temperatureStatus == null ? "" : temperatureStatus.toString()) + '}';
    }

    /**
     * Temperature state
     */
    public enum TemperatureStatus {
        /**
         * No thermal status
         */
        THERMAL_STATUS_NONE,

        /**
         * Light heat
         */
        THERMAL_STATUS_LIGHT,

        /**
         * Moderate heat
         */
        THERMAL_STATUS_MODERATE,

        /**
         * Severe heat
         */
        THERMAL_STATUS_SEVERE,

        /**
         * The worst situation
         */
        THERMAL_STATUS_CRITICAL;
    }

    public TemperatureStatus getTemperatureStatus() {
        return this.temperatureStatus;
    }

    public void setTemperatureStatus(TemperatureStatus temperatureStatus) {
        this.temperatureStatus = temperatureStatus;
    }

    public TemperatureWatchPoint() {
        super();
    }

    public TemperatureWatchPoint(TemperatureStatus temperatureStatus) {
        this.temperatureStatus = temperatureStatus;
    }
}
