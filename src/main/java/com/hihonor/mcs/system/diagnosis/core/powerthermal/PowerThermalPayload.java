package com.hihonor.mcs.system.diagnosis.core.powerthermal;

import com.hihonor.mcs.system.diagnosis.core.BasePayload;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data body for power heat
 */
public class PowerThermalPayload extends BasePayload {
    private static final long serialVersionUID = -5621112259542744996L;

    /**
     * Starts empty and stays non-null unless a caller passes null to the setter.
     */
    private List<PowerThermalMetric> powerThermalMetrics = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(944990214);
    }

    /**
     * getPowerThermalMetrics
     *
     * @return the power thermal metrics
     */
    public List<PowerThermalMetric> getPowerThermalMetrics() {
        // Returns the live list, so changes made by the caller show up in this payload.
        return powerThermalMetrics;
    }

    /**
     * setPowerThermalMetrics
     *
     * @param powerThermalMetrics the power thermal metrics
     */
    public void setPowerThermalMetrics(List<PowerThermalMetric> powerThermalMetrics) {
        this.powerThermalMetrics = powerThermalMetrics;
    }
}
