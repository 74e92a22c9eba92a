/*
 * Builds the choice service's addresses and sends follow and navigation messages through
 * MsgDispatcher, along with helpers that compare account items and sync their state. API URLs
 * start from getApiBaseUrl, then have the uc_param_str list expanded by UcParamExpandUtil. Account
 * home links instead use the web entry, with the account id packed as URL-encoded JSON. The
 * navigation-shortcut callback and syncFollowState both work on an item's inNavi flag.
 */
package com.alrivik.feature.quarkchoice.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowData;
import com.alrivik.feature.quarkchoice.oldmodel.FeedItemBean;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Util {

    /**
     * Parameter list sent as uc_param_str in every API URL built here, for UcParamExpandUtil to
     * expand.
     */
    private static final String ucParamStrValue = "utdsdnfrpfbivesscpgimibtbmnijblaupogpintnwktprsvwios";
    private static final boolean debugFlag = false;

    private static final String webEntryUrl = "http://www.choice-portal.example/?";
    private static final String accountHomePath = "accounthome";

    private static final String cdParamsApiKey = "quark_choice_api";
    private static final String apiBaseUrl = "https://feed.example/choiceapi/api/v1";

    /**
     * Does nothing for an account without an icon URL. Otherwise it sends name, home URL, icon URL
     * and callback in that order; a true result sets the item's inNavi flag, and any other result
     * shows a failure toast.
     */
    public static void addNavigationShortcut(AccountItemBean accountItemBean) {
        if (TextUtils.isEmpty(accountItemBean.getIconUrl())) {
            return;
        }
        Object[] params = new Object[4];
        ValueCallback<Boolean> callback = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean success) {
                if (success) {
                    setFollowState(accountItemBean, true);
                } else {
                    ToastManager.getInstance().showToast(ResHelper.getString(R.string.quark_read_add_navi_failed), (byte) 0);
                }
            }
        };
        String url = buildAccountJsonUrl(accountItemBean.getAccountId());
        params[0] = accountItemBean.getName();
        params[1] = url;
        params[2] = accountItemBean.getIconUrl();
        params[3] = callback;
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ADD_NAVIGATION_WIDGET, params);
    }

    /**
     * Follow and unfollow both go through emitFollowMessage, which writes the flag as "true" or
     * "false".
     */
    public static void followAccount(String accountId) {
        emitFollowMessage(accountId, true);
    }

    public static void unfollowAccount(String accountId) {
        emitFollowMessage(accountId, false);
    }

    /**
     * Any exception while building the message goes to Should.fail() and is not passed to the caller.
     */
    public static void emitFollowMessage(String accountId, boolean follow) {
        try {
            JSONObject object = new JSONObject();
            object.put("post_type", "WEEX");
            object.put("accountid", accountId);
            object.put("isfollow", String.valueOf(follow));
            Bundle bundle = new Bundle();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_EMIT_WEEX_MESSAGE, bundle);
        } catch (Exception e) {
            Should.fail();
        }
    }

    /**
     * Joins the base, the account id and "?uc_param_str=" with the list directly, adding no
     * separator between base and id, and then expands the result.
     */
    public static String buildAccountUrl(String accountId) {
        final String webEntry = getApiBaseUrl();
        String url = webEntry + accountId;
        url = url + "?";
        url = url + "uc_param_str=" + Util.ucParamStrValue;
        return UcParamExpandUtil.expandUcParams(url);
    }

    /** The choice API's address of the path, asking for the same parameters as buildAccountUrl. */
    public static String buildUrl(String path) {
        return UcParamExpandUtil.expandUcParams(getApiBaseUrl() + path + "?uc_param_str=" + Util.ucParamStrValue);
    }

    /**
     * Packs the id into JSON and URL-encodes it: id "42" becomes {"accountid":"42"} and then
     * %7B%22accountid%22%3A%2242%22%7D, which is placed after qk_wx_custom_params. If building or
     * encoding throws, that parameter is left empty.
     */
    public static String buildAccountJsonUrl(String accountId) {
        String params = "";
        try {
            JSONObject object = new JSONObject();
            object.put("accountid", accountId);
            String json = object.toString();
            params = URLEncoder.encode(json, "UTF-8");
        } catch (Exception e) {

        }
        StringBuilder builder = new StringBuilder(Util.webEntryUrl);
        builder.append("uc_wx_page_name=").append(Util.accountHomePath).append("&qk_wx_custom_params=").append(params);
        return builder.toString();
    }

    public static String getApiBaseUrl() {
        // The value configured under "quark_choice_api" is used when present; apiBaseUrl is only
        // the default.
        String userApi = CDParamsService.getInstance().getString(cdParamsApiKey, apiBaseUrl);

        if (!ReleaseConfig.isDevRelease()) {
            return userApi;
        }

        return userApi;
    }

    /**
     * True only when both items exist and TextUtils.equals matches their ids, so two items with
     * null ids count as the same; isSameFeedItem applies the same rule.
     */
    public static boolean isSameAccount(AccountItemBean item1, AccountItemBean item2) {
        return item1!= null && item2 != null && TextUtils.equals(item1.getAccountId(), item2.getAccountId());
    }

    public static boolean isSameFeedItem(FeedItemBean item1, FeedItemBean item2) {
        return item1 != null && item2 != null && TextUtils.equals(item1.getAccountId(), item2.getAccountId());
    }

    /**
     * Writes inNavi only when the value changes.
     */
    public static void setFollowState(AccountItemBean accountItemBean, boolean value) {
        if (accountItemBean.isInNavi() == value) {
            return;
        }
        accountItemBean.setInNavi(value);
    }

    /**
     * Copies inNavi from source to data for every pair of items with the same non-null account id;
     * if source holds an id twice, the later item's value wins. Does nothing when either side is
     * null or empty.
     */
    public static void syncFollowState(MyFollowData source, MyFollowData data) {
        if (source == null || data == null || source.getAccountItems().size() == 0 || data.getAccountItems().size() == 0) {
            return;
        }
        for (AccountItemBean destItem : data.getAccountItems()) {
            for (AccountItemBean srcItem : source.getAccountItems()) {
                if (srcItem.getAccountId() != null && srcItem.getAccountId().equals(destItem.getAccountId())) {
                    destItem.setInNavi(srcItem.isInNavi());
                }
            }
        }
    }
}
