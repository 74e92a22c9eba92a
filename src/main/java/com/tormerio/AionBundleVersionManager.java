/*
 * Gives one place to look up the version of a named bundle across three sources held as
 * AionBundleVersions fields: AOT, UCache and running. getBundleVersion prefers a non-empty running
 * version. Otherwise it returns the higher of the AOT and UCache versions, chosen by
 * compareVersions through maxVersion. Bundle names for the map-building methods come only from the
 * AOT and UCache sources, so a bundle known only as running is not listed. Callers get the shared
 * instance through getInstance.
 */
package com.tormerio;

import com.tormerio.version.AOTAionBundleVersions;
import com.tormerio.version.AionBundleVersions;
import com.tormerio.version.RunningAionBundleVersions;
import com.tormerio.version.UCacheAionBundleVersions;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.ExceptionHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * AionBundle 版本管理（包括 AOT Bundle 版本、UCache Bundle 版本、运行中 Bundle 版本）
 *
 */
public class AionBundleVersionManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile so the double-checked getInstance never hands out a reference to a partly built
     * manager.
     */
    private static volatile AionBundleVersionManager instance;

    //代表版本号相等
    private static final int VERSION_EQUAL = 0;
    //代表版本号大
    private static final int VERSION_GREATER = 1;
    //代表版本号小
    private static final int VERSION_LESS = -1;

    /**
     * Each field is set once in the constructor and read by the getter for its source.
     */
    private AionBundleVersions aotVersions;
    private AionBundleVersions runningVersions;
    private AionBundleVersions ucacheVersions;

    static {
        ReportUtil.addClassCallTime(777295544);
    }

    private AionBundleVersionManager() {
        aotVersions = new AOTAionBundleVersions();
        runningVersions = new RunningAionBundleVersions();
        ucacheVersions = new UCacheAionBundleVersions();
    }

    /**
     * AionBundle专用版本比较（以点分隔的数字版本号）
     *
     * @param version1 当前版本号
     * @param version2 目标版本号
     * @return 1 or 0 or -1
     */
    public static int compareVersions(final String version1, final String version2) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{version1, version2});
        }
        // Reference equality covers both-null and the same string instance. Equal but distinct
        // strings go on to the numeric comparison.
        if (version1 == version2) {
            return VERSION_EQUAL;
        }
        // A null version ranks below any non-null one. Here version1 is null and version2 is not,
        // so version1 is less.
        if (version1 == null && version2 != null) {
            return VERSION_LESS;
        }
        // Only version2 can be null here, so version1 is greater.
        if (version2 == null) {
            return VERSION_GREATER;
        }

        int result = VERSION_EQUAL;
        try {
            // The argument is a regex, so it is escaped to split on a literal dot.
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");

            int index = 0;
            int minLen = Math.min(version1Array.length, version2Array.length);
            long diff = 0;
            // Segments are compared numerically until the first difference. The long cast keeps
            // the subtraction from overflowing int. For example, "1.10.2" against "1.9.5" stops at
            // index 1 with a diff of 1, so the result is GREATER. A non-numeric segment throws and
            // is caught below.
            while (index < minLen && (diff = (long) Integer.valueOf(version1Array[index]) - Integer.valueOf(version2Array[index])) == 0) {
                index++;
            }
            if (diff != 0) {
                result = diff >= 0 ? VERSION_GREATER : VERSION_LESS;
            } else {
                // When every shared segment matches, the version with more segments is greater:
                // "1.2.0" ranks above "1.2".
                diff = version1Array.length - version2Array.length;
                if (diff != 0) {
                    result = diff >= 0 ? VERSION_GREATER : VERSION_LESS;
                }
            }
        } catch (Exception e) {
            // Any parse failure is rethrown as a plain Exception that names both inputs.
            throw new Exception("AionBundle Version 比较异常，version1 : " + version1 + ", version2 : " + version2);
        }
        return result;
    }

    /**
     * 获取较大版本号
     *
     * @param versionA 某Bundle版本号
     * @param versionB 某Bundle版本号
     * @return 较大的版本号，比较异常时返回null
     */
    public static String maxVersion(String versionA, String versionB) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{versionA, versionB});
        }
        String result = null;
        try {
            // A tie returns versionA. If exactly one input is null, the non-null one wins. If both
            // are null, the result is null.
            if (compareVersions(versionA, versionB) == VERSION_LESS) {
                result = versionB;
            } else {
                result = versionA;
            }
        } catch (Exception e) {
            //此处发生对比异常返回Null
            ExceptionHandler.processFatalException(e);
        }
        return result;
    }

    public static AionBundleVersionManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AionBundleVersionManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (AionBundleVersionManager.class) {
                if (instance == null) {
                    instance = new AionBundleVersionManager();
                }
            }
        }
        return instance;
    }

    //region Getter方法
    public String getAotVersion(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, bundleName});
        }
        return aotVersions.getVersion(bundleName);
    }

    public Set<String> getAllBundleNames() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Set) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // A HashSet, so a name present in both sources appears once.
        Set<String> total = new HashSet<>();
        total.addAll(aotVersions.getBundleNames());
        total.addAll(ucacheVersions.getBundleNames());

        return total;
    }

    public Map<String, String> getEffectiveVersions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Map) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        Map<String, String> ver = new HashMap<>();
        Set<String> names = getAllBundleNames();
        // Each name resolves through getBundleVersion, so a running version takes priority. Names
        // that resolve to null are left out of the map.
        for (String name : names) {
            String version = getBundleVersion(name);
            if (version != null) {
                ver.put(name, version);
            }
        }
        return ver;
    }

    public String getBundleVersion(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, bundleName});
        }
        String running = getRunningVersion(bundleName);
        // A null or empty running version falls back to the highest stored version.
        if (running != null && running.length() > 0) {
            return running;
        }
        return getLatestVersion(bundleName);
    }

    public String getLatestVersion(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, bundleName});
        }
        // If only one source knows the bundle, its version is returned. If a version fails to
        // parse, the result is null.
        return maxVersion(getAotVersion(bundleName), getUCacheVersion(bundleName));
    }

    //endregion

    public String getRunningVersion(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, bundleName});
        }
        return runningVersions.getVersion(bundleName);
    }

    public Map<String, String> getRunningVersions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Map) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        Map<String, String> t = new HashMap<>();
        // Only names known to the AOT or UCache sources are queried, and names with no running
        // version are skipped.
        Set<String> names = getAllBundleNames();
        for (String name : names) {
            String version = getRunningVersion(name);
            if (version != null) {
                t.put(name, version);
            }
        }
        return t;
    }

    public String getUCacheVersion(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, bundleName});
        }
        return ucacheVersions.getVersion(bundleName);
    }

    public boolean isAotVersionEqual(String bundleName, String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, bundleName, version});
        }
        String aotVersion = getAotVersion(bundleName);
        if (aotVersion == null) {
            return false;
        }
        // This is an exact string match, so "1.0" and "1.0.0" count as different here, although
        // compareVersions ranks them differently as well.
        return aotVersion.equals(version);
    }
}
