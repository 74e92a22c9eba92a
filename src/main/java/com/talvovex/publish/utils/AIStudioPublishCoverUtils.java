/*
 * Rewrites a publish cover image URL to ask the CDN for a resized image, using CMS config switches
 * and host lists. If the generic switch is on, it delegates to buildResizedUrl. Otherwise it picks
 * a query parameter by matching the URL host against the ws, zb and other host lists. Any
 * exception returns the input URL unchanged.
 */
package com.talvovex.publish.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.net.URLUtil;
import com.alrivik.services.cms.CMSServiceUtil;

import java.net.URL;

public class AIStudioPublishCoverUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(554900076);
    }

    public AIStudioPublishCoverUtils() {
    }

    public static String getResizedImageUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{url});
        } else {
            // Keeps the original URL so that any exception in the try block falls through and
            // returns the input unchanged.
            String processedUrl = url;

            try {
                int configEnable = CMSServiceUtil.getIntConfig("astudio_pub_image_resize", 0);
                boolean enable = configEnable == 1;
                int width = CMSServiceUtil.getIntConfig("astudio_pub_image_resize_value", 200);
                String customWebpSuffix = CMSServiceUtil.getStringConfig("astudio_pub_image_format_webp", "/format,webp");
                String proSuffix = CMSServiceUtil.getStringConfig("astudio_pub_image_format_pro_webp", "");
                String zbHost = CMSServiceUtil.getStringConfig("astudio_pub_image_zb_host", "zb-cdn-a.example,zb-cdn-b.example,zb-cdn-c.example,zb-cdn-d.example");
                String wsHost = CMSServiceUtil.getStringConfig("astudio_pub_image_ws_host", "ws-cdn.example");
                String otherHost = CMSServiceUtil.getStringConfig("astudio_pub_image_other_host", "nohost");
                // When the generic resize switch is on, host-specific handling is skipped
                if (enable) {
                    return buildResizedUrl(url);
                }

                // A malformed URL throws here, which the catch swallows, leaving processedUrl
                // equal to url.
                URL urlObj = new URL(url);
                String host = urlObj.getHost();
                String query = urlObj.getQuery();
                // Picks "&" if the URL already has a query and "?" if not, so the new parameter
                // joins the query correctly.
                boolean hasQuery = query != null && !query.isEmpty();

                if (wsHost.contains(host)) {
                    return hasQuery ? url + "&image_process=resize,w_" + width + proSuffix : url + "?image_process=resize,w_" + width + proSuffix;
                }

                if (zbHost.contains(host)) {
                    return hasQuery ? url + "&x-oss-process=image/resize,w_" + width + customWebpSuffix : url + "?x-oss-process=image/resize,w_" + width + customWebpSuffix;
                }

                if (otherHost.contains(host)) {
                    return url;
                }

                // Hosts in none of the lists fall back to the generic resize form.
                processedUrl = buildResizedUrl(url);
            } catch (Exception e) {
            }

            return processedUrl;
        }
    }

    /**
     * Uses a fixed width of 200, whatever astudio_pub_image_resize_value says. It adds the
     * parameter with URLUtil and then appends the webp suffix to the end of the whole URL.
     */
    private static String buildResizedUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{url});
        } else {
            String customWebpSuffix = CMSServiceUtil.getStringConfig("astudio_pub_image_format_webp", "/format,webp");
            return URLUtil.addParamsToUrl(url, "x-oss-process", "image/resize,w_200") + customWebpSuffix;
        }
    }
}
