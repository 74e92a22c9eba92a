/*
 * Finds the first CMS-delivered member config that matches the current user and a video content
 * type. The user's member type and status come from the cloud user insight JSON, or UNLOGIN with
 * an empty status when that JSON is null or blank. Configs are read once, on first use, and kept
 * for the life of the process, so every call scans that same list in order and returns null when
 * nothing matches.
 */
package com.alrivik.feature.video.player;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.alrivik.feature.clouddrive.user.CloudUserInsightManager;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebHPMemberHelper {
    public static final WebHPMemberHelper INSTANCE = new WebHPMemberHelper();

    private static final String UNLOGIN_MEMBER_TYPE = "UNLOGIN";

    private static List<WebHpMemberCMSConfig> loadMemberConfigs() {
        CMSData<WebHpMemberCMSConfig> data = CMSService.getInstance()
                .getMultiDataConfig("cms_web_hp_member_config", WebHpMemberCMSConfig.class);
        return data != null ? data.getBizDataList() : null;
    }

    /**
     * Kotlin's lazy caches whatever loadMemberConfigs returns, null included, so a missing CMS
     * entry at first access stays null afterwards.
     */
    private static final Lazy memberConfigsLazy = LazyKt.lazy(() -> loadMemberConfigs());

    private final List<WebHpMemberCMSConfig> getMemberConfigs() {
        return (List<WebHpMemberCMSConfig>) memberConfigsLazy.getValue();
    }

    private WebHPMemberHelper() {
    }

    @Nullable
    public final WebHpMemberCMSConfig findMemberConfig(@Nullable String contentType) throws JSONException {
        Pair<String, String> memberInfo;
        String cloudUserInfoString = CloudUserInsightManager.getInstance().getUserInsightJson();
        if (cloudUserInfoString != null && !StringsKt.isBlank(cloudUserInfoString)) {
            // Malformed JSON throws JSONException to the caller; missing keys become empty strings
            // through optString.
            JSONObject cloudUserInfo = new JSONObject(cloudUserInfoString);
            memberInfo = new Pair<>(cloudUserInfo.optString("member_type"), cloudUserInfo.optString("member_status"));
        } else {
            memberInfo = new Pair<>(UNLOGIN_MEMBER_TYPE, "");
        }
        String memberType = memberInfo.component1();
        String memberStatus = memberInfo.component2();

        List<WebHpMemberCMSConfig> list = getMemberConfigs();
        WebHpMemberCMSConfig config = null;
        if (list != null) {
            for (WebHpMemberCMSConfig item : list) {
                List<String> memberTypeList = item.getMemberType();
                if (memberTypeList == null || !memberTypeList.contains(memberType)) {
                    continue;
                }
                // an empty status matches any configured status
                if (memberStatus.length() != 0) {
                    // With a non-empty status, an item that has no status list is skipped.
                    List<String> memberStatusList = item.getMemberStatus();
                    if (memberStatusList == null || !memberStatusList.contains(memberStatus)) {
                        continue;
                    }
                }
                List<String> contentTypeList = item.getVideoContentType();
                // A null contentType matches only a list holding null; for example a user of type
                // SVIP with status PAID takes the first item listing SVIP, PAID and the content
                // type, and later matches are ignored.
                if (contentTypeList != null && CollectionsKt.contains(contentTypeList, contentType)) {
                    config = item;
                    break;
                }
            }
        }
        return config;
    }
}
