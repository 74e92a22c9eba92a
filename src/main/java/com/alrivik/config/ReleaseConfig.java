package com.alrivik.config;

/**
 * The kind of this build: a developer's, a test build or the official release. This build is the
 * official release, so developer and test switches stay off.
 */
public class ReleaseConfig {
    public static final String RELEASE_DEV = "dev";
    public static final String RELEASE_TEST = "test";
    public static final String RELEASE_OFFICIAL = "release";

    static final String RELEASE_TYPE = RELEASE_OFFICIAL;

    public static String getReleaseType() {
        return RELEASE_TYPE;
    }

    public static boolean isDevRelease() {
        return RELEASE_DEV.equals(RELEASE_TYPE);
    }

    public static boolean isTestRelease() {
        return RELEASE_TEST.equals(RELEASE_TYPE);
    }

    public static boolean isOfficialRelease() {
        return RELEASE_OFFICIAL.equals(RELEASE_TYPE);
    }

    public static boolean isTestOrUnofficialRelease() {
        return !isOfficialRelease();
    }
}
