/*
 * Package info for a devtools upgrade entry, which copies a CompassPackageInfo and turns a numeric
 * type code into a label.
 */
package com.uc.compass.devtools;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.cache.CompassPackageInfo;

public class UpgradeInfo extends CompassPackageInfo {
    public String type;

    public boolean preDownload;

    static {
        ReportUtil.addClassCallTime(154580872);
    }

    public UpgradeInfo(CompassPackageInfo vhost, int type) {
        super(vhost);
        this.type = convertType(type);
    }

    /**
     * 4 maps to "rollback", 1 to 3 map to "upgrade", and any other code becomes its decimal text,
     * so 7 gives "7".
     */
    private static String convertType(int type) {
        if (type == 4) {
            return "rollback";
        } else if (type >= 1 && type <= 3) {
            return "upgrade";
        }

        return String.valueOf(type);
    }
}
