package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * How the app's last ANR ended: no ANR, an ANR dialog that was waited out or that killed the app,
 * or a kill while in the foreground or the background.
 */
public enum ANRType {
    NO_ANR,
    DIALOG_WAIT,
    DIALOG_KILL,
    FOREGROUND_KILL,
    BACKGROUND_KILL
}
