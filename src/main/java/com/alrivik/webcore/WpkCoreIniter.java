package com.alrivik.webcore;

/**
 * Starts the web core's performance reporting (WPK), which the traces report to, before the first
 * trace. Its reporting core is not part of this build, so there is nothing to start.
 */
public class WpkCoreIniter {
    public static void init() {
    }
}
