package com.alrivik.feature.airship;

/** Where an airship window comes from (the "EN" key of a link's airship_biz): a push, or the NU page. */
public enum AirShipEntry {
    PUSH("push"),
    NU("nu");

    private final String value;

    AirShipEntry(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
