package com.alrivik.feature.personal.mianpage;

import android.content.Context;
import android.os.Bundle;

import com.alrivik.feature.account.AccountManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account's settings (the main settings' account rows): how many accounts signed in on this
 * phone before, and the sign-out that asks first.
 */
public class PersonalSettingPagePresenter<T extends PersonalSettingPageContract.PersonalPage> {
    private final Context mContext;
    private final AbsWindowManager mWindowManager;
    private final Bundle mInitBundle;
    private int mHistoryAccountNum;

    public PersonalSettingPagePresenter(Context context, AbsWindowManager windowManager, Bundle initBundle) {
        mContext = context;
        mWindowManager = windowManager;
        mInitBundle = initBundle;
    }

    /** Counts the accounts of the login history (its data.login_infos); none when there is no history. */
    public void updateHistoryAccountNum() {
        AccountManager.getInstance().getLoginHistory(history -> {
            int count = 0;
            try {
                JSONObject data = history == null ? null : new JSONObject(history).optJSONObject("data");
                JSONArray infos = data == null ? null : data.optJSONArray("login_infos");
                count = infos == null ? 0 : infos.length();
            } catch (Exception e) {
                count = 0;
            }
            mHistoryAccountNum = count;
        });
    }

    /** Asks whether to sign the account out; yes signs it out. */
    public void showLogoutConfirmPopup() {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitleText("退出登录");
        dialog.setContentText("退出后将无法同步书签、网盘等数据，确定退出当前账号吗？");
        dialog.setButtonTexts("退出登录", "取消");
        dialog.setOnClickListener((IDialogOnClickListener) (d, which, extra) -> {
            if (which == IProDialog.ID_BUTTON_YES) {
                logoutAccount();
            }
            return false;
        });
        dialog.show();
    }

    /** Signs the account out: its id and session token are dropped, and the sign-out is told before and after. */
    public void logoutAccount() {
        NotificationCenter.getInstance().sendNotification(NotificationDef.ACCOUNT_LOGOUT_BEFORE);
        ProcessSafeSPUtil.putString("account_uid", "");
        ProcessSafeSPUtil.putString("account_kps", "");
        NotificationCenter.getInstance().sendNotification(NotificationDef.ACCOUNT_LOGOUT_SUCCESS);
    }
}
