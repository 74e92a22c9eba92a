/*
 * Static helpers for web pages: check a URL's host against the JS API white list, build image URLs
 * under a fixed https prefix, and look up a MIME type from a URL's file extension. Each method
 * first checks the $surgeonFlag handler; if it supports that method's key, its result is returned
 * and the local body is skipped.
 */
package com.aliyun.tongyi.browser.utils;

import android.webkit.MimeTypeMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebUtils {
    private static transient ISurgeon $surgeonFlag;

    public static final String PHA_HEADER_TITLE = "pha_header_title";
    public static final String PHA_IS_HIDE_HEADER_PARAM_ONE = "hideNavBar";
    public static final String PHA_IS_HIDE_HEADER_PARAM_TWO = "inFullScreen";

    public static final String SCHEME_TONGYI_IMG_PATH = "/tongyiimg";
    public static final String SCHEME_TONGYI_IMG = "https://tongyiimg" + SCHEME_TONGYI_IMG_PATH;
    public static final String MIME_TYPE_IMAGE = "image/";

    static {
        ReportUtil.addClassCallTime(1213108689);
    }

    /**
     * Whether the page at this URL may call the app's bridge APIs: its host is on the JS API white
     * list.
     */
    public static boolean isWhiteHost(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{url});
        }
        return WhiteListCenter.isInJsApiWhiteList(url);
    }

    public static String toTongyiImgUrl(String path){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{path});
        }
        return SCHEME_TONGYI_IMG + path;
    }

    /**
     * 获得MimeType.
     *
     * @param url url
     * @return mimeType
     */
    public static String getMimeTypeFromUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{url});
        }
        try {
            // The text from the first ? or # on is dropped, then the rest is URL-encoded before
            // the extension lookup. For example, "x/b.png?s=1" becomes "x%2Fb.png", which gives
            // "png". A null url throws at split.
            String extend = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(url.split("[?#]", 2)[0], "UTF-8"));
            if (extend != null) {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extend);
            }
        } catch (UnsupportedEncodingException e) {
        }
        // Reached when encoding fails or no extension is found; an unknown extension also yields
        // null from the lookup above.
        return null;
    }
}
