package com.alrivik.feature.airship;

/** The statistics names of one airship business (push, NU): AirShipStat builds its events from them. */
abstract class AirShipBiz {
    abstract String getStatId();

    abstract String getSpmCode();

    abstract String getPageName();

    abstract String getSourceType();

    abstract String getBizType();
}
