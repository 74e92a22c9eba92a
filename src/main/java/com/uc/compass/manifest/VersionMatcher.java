/*
 * Decides whether a given client version, sub-version and platform satisfy a rule made of a
 * platform rule, a version rule and a sub-version rule. The own version is parsed once into
 * integer segments at construction. matches compares it against an exact version or an inclusive
 * range, then checks the sub-version. Platform and sub-version rules are name lists handled by
 * matchName, which supports "*", comma lists and a leading "!" negation.
 */
package com.uc.compass.manifest;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;

public class VersionMatcher {
    private static final String TAG;

    private final String ver;
    private final String sver;
    private final String platform;
    /**
     * Null when the version string is empty or unparsable. In that case every matches call returns
     * false.
     */
    private int[] vers;

    static {
        ReportUtil.addClassCallTime(1354824534);
        TAG = VersionMatcher.class.getSimpleName();
    }

    public VersionMatcher(String ver, String sver) {
        this.ver = ver;
        this.sver = sver;
        this.platform = "android";
        this.vers = this.parseVersion(ver);
    }

    public VersionMatcher(String platform, String ver, String sver) {
        this.ver = ver;
        this.sver = sver;
        this.platform = platform;
        this.vers = this.parseVersion(ver);
    }

    /**
     * Missing segments count as 0, so [1,2] and [1,2,0] compare equal, while [1,10] is greater
     * than [1,9,5]. Returns -1, 0 or 1.
     */
    private int compareVersions(int[] first, int[] second) {
        int maxLength = Math.max(first.length, second.length);
        for (int i = 0; i < maxLength; ++i) {
            int ver1 = i < first.length ? first[i] : 0;
            int ver2 = i < second.length ? second[i] : 0;

            if (ver1 < ver2) {
                return -1;
            }
            if (ver1 > ver2) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * An empty rule accepts anything, and an empty name fails any non-empty rule. Otherwise the
     * rule is a comma list, optionally negated by one leading "!". For example, for rule
     * "!ios,web" the name "ios" gives false and "android" gives true. A further "!" anywhere else
     * makes the rule reject everything.
     */
    private boolean matchName(String name, String ruleName) {
        if (TextUtils.isEmpty(ruleName)) {
            return true;
        } else if (TextUtils.isEmpty(name)) {
            return false;
        } else if ("*".equals(ruleName)) {
            return true;
        } else {
            boolean isNegative = ruleName.startsWith("!");
            if (isNegative) {
                ruleName = ruleName.substring(1);
            }

            if (ruleName.contains("!")) {
                return false;
            }
            for (String part : ruleName.split(",")) {
                if (name.equals(part.trim())) {
                    return !isNegative;
                }
            }
            return isNegative;
        }
    }

    private boolean matchVersion(int[] vers) {
        return this.compareVersions(vers, this.vers) == 0;
    }

    /**
     * Accepts one to four dot-separated integers. The -1 limit keeps trailing empty segments, so
     * "1.2." yields an empty part and returns null, as do "1..2", five segments and non-numeric
     * parts, which are logged.
     */
    private int[] parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        } else {
            String[] verArray = version.split("\\.", -1);
            if (verArray.length == 0 || verArray.length > 4) {
                return null;
            }
            int[] array = new int[verArray.length];
            try {
                for (int i = 0; i < verArray.length; ++i) {
                    if (verArray[i].trim().isEmpty()) {
                        return null;
                    }
                    array[i] = Integer.parseInt(verArray[i]);
                }
                return array;
            } catch (NumberFormatException e) {
                Log.e(TAG, "Failed to parse version: " + version, e);
                return null;
            }
        }
    }

    /**
     * The platform filter runs first. An empty platform rule skips it, and a mismatch returns
     * false before the version rules are looked at.
     */
    public boolean matches(String platformRule, String versionRule, String subVersionRule) {
        new StringBuilder().append("matches: plaform=").append(platformRule)
                .append(", ver=").append(ver)
                .append(", sver=").append(sver)
                .append(", versionRule=").append(versionRule)
                .append(", subVersionRule=").append(subVersionRule);
        return TextUtils.isEmpty(platformRule) || this.matchName(this.platform, platformRule)
                ? matches(versionRule, subVersionRule) : false;
    }

    /**
     * An empty version rule fails. A rule without "-" must equal the own version after
     * zero-padding, so "12.3" matches "12.3.0".
     */
    public boolean matches(String versionRule, String subVersionRule) {
        new StringBuilder().append("matches: ver=").append(ver)
                .append(", sver=").append(sver)
                .append(", versionRule=").append(versionRule)
                .append(", subVersionRule=").append(subVersionRule);
        if (vers == null) {
            return false;
        } else if (TextUtils.isEmpty(versionRule)) {
            return false;
        } else if (!versionRule.contains("-")) {
            int[] vers = parseVersion(versionRule);
            if (vers == null) {
                return false;
            }
            if (!matchVersion(vers)) {
                return false;
            }
        } else {
            // Inclusive range whose bounds may be omitted. For example, with own version 12.3,
            // "12.0-13" passes because 12.3 >= 12.0 and 12.3 <= 13. "-12.0" splits into an empty
            // lower bound and an upper bound of 12.0, and "11-" keeps only the lower bound 11
            // because split drops trailing empties. A bare "-" or three parts fail.
            String[] vers = versionRule.split("-");
            if (vers.length == 0 || vers.length > 2) {
                return false;
            }
            String vers1 = vers[0].trim();
            String vers2 = vers.length > 1 ? vers[1].trim() : null;
            if (vers1.isEmpty() && TextUtils.isEmpty(vers2)) {
                return false;
            }
            if (!vers1.isEmpty()) {
                int[] vers3 = parseVersion(vers1);
                if (vers3 == null) {
                    return false;
                }
                if (compareVersions(this.vers, vers3) < 0) {
                    return false;
                }
            }
            if (!TextUtils.isEmpty(vers2)) {
                int[] vers3 = parseVersion(vers2);
                if (vers3 == null) {
                    return false;
                }
                if (compareVersions(this.vers, vers3) > 0) {
                    return false;
                }
            }
        }
        // The sub-version check applies only after the version check passes, and an empty
        // sub-version rule is always satisfied.
        return TextUtils.isEmpty(subVersionRule) || matchName(sver, subVersionRule);
    }
}
