/*
 * Decides whether an installed app is excluded from cloud-drive app backup. A package is excluded
 * when its name starts with one of the OS prefixes or appears exactly in the package blacklist.
 * Both collections are filled by initRules on the first isBlackListed call and are shared static
 * state afterwards.
 */
package com.alrivik.feature.clouddrive.backup.application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CDAppBackupFilter {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1285742300);
    }

    /**
     * Exact package names to exclude; replaced with a new set by initRules.
     */
    public static HashSet<String> blackListApp = new HashSet<>();
    /**
     * Name prefixes of platform and vendor system packages; any package starting with one is
     * excluded.
     */
    public static final List<String> osPackageRules = new ArrayList<>();

    /**
     * Appends to osPackageRules, so it must run only once; the initialized flag in isBlackListed
     * provides that.
     */
    private static void initRules() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        osPackageRules.add("com.android.");
        osPackageRules.add("com.coloros.");
        osPackageRules.add("com.miui.");

        // "com.nearme.gamecenter" appears twice in this list; the HashSet keeps one copy.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(
                "com.oppo.community",
                "com.oppo.store",
                "com.xiaomi.youpin",
                "com.xiaomi.smarthome",
                "com.nearme.gamecenter",
                "com.airmore",
                "com.smartisan.bbs",
                "com.smartisan.smartisanstore",
                "com.smartisan.reader",
                "com.blink.academy.nomo",
                "com.viper.wormhole",
                "com.realmecomm.app",
                "com.nearme.gamecenter",
                "com.daxiaamu.op7mutools",
                "com.oneplus.bbs",
                "com.oneplus.soundrecorder",
                "com.oneplus.calculator",
                "com.oneplus.card",
                "com.oneplus.note",
                "net.oneplus.weather",
                "com.vivo.vhome",
                "com.huawei.smarthome"
        ));

        blackListApp = new HashSet<>(list);
    }

    /**
     * Set after the first initRules call so later lookups skip initialization.
     */
    private static boolean initialized = false;

    //判断应用是否需要过滤
    public static boolean isBlackListed(String packageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{packageName});
        }
        if (!initialized) {
            initRules();
            initialized = true;
        }
        // Example: "com.android.settings" matches the "com.android." prefix and is excluded;
        // packageName must be non-null because startsWith is called on it.
        for (String rule : osPackageRules) {
            if (packageName.startsWith(rule)) {
                return true;
            }
        }
        // Only names that pass the prefix check reach this exact lookup, e.g. "com.oneplus.note"
        // returns true.
        return blackListApp.contains(packageName);
    }


}
