/*
 * Maps a small fixed set of role keys to description strings that callers fetch by role name.
 */
package com.taobao.android.dinamicx.widget.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class DXA11yUtils {

    private static HashMap<String, String> a11yRoleMap = new HashMap<>();
    static {
        ReportUtil.addClassCallTime(586628465);
        a11yRoleMap.put("button", "按钮");
        a11yRoleMap.put("img", "图片");
        a11yRoleMap.put("input", "编辑框");
        a11yRoleMap.put("link", "链接");
        a11yRoleMap.put("search", "搜索栏");
    }

    public static String getAccessibilityRoleDescription(String role) {
        // Returns null for any role outside the five keys, and for a null role, because HashMap
        // accepts a null key.
        return a11yRoleMap.get(role);
    }
}
