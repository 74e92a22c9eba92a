/*
 * Decides A/B test membership by taking the device utdid hash modulo 10000 as a bucket and
 * comparing it with a threshold read from a login switch.
 */
package com.ali.user.mobile.utils;

import com.ali.user.mobile.info.AppInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.utils.LoginSwitch;

public class CommonUtil {

    static {
        ReportUtil.addClassCallTime(171331453);
    }

    public static boolean isABHit(String key){
       return  isInABTestRegion(key,10000);
    }

    public static boolean isABTestMiss(String key){
        return isInABTestRegion(key,-1);
    }

    /**
     * @param defalutValue  if Hit default is 10 000  10000/10000 = 1  always true
     *                      0 always false
     */
    public static boolean isInABTestRegion(String key,int defalutValue) {
        int expValue =(int)LoginSwitch.getSwitch(key,defalutValue);
        int utHashCode =AppInfo.getInstance().getUtdid().hashCode();
        // Example: a hash of -123456 gives bucket 3456, so a threshold of 5000 hits and 3000
        // misses; the isABHit default of 10000 hits every bucket, and the isABTestMiss default of
        // -1 hits none.
        return (Math.abs(utHashCode) % 10000) < expValue;
    }
}
