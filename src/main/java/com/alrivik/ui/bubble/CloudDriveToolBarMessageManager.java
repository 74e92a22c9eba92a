package com.alrivik.ui.bubble;

import com.alrivik.feature.webwindow.HomeToolBarPresenter;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.ui.bubble.model.BubbleController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The cloud drive's message to the user at the home toolbar: the latest waits until the home page
 * shows, then goes out as a bubble on the home page; it is taken away while the home page is
 * hidden. The cloud drive's push messages (its member messages) are what hand one in; no push
 * channel delivers them here, so none waits.
 */
public final class CloudDriveToolBarMessageManager {
    private static final CloudDriveToolBarMessageManager INSTANCE = new CloudDriveToolBarMessageManager();

    private String mWaitingTips;
    private BubbleConfig<?> mShown;
    private boolean mInHomePage;

    public static CloudDriveToolBarMessageManager getInstance() {
        return INSTANCE;
    }

    private CloudDriveToolBarMessageManager() {
    }

    /** The home page shows in the top window now (or not). */
    public void setInHomePage(boolean inHomePage) {
        mInHomePage = inHomePage;
    }

    /** The waiting message goes out now, while the home page shows. */
    public void showMessage() {
        if (mInHomePage) {
            postBubbleMessage();
        }
    }

    /** Hands the waiting message to the bubbles, for the home page. */
    public void postBubbleMessage() {
        String tips = mWaitingTips;
        if (tips == null) {
            return;
        }
        mWaitingTips = null;
        BubbleConfig<BubbleConfig.SimpleUIData> config = BubbleConfig.create(BubbleConfig.STYLE_TEXT);
        config.getUIData().setTips(tips);
        CustomExtra.ShowScene scene = new CustomExtra.ShowScene();
        scene.addPage("page_home");
        BubbleController.BubbleTask task = new BubbleController.BubbleTask();
        task.setShowScene(scene);
        task.setConfig(config);
        mShown = config;
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_BUBBLE_DIALOG, task);
    }

    /** Takes the shown message away (action: why, as the bubbles tell it). */
    public void hideMessage(int action) {
        if (mShown != null) {
            BubbleDialogManager.getInstance().dismiss(mShown, false, action);
            mShown = null;
        }
    }

    /** The cloud drive item shows its own look again. */
    public void restoreToolbarItem(HomeToolBarPresenter presenter) {
        presenter.restoreCloudDriveItem();
    }

    // the push messages hand theirs in

    /** Whether the home page shows now: a message handed in goes out at once. */
    public boolean isInHomePage() {
        return mInHomePage;
    }

    /** A member message from the drive's push (its title is the message). */
    public void onMemberMessage(com.alrivik.feature.clouddrive.push.CloudDriveMessageListener.CloudMemberMessageData data) {
        if (data != null && data.title != null && !data.title.isEmpty()) {
            mWaitingTips = data.title;
            showMessage();
        }
    }

    /** A task's notice (type: its kind; notice: message, sub_message, right_deeplink) from the drive's push. */
    public void postNotice(String type, org.json.JSONObject notice, String source) {
        String message = notice == null ? "" : notice.optString("message");
        if (!message.isEmpty()) {
            mWaitingTips = message;
            showMessage();
        }
    }
}
