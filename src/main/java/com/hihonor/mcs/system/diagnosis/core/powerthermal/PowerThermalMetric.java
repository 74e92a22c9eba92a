package com.hihonor.mcs.system.diagnosis.core.powerthermal;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Java-serializable record of one abnormal power event: type, process id, diagnostic text and
 * event time.
 */
public class PowerThermalMetric implements Serializable {

    /**
     * Changing this makes earlier serialized instances unreadable. PowerType values serialize by
     * name, so renaming a constant breaks old data while reordering does not.
     */
    private static final long serialVersionUID = 5643728476404994202L;

    static {
        ReportUtil.addClassCallTime(1017178297);
    }

    /**
     * Power type
     */
    public enum PowerType {
        /**
         * Abnormal power consumption of cpu
         */
        CPU,
        /**
         * Abnormal power consumption of wakelock
         */
        WAKELOCK,
        /**
         * Abnormal power consumption of gnss
         */
        GNSS,
        /**
         * Abnormal power consumption of alarm
         */
        ALARM,
        /**
         * Abnormal power consumption of bt_scan
         */
        BT_SCAN,
        /**
         * Abnormal power consumption of wifi_scan
         */
        WIFI_SCAN,
        /**
         * Abnormal power consumption of network
         */
        NETWORK,
        /**
         * Abnormal power consumption of netlocation
         */
        NETLOCATION,
        /**
         * Abnormal power consumption of autostart
         */
        AUTOSTART
    }

    /**
     * Power type
     **/
    private PowerType powerType;

    /**
     * App pid information
     **/
    private int pid;

    /**
     * Diagnostic information
     **/
    private String diagInfo;

    /**
     * Time the event happened
     **/
    private long happenTime;

    public String getDiagInfo() {
        return diagInfo;
    }

    public long getHappenTime() {
        return happenTime;
    }

    public int getPid() {
        return pid;
    }

    public PowerType getPowerType() {
        return powerType;
    }

    /**
     * Keeps the JSON as text, since JSONObject does not implement Serializable; a null argument
     * throws NullPointerException.
     */
    public void setDiagInfo(JSONObject diagInfo) {
        this.diagInfo = diagInfo.toString();
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPowerType(PowerType powerType) {
        this.powerType = powerType;
    }

    @Override
    public String toString() {
        // An unset diagInfo prints as the text null, while an unset powerType prints as an empty
        // value.
        return "PowerThermalMetric{"
                + "diagInfo='" + diagInfo + '\''
                + ", happenTime=" + happenTime
                + ", pid=" + pid
                + ", powerType=" + (powerType == null ? "" : powerType.toString())
                + '}';
    }
}
