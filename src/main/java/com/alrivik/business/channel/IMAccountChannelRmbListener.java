package com.alrivik.business.channel;

import android.text.TextUtils;

import com.elmeza.group.GroupManager;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.base.net.rmbsdk.RmbMessageListener;
import com.alrivik.feature.account.AccountManager;

/**
 * Listens on the signed-in account's IM channel (its chats with its own devices and groups) and
 * hands each message to the group chats, as their own channel's messages are.
 */
public class IMAccountChannelRmbListener implements RmbMessageListener {
    public static final String CHANNEL_ID = "quark_im_account_channel";

    private static final IMAccountChannelRmbListener INSTANCE = new IMAccountChannelRmbListener();

    public static IMAccountChannelRmbListener getInstance() {
        return INSTANCE;
    }

    private IMAccountChannelRmbListener() {
    }

    /** Starts listening for the signed-in account; nobody signed in, nothing to listen on. */
    public void registerChannel() {
        String uid = AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getUid() : "";
        if (!TextUtils.isEmpty(uid)) {
            RmbManager.getInstance().registerChannelByUserId(uid, CHANNEL_ID, this);
        }
    }

    public void unregisterChannel() {
        RmbManager.getInstance().unregisterChannel(CHANNEL_ID, this);
    }

    @Override
    public void onReceivedData(RmbMessageData data) {
        if (data != null && !TextUtils.isEmpty(data.getData())) {
            GroupManager.getInstance().handlePushMessage(data.getData());
        }
    }
}
