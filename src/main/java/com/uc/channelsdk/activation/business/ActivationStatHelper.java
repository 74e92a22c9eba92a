/*
 * Builds string-keyed maps of statistics fields for activation events. One map comes from a
 * UCLink's source fields, action and open URL. One pairs a legacy link string with its converted
 * form. One records an activation request id and time. The UCLink and request-monitor builders
 * merge ActivationContextManager's host package info map last, so its entries overwrite any
 * earlier keys with the same name. Parsing errors go to ExceptionHandler.processSilentException,
 * so a malformed URI or URL drops only its own field and the map is still returned.
 */
package com.uc.channelsdk.activation.business;

import android.net.Uri;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.channelsdk.base.exception.ExceptionHandler;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;

public class ActivationStatHelper {

    static
    {
        ReportUtil.addClassCallTime(705331505);
    }

    /**
     * A null ucLink yields an empty map. Otherwise the map holds the source fields, the action
     * name and any URL-derived fields, followed by the host package info. HashMap accepts null
     * values, so a missing getter result is stored as a null entry rather than skipped.
     */
    public static HashMap<String, String> createStatInfo(final UCLink ucLink)
    {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        if (ucLink != null)
        {
            // The origin URI is optional. When it is null, no uclink_org_uri key is written.
            Uri uri = ucLink.getOriginUri();
            if (uri != null)
            {
                try
                {
                    infoMap.put("uclink_org_uri", uri.toString());
                }
                catch (Exception e) { ExceptionHandler.processSilentException(e); }
            }
            infoMap.put("src_pkg", ucLink.getSrcPackageName());
            infoMap.put("src_ch", ucLink.getSrcChannel());
            infoMap.put("src_bid", ucLink.getSrcBid());
            infoMap.put("src_scene", ucLink.getSrcScene());
            // With no action, act is still written, as an empty string, so the key is always
            // present for a non-null link.
            infoMap.put("act", ucLink.getAction() != null ? ucLink.getAction().getActionName() : "");
            // With no action, openUrl is the empty string, and every URL-derived step below is
            // skipped.
            String openUrl = ucLink.getAction() != null ? ucLink.getAction().getParameterValue("url") : "";
            if (!StringUtils.isEmpty(openUrl))
            {
                infoMap.put("open_url", openUrl);
                try
                {
                    // Uri.parse does not validate its input. For an opaque string such as one
                    // starting with "ext:", getHost returns null, and url_host is stored as null.
                    infoMap.put("url_host", Uri.parse(openUrl).getHost());
                }
                catch (Exception e) { ExceptionHandler.processSilentException(e); }
            }
            // "ext:" links carry extra key=value pairs after the last colon, joined by '&'
            if (!StringUtils.isEmpty(openUrl) && openUrl.startsWith("ext:"))
            {
                try
                {
                    // Example: "ext:open:a=1&b=2" has its last colon at index 8, so extStr is
                    // "a=1&b=2", which gives ext_a=1 and ext_b=2. Because the string starts with
                    // "ext:", the last colon is at index 3 or later, so extPos > 0 always holds
                    // here.
                    int extPos = openUrl.lastIndexOf(":");
                    if (extPos > 0)
                    {
                        String extStr = openUrl.substring(extPos + 1);
                        if (!StringUtils.isEmpty(extStr))
                        {
                            String[] params = extStr.split("&");
                            if (params != null && params.length > 0)
                            {
                                for (String param : params)
                                {
                                    // Only pairs that split into exactly two non-empty parts are
                                    // kept. "a=b=c" gives three parts and is skipped. "a=" gives
                                    // one part, because split drops trailing empty strings, and is
                                    // skipped as well.
                                    String[] kv = param.split("=");
                                    if (kv != null && kv.length == 2 && !StringUtils.isEmpty(kv[0]) && !StringUtils.isEmpty(kv[1]))
                                    {
                                        infoMap.put("ext_" + kv[0], kv[1]);
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e) { ExceptionHandler.processSilentException(e); }
            }
            // This merge comes last, so host package keys replace any same-named keys written
            // above.
            HashMap<String, String> hostMap = ActivationContextManager.getInstance().getHostPackageInfoMap();
            if (hostMap != null)
            {
                infoMap.putAll(hostMap);
            }
        }
        return infoMap;
    }

    /**
     * Neither argument is checked. Both are stored as given, including null.
     */
    public static HashMap<String, String> createCompatibleUcWebInfo(final String uclinkStr, final String ucwebStr)
    {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("ucweb_link", ucwebStr);
        infoMap.put("convert_uclink", uclinkStr);
        return infoMap;
    }

    /**
     * resultFlag is stored under ac_req_id. ac_time is the wall-clock time in milliseconds at the
     * moment of this call, and host package info is merged after both.
     */
    public static HashMap<String, String> createActivationRequestMonitorInfo(final String resultFlag)
    {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("ac_req_id", resultFlag);
        infoMap.put("ac_time", String.valueOf(System.currentTimeMillis()));
        HashMap<String, String> hostMap = ActivationContextManager.getInstance().getHostPackageInfoMap();
        if (hostMap != null)
        {
            infoMap.putAll(hostMap);
        }
        return infoMap;
    }
}
