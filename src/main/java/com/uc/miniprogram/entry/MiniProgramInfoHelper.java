/*
 * Turns mini program launch links into MiniProgramInfo objects and checks them. A link is accepted
 * when its scheme is uc, uclink or qklink and its host is miniprogram. Its query parameters fill
 * the info fields, a fragment that starts with init_params= supplies extra JSON, and launch_query
 * is decoded once more. checkValid then decides whether the info can be started, and
 * getMiniProgramWindowInfo reads the navigation settings from the window JSON that the link
 * carried.
 */
package com.uc.miniprogram.entry;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.export.service.IMiniProgramBaseService;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.model.MiniProgramWindowInfo;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramInfoHelper {

    public static final String SCHEME = "uc";
    public static final String SCHEME_NEW = "uclink";
    public static final String SCHEME_QK_LINK = "qklink";
    public static final String HOST = "miniprogram";

    static {
        ReportUtil.addClassCallTime(1905627810);
    }

    /**
     * Throws JSONException when the text is not a JSON object. Missing keys fall back to
     * navigationStyle default and navigationBarTextStyle white, so {} gives default and white.
     */
    private static @NonNull
    MiniProgramWindowInfo parseMiniProgramWindowInfo(String windowRaw) throws JSONException {
        JSONObject jsonObject = new JSONObject(windowRaw);
        String navigationStyle = jsonObject.optString("navigationStyle", "default");
        String navigationBarTextStyle = jsonObject.optString("navigationBarTextStyle", "white");
        MiniProgramWindowInfo miniProgramWindowInfo = new MiniProgramWindowInfo();
        miniProgramWindowInfo.setNavigationBarTextStyle(navigationBarTextStyle);
        miniProgramWindowInfo.setNavigationStyle(navigationStyle);
        return miniProgramWindowInfo;
    }

    /**
     * Offline entries are identified by id and online ones by clientId, so each mode needs only
     * its own identifier to be non-empty.
     */
    public static boolean checkValid(MiniProgramInfo miniProgramInfo) {
        if (miniProgramInfo == null) {
            return false;
        }
        if (miniProgramInfo.isOffline()) {
            return !TextUtils.isEmpty(miniProgramInfo.id);
        } else {
            return !TextUtils.isEmpty(miniProgramInfo.clientId);
        }
    }

    /**
     * Returns null when the info is null, its window string is empty, or the JSON cannot be
     * parsed. Parse errors are logged, not thrown.
     */
    @Nullable
    public static MiniProgramWindowInfo getMiniProgramWindowInfo(MiniProgramInfo miniProgramInfo) {
        if (miniProgramInfo != null) {
            String window = miniProgramInfo.window;
            if (StringUtils.isNotEmpty(window)) {
                try {
                    return parseMiniProgramWindowInfo(window);
                } catch (Exception e) {
                    MiniProgramLog.e("MiniProgram", "[handleWindowInfo][" + Log.getStackTraceString(e) + "]");
                }
            }
        }

        return null;
    }

    public static boolean isMiniProgramUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith(SCHEME + "://" + HOST)
                || url.startsWith(SCHEME_NEW + "://" + HOST)
                || url.startsWith(SCHEME_QK_LINK + "://" + HOST);
    }

    public static MiniProgramInfo parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        // Scheme and host must match exactly; otherwise the result is null, the same as for an
        // empty url.
        if (!SCHEME.equals(uri.getScheme()) && !SCHEME_NEW.equals(uri.getScheme()) && !SCHEME_QK_LINK.equals(uri.getScheme())) {
            return null;
        }
        if (!HOST.equals(uri.getHost())) {
            return null;
        }
        MiniProgramInfo info = new MiniProgramInfo();

        // A missing query parameter leaves its field null. getQueryParameter returns values that
        // are already URL-decoded once.
        info.appId = uri.getQueryParameter("appid");
        info.clientId = uri.getQueryParameter("clientid");
        info.appUrl = uri.getQueryParameter("url");
        info.zipUrl = uri.getQueryParameter("zip_url");
        info.appIcon = uri.getQueryParameter("icon");
        info.appName = uri.getQueryParameter("name");
        info.id = uri.getQueryParameter("id");
        info.launchOptionsQuery = uri.getQueryParameter("launch_query");
        info.entry = uri.getQueryParameter("entry");
        info.bizId = uri.getQueryParameter("biz_id");
        info.bizData = uri.getQueryParameter("biz_data");
        info.window = uri.getQueryParameter("window");
        info.pageEntrance = uri.getQueryParameter("entrance");
        // sandboxDir stays unset when the SDK has no base service yet.
        IMiniProgramBaseService miniGameService = MiniProgramSDK.getInstance().getMiniGameService();
        if (miniGameService != null) {
            info.sandboxDir = miniGameService.getMiniProgramSandboxDir();
        }
        String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(fragment) && fragment.startsWith("init_params=")) {
            info.extraJson = fragment.substring(12);
        }
        try {
            // launch_query is decoded a second time here, so a value encoded twice in the link
            // ends up as plain text. If decoding fails, the once-decoded value is kept and the
            // error is only logged.
            if (StringUtils.isNotEmpty(info.launchOptionsQuery)) {
                info.launchOptionsQuery = URLDecoder.decode(info.launchOptionsQuery, "UTF-8");
            }

        } catch (Exception e){
            MiniProgramLog.e("parse launch_query error", e);
        }
        return info;
    }
}
