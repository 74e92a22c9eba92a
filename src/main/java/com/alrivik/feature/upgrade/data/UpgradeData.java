package com.alrivik.feature.upgrade.data;

/**
 * A new version waiting to be installed, as MSG_UPGRADE_RED_POINT_DATA hands it to the home toolbar
 * (its user centre shows a red dot while one waits).
 */
public class UpgradeData {
}
