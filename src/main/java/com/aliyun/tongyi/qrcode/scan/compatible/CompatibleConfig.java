/*
 * Holds three sets of "manufacturer/model" keys and answers each support question by membership: a
 * key found in a set means "not supported". Only the constructor fills a set, and only
 * unsupportedModels. Since the blocked and torch sets stay empty, isSupported and
 * checkSupportTorch return true for any device.
 */
package com.aliyun.tongyi.qrcode.scan.compatible;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class CompatibleConfig {

    private Set<String> unsupportedModels = new HashSet<>();
    private Set<String> blockedModels;
    /**
     * "manufacturer/model" keys of phones whose torch is not on the scanning side; starts empty.
     */
    private Set<String> torchUnsupportedModels = new HashSet<>();

    public CompatibleConfig() {
        unsupportedModels.add("samsung/SCH-I739");
        unsupportedModels.add("LENOVO/Lenovo A820t");
        blockedModels = new HashSet<>();

    }

    public boolean isSupported() {
        // Reads the running device's Build values, while the other two checks take the parts as
        // arguments.
        String MODEL = Build.MANUFACTURER + "/" + Build.MODEL;
        return !blockedModels.contains(MODEL);
    }

    public boolean isModelSupported(String manufacturer, String model) {
        // Matching is exact and case-sensitive: ("samsung", "SCH-I739") gives false, but
        // ("Samsung", "SCH-I739") gives true.
        String MODEL = manufacturer + "/" + model;
        return !unsupportedModels.contains(MODEL);
    }

    public boolean checkSupportTorch(String manufacturer, String model) {
        return !torchUnsupportedModels.contains(manufacturer + "/" + model);
    }
}
