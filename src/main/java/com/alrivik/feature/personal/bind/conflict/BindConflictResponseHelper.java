/*
 * Decides how to show that a mobile number or third-party account is already bound. Both public
 * methods first check the bind failure guide CMS model. If it is enabled and has data, they post
 * ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND; otherwise they show one toast string.
 * handleBindConflictResponse goes further: it parses the response's data object into a
 * BindConflictAccount that rides on the notification. It falls back to a notification with no
 * payload when a second CMS switch is off, data is missing, or the JSON fails to parse.
 */
package com.alrivik.feature.personal.bind.conflict;

import com.bririlin.browser.R;
import com.uc.base.account.service.account.login.ThirdPartyAccountEnum;
import com.uc.base.account.service.account.net.UCAccountResponse;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.account.utils.LoginTypeParamConverter;
import com.alrivik.feature.personal.login.model.BindMobileFailureGuideCmsModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定冲突响应处理辅助类
 * 用于统一处理第三方绑定时的冲突响应
 * 包括已绑定用户提示和手机号绑定冲突弹窗
 */
public class BindConflictResponseHelper {

    private static final String LOG_TAG = "BindConflictHelper";

    /**
     * 显示手机号绑定冲突提示
     * 表示手机号已被其他账号绑定
     * 根据冲突解决方案 CMS 配置决定显示方式
     */
    public static void showBoundTip() {
        // The notification needs both the enabled flag and non-null CMS data. If either is
        // missing, only the toast appears.
        if (BindMobileFailureGuideCmsModel.getInstance().isEnabled()
                && BindMobileFailureGuideCmsModel.getInstance().getCmsData() != null) {
            // CMS 配置启用：用于账号绑定冲突场景 显示绑定冲突后引导弹窗
            BindConflictUlog.logInfo(LOG_TAG, "bindMobileHasBeenBoundTip");

            // 通知显示账号绑定冲突提示
            NotificationCenter.getInstance().post(
                    NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND);
        } else {
            // CMS 配置禁用：使用 Toast 提示
            ToastManager.getInstance().showToast(
                    ResHelper.getString(R.string.mobile_binding_fail_the_mobile_has_already_been_bound),
                    (byte) 0);
        }
    }

    /**
     * 处理绑定冲突响应
     * 显示冲突解决弹窗或提示消息
     *
     * @param response UCAccountResponse 服务器响应对象
     * @param param BindConflictParam 参数对象，包含冲突处理所需的所有信息
     * @param accountEnum ThirdPartyAccountEnum 账号类型枚举
     *
     */
    public static void handleBindConflictResponse(
            UCAccountResponse response,
            BindConflictParam param,
            ThirdPartyAccountEnum accountEnum) {

        // response must be non-null, because jsonContent is read here before any check. The full
        // raw body goes to the log.
        BindConflictUlog.logInfo(LOG_TAG, "bindMobileHasBeenBoundTip: " + response.jsonContent);

        // This is the same gate as in showBoundTip, so both methods choose between notification
        // and toast in the same way.
        if (BindMobileFailureGuideCmsModel.getInstance().isEnabled() &&
                BindMobileFailureGuideCmsModel.getInstance().getCmsData() != null) {
            // CMS 配置启用：显示冲突解决弹窗
            showConflictDialog(response, param, accountEnum);
        } else {
            // CMS 配置禁用：使用 Toast 提示
            ToastManager.getInstance().showToast(
                    ResHelper.getString(R.string.mobile_binding_fail_the_mobile_has_already_been_bound),
                    (byte) 0);
        }
    }

    /**
     * 显示账号绑定冲突解决对话框
     * 从服务器响应中解析冲突信息，并通过通知发送这些信息
     *
     * @param response UCAccountResponse 服务器响应对象
     * @param param BindConflictParam 参数对象，包含冲突处理所需的所有信息
     * @param accountEnum ThirdPartyAccountEnum 账号类型枚举
     */
    private static void showConflictDialog(UCAccountResponse response,
                                           BindConflictParam param,
                                           ThirdPartyAccountEnum accountEnum) {
        // 检查 CMS 配置，看是否应该携带冲突信息
        // 默认值为 false
        boolean showCms = CMSServiceUtil.getBooleanConfig("cms_qkaccount_bind_conflict_guide", false);
        BindConflictUlog.logInfo(LOG_TAG, "showCMS: " + showCms);

        // 如果 CMS 配置关闭，则发出不带冲突信息的通知
        if (!showCms) {
            NotificationCenter.getInstance().post(
                    NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND);
            return;
        }

        try {
            // A malformed body throws JSONException, which the catch below handles. optJSONObject
            // returns null when data is absent or not an object, and the next check handles that.
            JSONObject jb = new JSONObject(response.jsonContent).optJSONObject("data");
            BindConflictUlog.logInfo(LOG_TAG, "data:" + jb);

            // 验证返回的数据结构
            if (jb == null) {
                // A missing data object takes the same no-payload fallback as the switch-off path.
                ULog.w(LOG_TAG, "Conflict data is null in response");
                NotificationCenter.getInstance().post(
                        NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND);
                return;
            }

            // 创建 BindConflictAccount 对象并设置基本信息
            BindConflictAccount account = new BindConflictAccount();

            // 根据账号类型设置不同的字段信息
            if (accountEnum == null || accountEnum == ThirdPartyAccountEnum.PHONE) {
                // 手机号绑定的情况：使用 conflict_uid_* 字段
                account.setNickname(jb.optString(BindConflictConstants.CONFLICT_UID_NICKNAME, ""));
                account.setAvatarUrl(jb.optString(BindConflictConstants.CONFLICT_UID_AVATAR, ""));
                // Phone binding, including a null accountEnum, gets the fixed label 手机号 instead of
                // a converter lookup. In both branches a missing key gives an empty string rather
                // than null.
                account.setAccountTypeName("手机号");
            } else {
                // 第三方绑定的情况：使用 third_party_bind_uid_* 字段
                account.setNickname(jb.optString(BindConflictConstants.THIRD_PARTY_BIND_UID_NICKNAME, ""));
                account.setAvatarUrl(jb.optString(BindConflictConstants.THIRD_PARTY_BIND_UID_AVATAR_URI, ""));
                // The converter maps the enum to its display name, with null passed as the second
                // argument.
                String thirdPartyName = LoginTypeParamConverter.INSTANCE
                        .getAccountTypeName(accountEnum, null);
                account.setAccountTypeName(thirdPartyName);
            }
            // Set after either branch, so receivers get the caller's enum (possibly null) and its
            // unchanged param object.
            account.setAccountEnum(accountEnum);
            account.setParam(param);

            // 解析冲突绑定列表
            JSONArray array = jb.optJSONArray("conflict_uid_bind_list");
            // An empty conflict_uid_bind_list is skipped just like a missing one, so the list is
            // set only when it holds at least one entry.
            if (array != null && array.length() > 0) {
                account.setConflictBindList(array);
            }

            BindConflictUlog.logInfo(LOG_TAG, "show Account bind conflict dialog");
            // 通过通知中心发送冲突账号信息
            NotificationCenter.getInstance().post(NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND,
                    account);

        } catch (JSONException e) {
            // 解析失败时的降级处理
            BindConflictUlog.logError(LOG_TAG, "Failed to parse conflict info from server response for error 51129: " + e);
            // 在错误时发出不带冲突信息的通知
            NotificationCenter.getInstance().post(NotificationDef.ACCOUNT_BIND_MOBILE_HAS_BEEN_BOUND);
        }
    }
}
