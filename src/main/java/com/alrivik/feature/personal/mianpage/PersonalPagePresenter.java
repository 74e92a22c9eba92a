/*
 * Drives the personal main page window: once takeView binds a PersonalPageWindow, the presenter
 * fills it with cloud drive membership and space from MemberModel, then the cached account
 * profile, then a fresh profile fetched asynchronously from AccountManager when logged in. Click
 * handlers hand navigation to MsgDispatcher messages, CloudDriveHelper or DeepLinkManager and
 * report clicks through StatAgent. Every view update goes through mWindow, so takeView must run
 * before onCloudDriveInfoChange, updateAvatar, updateNickName or updateProfile. The cached and
 * asynchronous paths share avatar and nickname rendering through showAvatar and showNickname.
 */
package com.alrivik.feature.personal.mianpage;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.account.service.account.login.ThirdPartyAccountEnum;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.personal.mianpage.view.PersonalPageWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PersonalPagePresenter implements PersonalPageContract.Presenter {

    private Context mContext;

    private PersonalPageWindow mWindow;

    private AccountDefine mDefine;

    public PersonalPagePresenter(Context context) {
        mContext = context;
    }

    private static void onTaobaoProfile(UCProfileInfo profile) {
    }

    private static void onAliPayProfile(UCProfileInfo profile) {
    }

    @Override
    public void removeWindow() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_DISMISS_PERSONAL_MAIN_PAGE_WINDOW, true);
    }

    @Override
    public void takeView(PersonalPageWindow window) {
        // Assigned first because onCloudDriveInfoChange and the show methods below all write
        // through mWindow.
        mWindow = window;
        onCloudDriveInfoChange();
        mWindow.updateLastCloudSyncTime(-1);

        //先同步显示缓存内容，再做异步更新流程
        UCProfileInfo profile = AccountManager.getInstance().getAccountProfileFromCache();
        if (profile != null) {
            showAvatar(profile);
            showNickname(profile);
        }

        // The asynchronous refresh runs only for a logged-in account; otherwise the page keeps
        // what the cache supplied, or nothing if the cache returned null.
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().getAccountProfileAsync(this::applyProfile);
        }
        mWindow.updateNovelReadingState(0);

    }


    @Override
    public void updateAvatar() {
        // Refreshes only the avatar from a freshly fetched profile, leaving the nickname as shown.
        AccountManager.getInstance().getAccountProfileAsync(this::applyAvatar);
    }

    @Override
    public void updateNickName() {
        // Refreshes only the nickname from a freshly fetched profile, leaving the avatar as shown.
        AccountManager.getInstance().getAccountProfileAsync(this::applyNickname);
    }

    @Override
    public void updateProfile() {
        // Cache-only refresh: unlike takeView it issues no asynchronous fetch and checks no
        // third-party bindings, and a null cache leaves the view unchanged.
        UCProfileInfo profile = AccountManager.getInstance().getAccountProfileFromCache();
        if (profile != null) {
            showAvatar(profile);
            showNickname(profile);
        }
    }

    @Override
    public void onBookmarkSyncItemClick() {
    }

    @Override
    public void onEnterCloudDriveItemClick() {
        // Both branches open the cloud drive with the "personal" entrance, as a Flutter app
        // message or as a URL, and the click is reported in either case.
        if (CloudDriveHelper.isFlutterEnabled()) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, CloudDriveEntranceConfig.getFlutterParams("personal"));
        } else {
            CloudDriveHelper.openCloudDrive(CloudDriveEntranceConfig.getEntranceUrl("personal"));
        }
        reportCloudDriveClick();
    }

    @Override
    public void onEnteNovelItemClick() {
        DeepLinkManager.getInstance().handleDeepLink("https://www.myquark.cn/?qk_biz=novel&qk_module=book_vip_page");
        reportNovelVipClick();
    }

    @Override
    public void onCloudDriveInfoChange() {
        // Reads membership and capacity from the MemberModel singleton on each call, so calling
        // again after a membership change redraws the current values.
        mWindow.updateCloudDriveVipInfo(MemberModel.getInstance().isVip());
        mWindow.updateCloudDriveSpaceInfo(MemberModel.getInstance().getTotalCapacity(), MemberModel.getInstance().getUsedCapacity());
    }

    @Override
    public void onSettingsClick() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_PERSONAL_PAGE_SETTING_WINDOW, true);
    }

    @Override
    public void onUserInfoClick() {
        // Sends the same message and argument as onSettingsClick, so both entries open the same
        // settings window.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_PERSONAL_PAGE_SETTING_WINDOW, true);
    }

    @Override
    public void putInitBundle(AccountDefine define) {
        mDefine = define;
    }

    /**
     * Full refresh used by takeView's asynchronous fetch: besides avatar and nickname it also
     * checks the Taobao and Alipay bindings.
     */
    private void applyProfile(UCProfileInfo profile) {
        showAvatar(profile);
        showNickname(profile);
        updateBindStatus(profile);
    }

    private void applyAvatar(UCProfileInfo profile) {
        showAvatar(profile);
    }

    private void applyNickname(UCProfileInfo profile) {
        showNickname(profile);
    }

    /**
     * A null profile is ignored. Each bound account, Taobao and Alipay, triggers its own
     * AccountManager.getInstance().A call.
     */
    private void updateBindStatus(UCProfileInfo info) {
        if (info == null) {
            return;
        }
        if (info.isTaoBaoBind()) {
            AccountManager.getInstance().getThirdPartyProfile(ThirdPartyAccountEnum.TAOBAO, PersonalPagePresenter::onTaobaoProfile);
        }
        if (info.isAliPayBind()) {
            AccountManager.getInstance().getThirdPartyProfile(ThirdPartyAccountEnum.ZHIFUBAO, PersonalPagePresenter::onAliPayProfile);
        }
    }

    private void reportBookmarkSync(boolean synchronous) {
        // The status field is "success" when synchronous is true and "failure" otherwise; event
        // category and action go alongside it in the map passed to StatAgent.
        Map<String, String> map = new HashMap<>(4);
        map.put("bookmark_sync_status", synchronous ? "success" : "failure");
        map.put("ev_ct", "quark_selfcenter");
        map.put("ev_ac", "selfcenter_bookmark_click");
        StatAgent.click(PersonalPageStatDef.BOOKMARK_SYNC_CLICK, map);
    }

    private void reportCloudDriveClick() {
        Map<String, String> map = new HashMap<>(4);
        map.put("ev_ct", "quark_selfcenter");
        map.put("ev_ac", "selfcenter_clouddrive_click");
        StatAgent.click(PersonalPageStatDef.ENTER_CLOUD_DRIVE, map);
    }

    private void reportNovelVipClick() {
        Map<String, String> map = new HashMap<>(4);
        map.put("ev_ct", "quark_selfcenter");
        map.put("ev_ac", "selfcenter_novelvip_click");
        StatAgent.click(PersonalPageStatDef.ENTER_NOVEL_VIP, map);
    }

    private void reportLogoutClick() {
        Map<String, String> map = new HashMap<>(4);
        map.put("ev_ct", "quark_selfcenter");
        map.put("ev_ac", "quark_logoff_click");
        StatAgent.click(PersonalPageStatDef.LOGOUT_CLICK, map);
    }

    private void showAvatar(UCProfileInfo profile) {
        // A null profile clears the avatar by passing null to the view.
        if (profile == null) {
            mWindow.updateAvatar(null);
        } else {
            String avatar = profile.getAvatar_url();
            // The unaudited avatar URL takes priority over the published one, and whichever is
            // chosen is percent-decoded before the network URL check.
            String rawUrl = profile.getUnaudited_avatar_url();
            String url = null;
            // If the unaudited URL is non-empty but its decoded form fails isNetworkUrl, the view
            // is left untouched and avatar_url is not tried; only when both are empty is the
            // avatar cleared.
            if (!TextUtils.isEmpty(rawUrl)) {
                url = URLDecoder.decode(rawUrl);
                if (URLUtil.isNetworkUrl(url)) {
                    mWindow.updateAvatar(url);
                }
            } else if (!TextUtils.isEmpty(avatar)) {
                url = URLDecoder.decode(avatar);
                if (URLUtil.isNetworkUrl(url)) {
                    mWindow.updateAvatar(url);
                }
            } else {
                mWindow.updateAvatar(null);
            }
        }
    }

    private void showNickname(UCProfileInfo profile) {
        // A null profile shows an empty string, and an empty or null nickname falls back to the
        // profile's phone number.
        if (profile == null) {
            mWindow.updateNickname("");
        } else {
            String nickname = profile.getNickname();
            mWindow.updateNickname(TextUtils.isEmpty(nickname) ? profile.getTelePhoneNumber() : nickname);
        }
    }
}
