/*
 * Helpers for package handling: matching a package name against a URL-like prefix, reading
 * key/value extras from an upgrade response, loading a manifest resource as UTF-8 text or JSON,
 * and ordering upgrade infos by download priority. The manifest readers go through
 * Pars.getResource and return null on a missing resource or a decode failure instead of throwing.
 */
package com.uc.pars.util;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.Pars;
import com.uc.pars.api.Resource;
import com.uc.pars.bundle.PackageUpgradeInfo;
import com.uc.pars.upgrade.pb.ComponentRet;
import com.uc.pars.upgrade.pb.UsKeyValue;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ParsUtils {
    /**
     * Characters that count as segment boundaries in prefix matching; the array is public and
     * mutable, so changing it changes isSeparator everywhere.
     */
    public static char[] separators;

    static {
        ReportUtil.addClassCallTime(2023397037);
        separators = new char[]{'?', '/', '&', '#'};
    }

    public static boolean isSeparator(char ch) {
        for (char separator : separators) {
            if (separator == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when packageName starts with prefix and the match ends on a boundary. For
     * "pictures.gallery" against "pictures.gal", the next character 'l' is no separator, so the
     * result is false. For "pictures/x" against "pictures", the next character is '/', so the
     * result is true. A prefix ending in a separator, or one equal in length to the name, matches
     * directly. A null on either side gives false.
     */
    public static boolean checkMatchPrefixRule(String packageName, String prefix) {
        if (packageName != null && prefix != null) {
            if (packageName.startsWith(prefix)) {
                // 比较特殊 这里需要处理下
                // 如果是比如 例如package名称是pictures.gallery
                // 但是prefix是pictures.gal
                // 那显然prefix是不能匹配上的
                if (packageName.length() > prefix.length() && !isSeparator(prefix.charAt(prefix.length() - 1))) {
                    // 判断pkg的下一个字节是否是特殊的字符
                    if (isSeparator(packageName.charAt(prefix.length()))) {
                        return true;
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the value of the first bundle_type entry, or "" when the list is null, empty or
     * lacks the key; calling equals on BUNDLE_TYPE keeps null keys from throwing.
     */
    public static String parseBundleType(ComponentRet packageInfoRsp) {
        if (packageInfoRsp.getKv() == null || packageInfoRsp.getKv().isEmpty()) {
            return "";
        }
        for (UsKeyValue usKeyValue : packageInfoRsp.getKv()) {
            if (BUNDLE_TYPE.equals(usKeyValue.getKey())) {
                return usKeyValue.getValue();
            }
        }

        return "";
    }

    /**
     * Always returns a non-null map; when a key repeats, its later value overwrites the earlier
     * one.
     */
    public static HashMap<String, String> parseExtraParams(ComponentRet packageInfoRsp) {
        HashMap<String, String> map = new HashMap<>();
        if (packageInfoRsp.getKv() == null || packageInfoRsp.getKv().isEmpty()) {
            return map;
        }

        for (UsKeyValue usKeyValue : packageInfoRsp.getKv()) {
            map.put(usKeyValue.getKey(), usKeyValue.getValue());
        }

        return map;
    }

    public static final String BUNDLE_TYPE = "bundle_type";

    /**
     * Null means either no resource at dirPath or no bytes could be read from it.
     */
    public static String readManifest(String dirPath) {
        Resource resource = Pars.getResource(dirPath);
        if (resource == null) {
            return null;
        }

        byte[] bytes = resource.readFullBytes();
        if (bytes == null) {
            return null;
        }

        try {
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Any exception from decoding or JSON parsing yields null, so callers cannot tell malformed
     * JSON from a missing file.
     */
    public static JSONObject readManifestJson(String dirPath) {
        Resource resource = Pars.getResource(dirPath);
        if (resource == null) {
            return null;
        }

        byte[] bytes = resource.readFullBytes();
        if (bytes == null) {
            return null;
        }

        try {
            String bytez = new String(bytes, "utf-8");
            return new JSONObject(bytez);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * priority 从小到大
     */
    public static void sortUpgradeInfosByPriority(List<PackageUpgradeInfo> upgradePackageInfos) {
        // Sorts the list in place in ascending priority; Collections.sort is stable, so entries
        // with equal priority keep their order.
        Collections.sort(upgradePackageInfos, new Comparator<PackageUpgradeInfo>() {
            @Override
            public int compare(PackageUpgradeInfo o1, PackageUpgradeInfo o2) {
                // priority 从小到大
                return o1.getDownloadPriority() - o2.getDownloadPriority();
            }
        });

    }
}
