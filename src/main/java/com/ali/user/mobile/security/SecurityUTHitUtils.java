/*
 * Sends a tracking event carrying an error code and a cause under a given page name, and swallows
 * any exception so reporting never reaches the caller.
 */
package com.ali.user.mobile.security;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;

public class SecurityUTHitUtils {

    static {
        ReportUtil.addClassCallTime(1324490180);
    }

    public static void utHit(String errorCode,String cause,String page){
        try {
            Properties properties = new Properties();
            // Concatenating with an empty string turns null arguments into the text null, since
            // Properties.setProperty throws on a null value.
            properties.setProperty("errorCode", errorCode + "");
            properties.setProperty("cause", cause + "");
            UserTrackAdapter.sendUT(page, properties);
        }catch (Exception e){
            //donothing
        }
    }
}
