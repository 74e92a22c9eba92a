package com.alrivik;

/**
 * The browser activity's start-up state shared by its windows: whether the first web window has yet
 * to draw its first frame (the start-up's end).
 */
public class ActivityConstDef {
    public static boolean sIsWebWindowFirstFrame = true;
}
