/*
 * Plain holder pairing a success flag with a CloudDriveDialog; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.alrivik.feature.clouddrive.sniffer.bean;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.dialog.CloudDriveDialog;

/**
 * 嗅探插件的item结构
 */
@Keep
public class SnifferPluginItem {
    public boolean success;
    public CloudDriveDialog dialog;

    static {
        ReportUtil.addClassCallTime(200656689);
    }
}
