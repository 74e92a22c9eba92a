/*
 * Converts an OAID to and from a stored string form: encode appends the separator and the current
 * time in milliseconds, and decode splits such a string back into an OAIDFileObj, marking it valid
 * only when the OAID is non-empty and the timestamp parses.
 */
package com.uc.sdk.oaid.store;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.oaid.util.Logger;
import com.uc.sdk.oaid.util.StringUtils;

public class OAIDFileDecoder {

    private static final String SEPARATOR = "&&-&&";

    static {
        ReportUtil.addClassCallTime(1772214581);
    }

    /**
     * 解析OAID
     */
    public static OAIDFileObj decode(String encryptOAID) {
        OAIDFileObj oaidFileObj = new OAIDFileObj();
        if (StringUtils.isEmpty(encryptOAID)) {
            oaidFileObj.setValid(false);
            return oaidFileObj;
        }
        // String.split takes a regex, but this separator has no special characters; trailing empty
        // parts are dropped, so "abc&&-&&" yields one part and the object stays invalid.
        String[] split = encryptOAID.split(SEPARATOR);
        if (split == null || split.length != 2) {
            return oaidFileObj;
        }

        try {
            String originOAID = split[0];
            String timeStamp = split[1];
            if (StringUtils.isNotEmpty(originOAID)) {
                // The OAID is stored before Long.parseLong runs, so "abc&&-&&x" leaves originOAID
                // set while valid stays false.
                oaidFileObj.setOriginOAID(originOAID);
                oaidFileObj.setTimestamp(Long.parseLong(timeStamp));
                oaidFileObj.setValid(true);
            }
        } catch (Exception e) {
            Logger.e("OAIDFileDecoder decode", e);
        }

        return oaidFileObj;
    }

    /**
     * 编码OAID（附加当前时间戳）
     */
    public static String encode(String originOAID) {
        return StringUtils.isEmpty(originOAID) ? "" : originOAID + SEPARATOR + System.currentTimeMillis();
    }
}
