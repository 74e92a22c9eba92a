/*
 * Holds the outcome of a download's change of source: whether it succeeded, and an error code kept
 * as a string. Each subclass adds what one stage reports. The request for a new address adds its
 * race type and details, the speed race adds its time and the old and new speeds, and the plain
 * switch after a failure adds nothing. Every field is final and set only through the constructors.
 */
package com.uc.framework.fileupdown.download.adapter.apollo.model;

import org.json.JSONObject;

/** The outcome of a download's change of source. */
public class SwitchSourceResult {
    protected final boolean succes;
    /**
     * A string rather than a number, so callers compare or log it as text.
     */
    protected final String errCode;

    public SwitchSourceResult(boolean succes, String errCode) {
        this.succes = succes;
        this.errCode = errCode;
    }

    public boolean isSucces() {
        return succes;
    }

    public String getErrCode() {
        return errCode;
    }

    /** The answer to the request for a new address: by host ("2") or by IP ("1"), with its details. */
    public static class IpRequestResult extends SwitchSourceResult {
        private final String raceType;
        /**
         * getDetailJson returns the same JSONObject passed in, so later changes to it show through
         * this result.
         */
        private final JSONObject detailJson;

        public IpRequestResult(boolean succes, String errCode, String raceType, JSONObject detailJson) {
            super(succes, errCode);
            this.raceType = raceType;
            this.detailJson = detailJson;
        }

        public String getRaceType() {
            return raceType;
        }

        public JSONObject getDetailJson() {
            return detailJson;
        }
    }

    /** A speed race between the old source and the new: its time and the speeds before, during and after. */
    public static class SpeedRaceResult extends SwitchSourceResult {
        private final String raceType;
        private final String raceTime;
        private final String oldSpeedBefore;
        /**
         * The race's time and all three speeds are kept as the strings passed in; no unit or
         * parsing is applied here.
         */
        private final String oldSpeedRacing;
        private final String newSpeed;
        private final JSONObject detailJson;

        public SpeedRaceResult(boolean succes, String errCode, String raceType, String raceTime, String oldSpeedBefore,
                               String oldSpeedRacing, String newSpeed, JSONObject detailJson) {
            super(succes, errCode);
            this.raceType = raceType;
            this.raceTime = raceTime;
            this.oldSpeedBefore = oldSpeedBefore;
            this.oldSpeedRacing = oldSpeedRacing;
            this.newSpeed = newSpeed;
            this.detailJson = detailJson;
        }

        public String getRaceType() {
            return raceType;
        }

        public String getRaceTime() {
            return raceTime;
        }

        public String getOldSpeedBefore() {
            return oldSpeedBefore;
        }

        public String getOldSpeedRacing() {
            return oldSpeedRacing;
        }

        public String getNewSpeed() {
            return newSpeed;
        }

        public JSONObject getDetailJson() {
            return detailJson;
        }
    }

    /** A plain change of source after a failure. */
    public static class NormalSwitchSourceResult extends SwitchSourceResult {
        /**
         * Carries only the base success flag and error code.
         */
        public NormalSwitchSourceResult(boolean succes, String errCode) {
            super(succes, errCode);
        }
    }
}
