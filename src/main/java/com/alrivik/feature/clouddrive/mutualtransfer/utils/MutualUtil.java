/*
 * Static helpers that derive tagging values from raw inputs: a normalised source tag, a page name
 * and spm code based on UtPageStatManager's current values with path-based overrides, a remapped
 * int code, a host check for URLs and a file-type label. The methods share no state apart from
 * $surgeonFlag and need no call order.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.utils;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ucweb.common.util.network.URLUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.UtPageStatManager;
import com.alrivik.office.pdf.PDFStatHelper;

public class MutualUtil {
    /**
     * Read at the start of every method. When InstrumentAPI.support accepts it for that method's
     * key ("1" to "6"), surgeon$dispatch supplies the result and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1270642835);
    }

    /**
     * Normalises a source tag. Null or empty gives "alrivik_android_unknown", and tags starting with
     * "alrivik" or "pc" pass through unchanged. Any other tag gets "alrivik_android_" prepended, so
     * "share" becomes "alrivik_android_share".
     */
    public static String getAppSource(String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{from});
        }
        if (TextUtils.isEmpty(from)) {
            return "alrivik_android_unknown";
        }
        // Results that already carry a prefix pass through unchanged, so a second call gives the
        // same value: "share" becomes "alrivik_android_share", and passing that back returns it as
        // is.
        return (from.startsWith("alrivik") || from.startsWith("pc")) ? from : "alrivik_android_" + from;
    }

    /**
     * Starts from the page name UtPageStatManager reports now. A path containing "video_player"
     * replaces that name with a fixed one only when it is empty, whereas "local_doc" and
     * "cloud_doc" take PDFStatHelper's name even over a non-empty one. A name that is still empty
     * becomes "page_clouddrive_im_home". pagePath must not be null whenever the current name is
     * empty, because contains is called on it.
     */
    public static String getPageName(String pagePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{pagePath});
        }
        String pageName = UtPageStatManager.getInstance().getCurrentPageName("");
        if (TextUtils.isEmpty(pageName) && pagePath.contains("video_player")) {
            pageName = "Page_quark_video";
        } else if ("local_doc".equals(pagePath)) {
            pageName = PDFStatHelper.getLocalDocPageName();
        } else if ("cloud_doc".equals(pagePath)) {
            pageName = PDFStatHelper.getCloudDocPageName();
        }
        return TextUtils.isEmpty(pageName) ? "page_clouddrive_im_home" : pageName;
    }

    /**
     * Mirrors getPageName for the spm code. The video_player override applies only when the
     * current spm is empty, the two doc paths build "a2s0k." plus PDFStatHelper's B segment, and
     * an empty result falls back to a fixed code.
     */
    public static String getSpmCode(String pagePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{pagePath});
        }
        String pageSpmCode = UtPageStatManager.getInstance().getCurrentSpm("");
        if (TextUtils.isEmpty(pageSpmCode) && pagePath.contains("video_player")) {
            pageSpmCode = "a2s0k.12674040";
        } else if ("local_doc".equals(pagePath)) {
            pageSpmCode = "a2s0k." + PDFStatHelper.getLocalDocSpmB();
        } else if ("cloud_doc".equals(pagePath)) {
            pageSpmCode = "a2s0k." + PDFStatHelper.getCloudDocSpmB();
        }
        return TextUtils.isEmpty(pageSpmCode) ? "a2s0k.28323596" : pageSpmCode;
    }

    /**
     * Whenever code is non-zero, the result depends only on type. For example, type 3 gives 2 and
     * type 6 gives 1, while type 5, type 0 or any unlisted value gives 7.
     */
    public static int convertCode(int code, int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{code, type});
        }
        // a code of 0 always maps to 0; otherwise the type is remapped
        if (code == 0) {
            return 0;
        }
        switch (type) {
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 5;
            case 6:
                return 1;
            case 7:
                return 6;
            default:
                return 7;
        }
    }

    public static boolean isVtHostUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{url});
        }
        return URLUtil.isValidUrl(url) && "links.example".equalsIgnoreCase(URLUtil.getHost(url));
    }

    /**
     * Labels types 0 to 6, from "folder" through "archive". Negative values and anything above 6
     * map to "other".
     */
    public static String getFileTypeName(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{type});
        }
        switch (type) {
            case 0:
                return "folder";
            case 1:
                return "app";
            case 2:
                return "image";
            case 3:
                return "video";
            case 4:
                return "audio";
            case 5:
                return "doc";
            case 6:
                return "archive";
            default:
                return "other";
        }
    }
}
