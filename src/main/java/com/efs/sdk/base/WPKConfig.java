/*
 * Holds the settings that the reporter reads. These cover region and product flags, log encryption
 * and sending switches, delays in milliseconds, the root folder name for log files, version
 * strings and a user id. Fields are public and can be changed in place; only the uid goes through
 * a setter.
 */
package com.efs.sdk.base;

import com.efs.sdk.base.core.util.DebugBridge;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WPKConfig {

    public String mBuildId;
    private String uid;
    /**
     * 国内版海外版, true: 海外版 默认是国内版
     */
    public boolean mIsIntl = false;
    /**
     * 夸克
     */
    public boolean mIsQuark = false;
    /**
     * 设置是否加密日志,默认是打开的
     */
    public boolean mEnableEncryptLog = true;
    /**
     * 远程配置延迟拉取时长, 默认是5秒
     */
    public long mConfigRefreshDelayMills = 5 * 1000L;
    /**
     * 日志发送的延迟时间
     */
    public long mLogSendDelayMills = 10 * 1000L;
    /**
     * 日志发送的间隔时间
     */
    public long mLogSendIntervalMills = 10 * 1000L;

    /**
     * 是否允许wa_Stat上报
     */
    public boolean mEnableWaStat = true;

    /**
     * 是否允许日志发送
     */
    public boolean mEnableSendLog = true;

    /**
     * 日志文件的根目录名字,默认都放在efs里面
     */
    public String mRootDirName = "efs";

    public String mVersion;
    public String mSubVersion;

    static {
        ReportUtil.addClassCallTime(1576292133);
    }

    public String getUid() {
        return uid;
    }

    /**
     * Stores the uid unchanged, with no check that rejects null or empty values.
     */
    public void setUid(String uid) {
        if (DebugBridge.isIRMAMode() || DebugBridge.isDebugMode()) {
            "UID is ".concat(String.valueOf(uid));
        }
        this.uid = uid;
    }

}
