package com.uc.pars.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Version {
    public int major;
    public int minor;
    public int patch;
    public int revision;

    static {
        ReportUtil.addClassCallTime(1851595084);
    }

    public int compare(Version targetInfo) {
        if (targetInfo == null) {
            return 1;
        }
        int result = this.major - targetInfo.major;
        if (result == 0) {
            result = this.minor - targetInfo.minor;
            if (result == 0) {
                result = this.patch - targetInfo.patch;
            }
            if (result == 0) {
                result = this.revision - targetInfo.revision;
            }
        }

        return result;
    }

    /**
     * 比较两个版本
     */
    public static int compare(String remote, String local) {

        Version remoteInfo = parse(remote);
        Version localInfo = parse(local);

        // When remote cannot be parsed, the result is 0 only if local is null; a non-null local
        // gives -1, even one that is also unparseable. When remote parses but local does not, the
        // instance compare sees null and returns 1.
        if (remoteInfo == null) {
            if (local == null) {
                return 0;
            }
            // remote can't be parsed while local is given.
            return -1;
        }

        return remoteInfo.compare(localInfo);
    }

    public static Version parse(String remote) {
        Version ret = null;

        if (TextUtils.isEmpty(remote)) {
            return ret;
        }

        String[] components = remote.split("\\.");
        if (components != null && components.length >= 4) {
            try {
                ret = new Version();
                ret.major = Integer.parseInt(components[0]);
                ret.minor = Integer.parseInt(components[1]);
                ret.patch = Integer.parseInt(components[2]);
                ret.revision = Integer.parseInt(components[3]);
            } catch (NumberFormatException ignored) {
                // Drops the half-filled object so that a partly parsed version is never returned.
                ret = null;
            }
        }

        return ret;
    }
}
