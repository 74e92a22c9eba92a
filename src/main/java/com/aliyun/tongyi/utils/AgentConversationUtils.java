/*
 * Caches agent data as fastjson strings in one SharedPreferences file. Per-agent conversation and
 * detail entries are keyed by the current user's id plus the agent id. Agent lists are keyed only
 * by a data-type string, so those lists are not separated by user. Readers catch every exception:
 * single objects then come back null and lists come back empty.
 */
package com.aliyun.tongyi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.tongyi.beans.AgentBean;
import com.aliyun.tongyi.beans.AgentCacheBean;
import com.aliyun.tongyi.beans.AgentDetailBean;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class AgentConversationUtils {

    /**
     * Each of these data-type strings is used as-is as the preference key for saveAgentsData and
     * getAgentsData.
     */
    public static final String AGENTS_DATA_TYPE_PERSONAL = "agents_data_type_personal";
    public static final String AGENTS_DATA_TYPE_MINE = "agents_data_type_mine";
    public static final String AGENTS_DATA_TYPE_HOT = "agents_data_type_hot";
    public static final String AGENTS_DATA_TYPE_RECENTLY_USED = "agents_data_type_recently_used";

    public static final String ROLES_DATA_TYPE_RECENTLY_USED = "roles_data_type_recently_used";

    private static final String AGENTS_PREFERENCE_NAME = "tongyi_agents_preference";

    public static void saveConversationContent(AgentCacheBean entity) {
        // The key is userId_agentId, so user 7 and agent a1 give 7_a1; the get and remove methods
        // must build the identical key to reach this entry.
        SharedPreferencesUtils.setStringFromPreference(AGENTS_PREFERENCE_NAME, UserManager.Companion.getInstance().getUserId() + "_" + entity.getAgentId(), JSON.toJSONString(entity));
    }

    public static AgentCacheBean getConversationContent(String agentId) {
        try {
            String content = SharedPreferencesUtils.getStringFromPreference(AGENTS_PREFERENCE_NAME, UserManager.Companion.getInstance().getUserId() + "_" + agentId);
            // A missing or empty entry means nothing was cached for this user and agent, so null
            // is returned rather than parsed.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            return JSON.parseObject(content, AgentCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void removeConversationContent(Context context, String agentId) {
        SharedPreferencesUtils.removeKey(AGENTS_PREFERENCE_NAME, context, UserManager.Companion.getInstance().getUserId() + "_" + agentId);
    }

    public static void saveAgentDetail(AgentDetailBean entity) {
        // The _detail_ infix, as in 7_detail_a1, keeps detail entries from colliding with the
        // conversation entry of the same agent.
        SharedPreferencesUtils.setStringFromPreference(AGENTS_PREFERENCE_NAME, UserManager.Companion.getInstance().getUserId() + "_detail_" + entity.getAgentId(), JSON.toJSONString(entity));
    }

    public static AgentDetailBean getAgentDetail(String agentId) {
        try {
            String content = SharedPreferencesUtils.getStringFromPreference(AGENTS_PREFERENCE_NAME, UserManager.Companion.getInstance().getUserId() + "_detail_" + agentId);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            return JSON.parseObject(content, AgentDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void removeAgentDetail(Context context, String agentId) {
        SharedPreferencesUtils.removeKey(AGENTS_PREFERENCE_NAME, context, UserManager.Companion.getInstance().getUserId() + "_detail_" + agentId);
    }

    public static void saveAgentsData(String dataType, List<AgentBean> data) {
        SharedPreferencesUtils.setStringFromPreference(AGENTS_PREFERENCE_NAME, dataType, JSON.toJSONString(data));
    }

    public static boolean hasAgentsDataCache() {
        // Only the hot list decides the answer, so other list types may be cached or empty
        // whatever this returns.
        List<AgentBean> agentsData = getAgentsData(AGENTS_DATA_TYPE_HOT);
        return !(agentsData == null || agentsData.size() == 0);
    }

    public static List<AgentBean> getAgentsData(String dataType) {
        try {
            String content = SharedPreferencesUtils.getStringFromPreference(AGENTS_PREFERENCE_NAME, dataType);
            if (TextUtils.isEmpty(content)) {
                // A fresh empty list is returned instead of null, so callers can iterate the
                // result directly.
                return new ArrayList<>();
            }
            return JSON.parseArray(content, AgentBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static void clearAllData(Context context) {
        // This wipes the whole preference file: every user's conversations and details and all
        // shared lists go at once.
        SharedPreferencesUtils.clearAllData(context, AGENTS_PREFERENCE_NAME);
    }
}
