/*
 * Recognizes group links under three fixed base URLs. For a match, it turns the link into a
 * dispatcher message that opens the group page, and reports the URL as handled. Any other URL is
 * left to the caller.
 */
package com.alrivik.feature.clouddrive.group;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDriveGroupUrlInterceptor {
    private static String prodBaseUrl = "https://pan.example/g/";
    private static String preBaseUrl = "https://pan-pre.example/g/";
    private static String testBaseUrl = "http://cloud-drive-web-serverside.example/g/";

    public static boolean interceptGroupUrl(String url, AbsWindowManager absWindowManager) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The prefix check is exact and case-sensitive, so a link to the same host with another
        // scheme or path falls through and returns false.
        if (url.startsWith(prodBaseUrl) || url.startsWith(preBaseUrl) || url.startsWith(testBaseUrl)) {
            Uri uri = Uri.parse(url);
            // For ".../g/abc?x=1" the groupId is "abc" and param becomes {entry: directtonative,
            // platform: quark, x: "1"}.
            String groupId = uri.getLastPathSegment();
            JSONObject param = new JSONObject();
            try {
                param.put("entry", "directtonative");
                param.put("platform", "quark");
                Set<String> set = uri.getQueryParameterNames();
                if (set != null && !set.isEmpty()) {
                    // Query keys are put after the two fixed keys, so a query parameter named
                    // "entry" or "platform" replaces the fixed value.
                    for (String paramKey : set) {
                        String paramVal = uri.getQueryParameter(paramKey);
                        param.put(paramKey, paramVal);
                    }
                }
            } catch (JSONException ignored) {
            }
            // A JSONException is swallowed above, so the message is still sent with whatever keys
            // were added before the failure.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, CloudDriveEntranceConfig.buildGroupPageParams(groupId, param));
            return true;
        }
        return false;
    }
}
