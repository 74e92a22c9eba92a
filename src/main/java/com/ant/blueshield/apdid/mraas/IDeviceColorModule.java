/*
 * Module contract for producing and refreshing a device color label and color info, together with
 * the string keys and mode codes that callers and implementations share. The int and string
 * arguments get their meaning only from the implementation, so the constants here are the only
 * fixed values.
 */
package com.ant.blueshield.apdid.mraas;

import com.ant.blueshield.framework.IModule;

import java.util.Map;

public interface IDeviceColorModule extends IModule {
    public static final String COLOR_KEY = "color";
    public static final String EDGE_APPID_KEY = "appid";
    public static final String EDGE_MODE_KEY = "mode";
    public static final String EDGE_TRACE_KEY = "edge-traceID";
    /**
     * Mode codes are strings, not ints: the even values are the normal variants and the odd values
     * the enhanced ones, and 2 and 3 are the asynchronous pair.
     */
    public static final String MODE_ENHANCE = "1";
    public static final String MODE_ENHANCE_ASYNC = "3";
    public static final String MODE_NORMAL = "0";
    public static final String MODE_NORMAL_ASYNC = "2";
    /**
     * Scene strings are grouped by prefix, two for code updates and two for label updates, but
     * parameters are plain String, so nothing enforces these values.
     */
    public static final String UPDATE_CODE_SCENE_CONFIG = "config";
    public static final String UPDATE_CODE_SCENE_PULL = "pull";
    public static final String UPDATE_LABEL_SCENE_DYNAMIC = "dynamic";
    public static final String UPDATE_LABEL_SCENE_STATIC = "static";

    String preColorInfo(int i, String str);

    int initColorInfo(int i);

    String getColorInfo(int i, String str, String str2, Map<String, String> map);

    String getColorLabel(int i);

    String getColorLabel(int i, String str);

    String getColorLabel(int i, String str, String str2, Map<String, String> map);

    void updateColorLabel(String str, String str2);

    String getColorInfo(String str, int i, String str2, String str3, Map<String, String> map);
}
