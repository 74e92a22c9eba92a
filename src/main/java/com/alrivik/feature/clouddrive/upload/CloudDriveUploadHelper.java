package com.alrivik.feature.clouddrive.upload;

/**
 * The cloud drive home page's state as its upload helpers see it: whether the home page is shown
 * and active, and whether the app went to the background while it was shown. The cloud drive's
 * home page sets them; until it shows, they stay false.
 */
public class CloudDriveUploadHelper {
    public static volatile boolean sIsHomePageAppear;
    public static volatile boolean sIsHomePageActive;
    public static volatile boolean sChangeToBackgroundWhenHomePageAppear;
}
