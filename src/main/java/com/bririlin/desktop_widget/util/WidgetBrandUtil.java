/*
 * Answers device questions for the widget code using Build.BRAND and Build.MODEL, system
 * properties, a package-manager feature flag and the preference store. Most checks are single
 * case-insensitive brand comparisons. The family, large-screen, pad and permission checks combine
 * those smaller checks, and some also match against fixed model lists. The MIUI version checks go
 * through hasPropertyValue, which rereads build.prop through the nested BuildProperties on every
 * call, with no caching. Each method first asks InstrumentAPI whether $surgeonFlag supports its
 * key; if it does, the dispatched result is returned in place of the method's own body.
 */
package com.bririlin.desktop_widget.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.WidgetSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.io.IoUtils;
import com.uc.util.base.string.StringUtils;
import com.uc.miniprogram.util.SystemProperties;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class WidgetBrandUtil {
    public static final String MANUFACTURER_VIVO = "vivo";
    /**
     * The system property that holds the MIUI version name; the isMiui* checks compare its value
     * with "V5" through "V8".
     */
    static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";

    public static boolean isSamsung() {
        if (InstrumentAPI.support($surgeonFlag, "13")) return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("samsung", Build.BRAND);
    }

    public static boolean isSmartisan() {
        if (InstrumentAPI.support($surgeonFlag, "9")) return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("smartisan", Build.BRAND);
    }

    public static boolean isJrd() {
        if (InstrumentAPI.support($surgeonFlag, "8")) return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("jrd", Build.BRAND);
    }

    public static boolean isVivo() {
        if (InstrumentAPI.support($surgeonFlag, "19")) return ((Boolean) $surgeonFlag.surgeon$dispatch("19", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("vivo", Build.BRAND);
    }

    public static boolean isXiaomi() {
        if (InstrumentAPI.support($surgeonFlag, "2")) return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("xiaomi", Build.BRAND);
    }

    /**
     * Returns true when the property's value equals any candidate, ignoring case, so a value of
     * "v7" matched against V6, V7 and V8 succeeds on the second candidate. A missing key is
     * compared as the default empty value. An empty candidate list, or an IOException while
     * loading build.prop, gives false.
     */
    private static boolean hasPropertyValue(String key, String... candidates) {
        if (InstrumentAPI.support($surgeonFlag, "23")) return ((Boolean) $surgeonFlag.surgeon$dispatch("23", new Object[]{key, candidates})).booleanValue();
        try {
            String property = BuildProperties.getInstance().getProperty(key, "");
            for (String candidate : candidates) {
                if (candidate.equalsIgnoreCase(property)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private static String getEmuiVersion() {
        if (InstrumentAPI.support($surgeonFlag, "31")) return (String)$surgeonFlag.surgeon$dispatch("31", new Object[0]);
        // Reads the EMUI version property and gives an empty string when it is not set.
        return SystemProperties.get("ro.build.version.emui", "");
    }

    public static boolean isCoolpad() {
        if (InstrumentAPI.support($surgeonFlag, "1")) return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0])).booleanValue();
        return "Coolpad".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isEmui10OrLater() {
        boolean z = true;
        if (InstrumentAPI.support($surgeonFlag, "30")) return ((Boolean) $surgeonFlag.surgeon$dispatch("30", new Object[0])).booleanValue();
        // Only Huawei-family brands can qualify. The version is the text after the last
        // underscore, compared with "10.0.0". An empty value, or a value with no underscore,
        // counts as older. Example: "abc_10.1.0" yields "10.1.0", which is not below "10.0.0", so
        // z stays true; "abc_9.1.0" sets z to false.
        if (isHuaweiFamily()) {
            String emuiVersion = getEmuiVersion();
            if (StringUtils.isEmpty(emuiVersion) || !emuiVersion.contains("_") || StringUtils.compareVersion(emuiVersion.substring(emuiVersion.lastIndexOf("_") + 1), "10.0.0") < 0) {
                z = false;
            }
        }
        else {
            z = false;
        }
        return z;
    }

    public static boolean isLargeScreenDevice() {
        if (InstrumentAPI.support($surgeonFlag, "15")) return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[0])).booleanValue();
        // Three ways to qualify: a Huawei-family brand with a listed model, a Samsung brand with a
        // listed fold model, or the Oplus large-screen check, which does not look at the brand
        // unless it falls back.
        return (isHuaweiFamily() && isHuaweiLargeScreenModel()) || (isSamsung() && isSamsungFoldModel()) || isOplusLargeScreen();
    }

    public static boolean isSamsungFoldModel() {
        if (InstrumentAPI.support($surgeonFlag, "14")) return ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[0])).booleanValue();
        String str = Build.MODEL;
        // Exact case-insensitive match against eight fixed model names; a model with any extra
        // suffix not in the list does not match.
        return StringUtils.equalsIgnoreCase("SM-F9000", str) || StringUtils.equalsIgnoreCase("SM-F9023", str) || StringUtils.equalsIgnoreCase("SM-F9160", str) || StringUtils.equalsIgnoreCase("SM-F9260", str) || StringUtils.equalsIgnoreCase("SM-F9360", str) || StringUtils.equalsIgnoreCase("SM-W2020", str) || StringUtils.equalsIgnoreCase("SM-W2021", str) || StringUtils.equalsIgnoreCase("SM-W2022", str);
    }

    public static boolean isGoogle() {
        if (InstrumentAPI.support($surgeonFlag, "21")) return ((Boolean) $surgeonFlag.surgeon$dispatch("21", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("google", Build.BRAND);
    }

    public static boolean isHonor() {
        if (InstrumentAPI.support($surgeonFlag, "11")) return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("honor", Build.BRAND);
    }

    public static boolean isHuaweiFamily() {
        if (InstrumentAPI.support($surgeonFlag, "10")) return ((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[0])).booleanValue();
        String str = Build.BRAND;
        // Honor is included here, so any device that passes isHonor also passes this check.
        return StringUtils.equalsIgnoreCase("huawei", str) || StringUtils.equalsIgnoreCase("honor", str) || StringUtils.equalsIgnoreCase("Hinova", str);
    }

    private boolean isOppoLargeScreen() {
        if (InstrumentAPI.support($surgeonFlag, "17")) return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        // Asks the package manager for the same system feature as isOplusLargeScreen, but without
        // a fallback if the lookup throws.
        boolean equals = Boolean.TRUE.equals(Boolean.valueOf(WidgetSDK.getPackageManager().hasSystemFeature("oplus.feature.largescreen")));
        StringBuilder sb = new StringBuilder();
        sb.append("oppo isLargeScreen:").append(equals);
        return equals;
    }

    public static boolean isPadDevice() {
        if (InstrumentAPI.support($surgeonFlag, "7")) return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[0])).booleanValue();
        // Decided by brand alone, so any Xiaomi, Redmi or Meitu device counts whatever its model
        // or screen size.
        return isMiFamily() || isMeitu();
    }

    public static boolean isMiFamily() {
        if (InstrumentAPI.support($surgeonFlag, "5")) return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[0])).booleanValue();
        return isXiaomi() || isRedmi();
    }

    public static boolean needsWidgetPermission() {
        if (InstrumentAPI.support($surgeonFlag, "6")) return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[0])).booleanValue();
        // The model list comes from the preference store and defaults to empty, so when no value
        // is stored the final model check fails.
        String r = ProcessSafeSPUtil.getString("cms_app_widget_need_permission_model", "");
        // Mi-family devices need the permission while the Mi switch is on, and the switch is on by
        // default.
        if (isMiFamily() && ProcessSafeSPUtil.getBoolean("cms_mi_widget_permission_switch", true)) {
            return true;
        }
        // A Xiaomi device reaches this point only with the switch off; before Android 13 it then
        // returns true below. Every other device, and Xiaomi on 13 or later, passes only if the
        // trimmed, lowercased model appears as a substring of the stored list. Example: a list of
        // "abc-1;xyz-2" and a model of "ABC-1 " gives "abc-1", which is found, so the result is
        // true. A Redmi with the switch off also takes this path.
        if (!isXiaomi() || WidgetUtil.isAndroid13OrLater()) {
            return null != r && !TextUtils.isEmpty(Build.MODEL) && r.contains(Build.MODEL.trim().toLowerCase());
        }
        return true;
    }

    public static boolean isHuaweiLargeScreenModel() {
        if (InstrumentAPI.support($surgeonFlag, "12")) return ((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[0])).booleanValue();
        String str = Build.MODEL;
        // Exact case-insensitive match against seven fixed model names; isLargeScreenDevice pairs
        // it with the Huawei-family brand check.
        return StringUtils.equalsIgnoreCase("TAH-AN00", str) || StringUtils.equalsIgnoreCase("ANL-AN00", str) || StringUtils.equalsIgnoreCase("RLI-AN00", str) || StringUtils.equalsIgnoreCase("RLI-N29", str) || StringUtils.equalsIgnoreCase("TAH-N29", str) || StringUtils.equalsIgnoreCase("RHA-AN00m", str) || StringUtils.equalsIgnoreCase("TAH-AN00m", str);
    }

    public static boolean isMeitu() {
        if (InstrumentAPI.support($surgeonFlag, "4")) return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("meitu", Build.BRAND);
    }

    public static boolean isMeizu() {
        if (InstrumentAPI.support($surgeonFlag, "20")) return ((Boolean) $surgeonFlag.surgeon$dispatch("20", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("meizu", Build.BRAND);
    }

    public static boolean isMiui5() {
        if (InstrumentAPI.support($surgeonFlag, "24")) return ((Boolean) $surgeonFlag.surgeon$dispatch("24", new Object[0])).booleanValue();
        return hasPropertyValue(MIUI_VERSION_NAME_KEY, "V5");
    }

    public static boolean isMiui6() {
        if (InstrumentAPI.support($surgeonFlag, "25")) return ((Boolean) $surgeonFlag.surgeon$dispatch("25", new Object[0])).booleanValue();
        return hasPropertyValue(MIUI_VERSION_NAME_KEY, "V6");
    }

    public static boolean isMiui6To8() {
        if (InstrumentAPI.support($surgeonFlag, "27")) return ((Boolean) $surgeonFlag.surgeon$dispatch("27", new Object[0])).booleanValue();
        return hasPropertyValue(MIUI_VERSION_NAME_KEY, "V6", "V7", "V8");
    }

    public static boolean isMiui7() {
        if (InstrumentAPI.support($surgeonFlag, "26")) return ((Boolean) $surgeonFlag.surgeon$dispatch("26", new Object[0])).booleanValue();
        return hasPropertyValue(MIUI_VERSION_NAME_KEY, "V7");
    }

    public static boolean isMiui8() {
        if (InstrumentAPI.support($surgeonFlag, "28")) return ((Boolean) $surgeonFlag.surgeon$dispatch("28", new Object[0])).booleanValue();
        return hasPropertyValue(MIUI_VERSION_NAME_KEY, "V8");
    }

    public static boolean isMotoE2() {
        if (InstrumentAPI.support($surgeonFlag, "22")) return ((Boolean) $surgeonFlag.surgeon$dispatch("22", new Object[0])).booleanValue();
        // The brand must be motorola, ignoring case, but the model match is a case-sensitive
        // substring search.
        return "motorola".equalsIgnoreCase(Build.BRAND) && Build.MODEL.contains("MotoE2");
    }

    public static boolean isOppoFamily() {
        if (InstrumentAPI.support($surgeonFlag, "18")) return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[0])).booleanValue();
        String str = Build.BRAND;
        return StringUtils.equalsIgnoreCase("oppo", str) || StringUtils.equalsIgnoreCase("realme", str) || StringUtils.equalsIgnoreCase("OnePlus", str);
    }

    public static boolean isOplusLargeScreen() {
        if (InstrumentAPI.support($surgeonFlag, "16")) return ((Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[0])).booleanValue();
        try {
            // Uses the package manager's feature flag. If the lookup throws anything, the check
            // falls back to an Oppo-family brand whose model is exactly PEUM00, ignoring case.
            return Boolean.TRUE.equals(Boolean.valueOf(WidgetSDK.getPackageManager().hasSystemFeature("oplus.feature.largescreen")));
        } catch (Throwable unused) {
            return isOppoFamily() && StringUtils.equalsIgnoreCase("PEUM00", Build.MODEL);
        }
    }

    public static boolean isR9Model() {
        if (InstrumentAPI.support($surgeonFlag, "29")) return ((Boolean) $surgeonFlag.surgeon$dispatch("29", new Object[0])).booleanValue();
        // Substring match on the model with no brand check, so any model name containing "R9"
        // counts.
        return Build.MODEL.contains("R9");
    }

    public static boolean isRedmi() {
        if (InstrumentAPI.support($surgeonFlag, "3")) return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[0])).booleanValue();
        return StringUtils.equalsIgnoreCase("redmi", Build.BRAND);
    }

    /**
     * Handler that every method consults before running its own body; when it supports a method's
     * key, its dispatch result replaces the method's result.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(881222483);
    }

    /**
     * Wraps a java.util.Properties loaded from build.prop in the system root directory. Every
     * accessor delegates to it after the same dispatch check.
     */
    public static class BuildProperties {
        private static transient ISurgeon $surgeonFlag;
        private final Properties props;

        static {
            ReportUtil.addClassCallTime(1549529210);
        }

        /**
         * Loads the whole file when constructed and throws IOException if the file cannot be
         * opened or read. The finally block passes the stream to IoUtils.safeClose whether or not
         * loading succeeded.
         */
        private BuildProperties() throws IOException {
            FileInputStream inputStream = null;
            try {
                this.props = new Properties();
                inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                this.props.load(inputStream);
            } finally {
                IoUtils.safeClose(inputStream);
            }
        }

        /**
         * Builds a new instance, and so rereads the file, on every call. A caller that needs
         * several values should keep and reuse one instance.
         */
        public static BuildProperties getInstance() throws IOException {
            if (InstrumentAPI.support($surgeonFlag, "11")) return (BuildProperties) $surgeonFlag.surgeon$dispatch("11", new Object[0]);
            return new BuildProperties();
        }

        public boolean hasKey(Object key) {
            if (InstrumentAPI.support($surgeonFlag, "1")) return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, key})).booleanValue();
            return this.props.containsKey(key);
        }

        public boolean hasValue(Object value) {
            if (InstrumentAPI.support($surgeonFlag, "2")) return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, value})).booleanValue();
            return this.props.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> getEntries() {
            if (InstrumentAPI.support($surgeonFlag, "3")) return (Set) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            // Returns the backing Properties' own entry view, so changes made through it change
            // this instance.
            return this.props.entrySet();
        }

        public String getProperty(String key) {
            if (InstrumentAPI.support($surgeonFlag, "4")) return (String)$surgeonFlag.surgeon$dispatch("4", new Object[]{this, key});
            return this.props.getProperty(key);
        }

        public String getProperty(String key, String defaultValue) {
            if (InstrumentAPI.support($surgeonFlag, "5")) return (String)$surgeonFlag.surgeon$dispatch("5", new Object[]{this, key, defaultValue});
            return this.props.getProperty(key, defaultValue);
        }

        public boolean isEmpty() {
            if (InstrumentAPI.support($surgeonFlag, "6")) return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).booleanValue();
            return this.props.isEmpty();
        }

        public Set<Object> getKeys() {
            if (InstrumentAPI.support($surgeonFlag, "8")) return (Set) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            // Like getEntries, the key set here and the collection from getValues are views of the
            // same backing Properties.
            return this.props.keySet();
        }

        public Enumeration<Object> getKeyEnumeration() {
            if (InstrumentAPI.support($surgeonFlag, "7")) return (Enumeration) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return this.props.keys();
        }

        public int size() {
            if (InstrumentAPI.support($surgeonFlag, "9")) return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
            return this.props.size();
        }

        public Collection<Object> getValues() {
            if (InstrumentAPI.support($surgeonFlag, "10")) return (Collection) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return this.props.values();
        }
    }
}
