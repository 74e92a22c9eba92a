/*
 * A plain data holder with a short type, a long key and int, long and String value fields, and no
 * logic.
 */
package com.taobao.android.dinamicx_smooth_butter;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXConstAttribute {
    public short type;
    public long key;
    public int intValue;
    public long longValue;
    public String stringValue;

    static {
        ReportUtil.addClassCallTime(1660147395);
    }
}
