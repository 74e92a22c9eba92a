/*
 * Handles messages for the choice feature: it opens the choice web page, the follow page on a
 * chosen tab, and a font settings dialog. It also follows, unfollows or checks accounts against
 * the shared MyFollowModel singleton. Follow and unfollow send the change through ServerUtil and
 * then refresh that model. The follow-state check fetches the model first when it has no data, so
 * its answer always comes through a callback.
 */
package com.alrivik.feature.quarkchoice;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.feature.quarkchoice.follow.FollowPageContract;
import com.alrivik.feature.quarkchoice.follow.FollowPagePresenter;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.model.ServerUtil;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowModel;
import com.alrivik.feature.quarkchoice.fontsetting.FontSettingHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;
import java.util.Map;

public class QuarkChoiceController extends AbstractController {


    public static final String QUARK_CHOICE_PAGE_URL = "http://www.choice.example/?uc_wx_page_name=subscriptionhome";
    private static final String MY_FOLLOW_TAB = "myfollow";
    private static final String RECOMMEND_TAB = "recommend";
    /**
     * Replaced with a new presenter on each follow-page request; only the latest one is kept.
     */
    private FollowPageContract.Presenter mFollowPagePresenter;

    @Override
    public void onMessage(int msgId, Message msg) {
        // Message ids not listed here fall through and are ignored.
        if (MessageDef.MSG_OPEN_QUARK_CHOICE_PAGE == msgId) {
            openQuarkChoicePage();
        } else if (MessageDef.MSG_OPEN_FOLLOW_PAGE == msgId) {
            openFollowPage((String) msg.obj);
        } else if (MessageDef.MSG_OPEN_ARTICLE_FONT_SETTING_DIALOG == msgId) {
            openArticleFontSettingDialog();
        } else if (msgId == MessageDef.MSG_CHECK_ACCOUNT_FOLLOW_STATE) {
            // Expects a Map with keys "accountid" (String) and "callback"
            // (ValueCallback<Boolean>); values of other types fail the casts with
            // ClassCastException.
            Map map = (Map) msg.obj;
            checkAccountFollowState((String) map.get("accountid"), (ValueCallback<Boolean>) map.get("callback"));
        } else if (msgId == MessageDef.MSG_FOLLOW_ACCOUNT) {
            followAccount((String) msg.obj);
        } else if (msgId == MessageDef.MSG_UNFOLLOW_ACCOUNT) {
            unFollowAccount((String) msg.obj);
        }
    }


    private void openArticleFontSettingDialog() {
        FontSettingHelper helper = new FontSettingHelper(getActivity());
        helper.show();
    }

    private void openQuarkChoicePage() {
        UrlLoadParam param = new UrlLoadParam();
        param.url = QUARK_CHOICE_PAGE_URL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        // Runs after the load request is sent, so the follow list refresh is scheduled behind
        // opening the page.
        preloadMyFollowModelIfNeed();
    }

    private void openFollowPage(String tab) {
        mFollowPagePresenter = new FollowPagePresenter(getContext(), this, getWindowStackManager(), getWindowManager());
        // "myfollow" opens index 1; any other value, null included, opens index 2.
        if (MY_FOLLOW_TAB.equals(tab)) {
            mFollowPagePresenter.openPage(1);
        } else {
            mFollowPagePresenter.openPage(2);
        }
    }

    private void followAccount(String accountId){
        ServerUtil.follow(accountId);
        MyFollowModel.getInstance().refreshData(null);
    }

    private void unFollowAccount(String accountId){
        ServerUtil.unfollow(accountId);
        MyFollowModel.getInstance().refreshData(null);
    }

    // Loads the follow list first if it has not been fetched yet.
    private void checkAccountFollowState(String accountId, ValueCallback<Boolean> callback){
        if (MyFollowModel.getInstance().getData() == null) {
            MyFollowModel.getInstance().fetchData(new MyFollowModel.Callback() {
                @Override
                public void onDataLoad(MyFollowModel model, int j) {
                    checkAccountFollowState(model, accountId, callback);
                }
            });
        } else {
            checkAccountFollowState(MyFollowModel.getInstance(), accountId, callback);
        }
    }

    private void checkAccountFollowState(MyFollowModel followModel, String accountId, ValueCallback<Boolean> callback){
        // Also reached from the fetch callback, where data may still be null; both that case and
        // an empty id answer false.
        if (TextUtils.isEmpty(accountId) || followModel.getData() == null) {
            callback.onReceiveValue(false);
            return;
        }
        List<AccountItemBean> items = followModel.getData().getAccountItems();
        // Linear scan by exact id match; the callback fires exactly once, true on the first hit.
        for (AccountItemBean item:items){
            if (accountId.equals(item.getAccountId())) {
                callback.onReceiveValue(true);
                return;
            }
        }
        callback.onReceiveValue(false);
    }


    private void preloadMyFollowModelIfNeed() {
        // Always schedules a refresh 1000 ms later; nothing in this method checks whether the data
        // is already loaded.
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyFollowModel.getInstance().refreshData(null);
            }
        }, 1000);

    }

    @Override
    public void onNotification(int id, Message message) {
    }
}
