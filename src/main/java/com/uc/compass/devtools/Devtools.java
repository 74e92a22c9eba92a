package com.uc.compass.devtools;

/**
 * The compass SDK's developer tools. The dev tools protocol (the resource records kept for a debugging
 * session, ResourcesDevTools) is on only while a session asks for it; none is opened here.
 */
public class Devtools {
    public static volatile boolean enableDevtoolsProtocol = false;
}
