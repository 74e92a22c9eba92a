package com.ucweb.common.util.permission.scene;

/** The places that ask for the location: a web page, the weather doodle, what is near by. */
public enum LocationScene implements IScene {
    WEB, WEATHER_DOODLE, NEAR_BY
}
