package com.alrivik.feature.clouddrive.user;

import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.member.MemberModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the cloud drive knows of the user, for the video player's member configs: the member type
 * and status as JSON ({"member_type", "member_status"}), none while no one is signed in.
 */
public class CloudUserInsightManager {
    private static final CloudUserInsightManager INSTANCE = new CloudUserInsightManager();

    private volatile String userInsightJson;

    public static CloudUserInsightManager getInstance() {
        return INSTANCE;
    }

    /** Reads the user's state as the video module starts. */
    public void init() {
        userInsightJson = buildInsight();
    }

    /** The signed-in user's member type and status, null when no one is signed in. */
    public String getUserInsightJson() {
        userInsightJson = buildInsight();
        return userInsightJson;
    }

    private static String buildInsight() {
        if (!AccountManager.getInstance().isLogin()) {
            return null;
        }
        MemberModel member = MemberModel.getInstance();
        JSONObject insight = new JSONObject();
        try {
            insight.put("member_type", member.getMemberType());
            // the membership service gives no status here: an empty one matches any config's
            insight.put("member_status", "");
        } catch (JSONException ignored) {
        }
        return insight.toString();
    }
}
