package com.alrivik.feature.airship;

/** The airship window's bars (its "A" animation and "S" style keys): none, or the normal bar. */
public enum AirshipBarType {
    NONE("none"),
    NORMAL("normal");

    public final String desc;

    AirshipBarType(String desc) {
        this.desc = desc;
    }
}
