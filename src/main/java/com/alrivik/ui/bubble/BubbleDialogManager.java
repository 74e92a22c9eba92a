package com.alrivik.ui.bubble;

import android.view.View;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.bubble.ui.IBubbleContentView;
import com.alrivik.ui.bubble.ui.IBubbleHandler;
import com.alrivik.ui.bubble.ui.TextBubbleView;
import com.alrivik.ui.bubble.ui.TipsBubbleView;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * Shows one bubble at a time from a window's speaker: the style's content view binds the config's
 * data and stays for the config's duration, unless it is closed first (its buttons, the page hiding
 * it). A new bubble replaces the one shown. A bubble with nowhere to show is abandoned. The config's
 * state listener hears of each show, dismissal and abandonment.
 */
public final class BubbleDialogManager implements IBubbleHandler {
    public static final int ACTION_TIMEOUT = 1;
    public static final int ACTION_REPLACED = 5;

    private static final BubbleDialogManager INSTANCE = new BubbleDialogManager();

    private IBubbleSpeakerView mSpeaker;
    private IBubbleContentView<?> mContentView;
    private BubbleConfig<?> mConfig;
    private final Runnable mTimeout = () -> dismiss(mConfig, true, ACTION_TIMEOUT);

    private BubbleDialogManager() {
    }

    public static BubbleDialogManager getInstance() {
        return INSTANCE;
    }

    public void showBubble(IBubbleSpeakerView speaker, AbsWindow window, BubbleConfig<?> config) {
        if (config == null) {
            return;
        }
        if (speaker == null || window == null) {
            if (config.getStateListener() != null) {
                config.getStateListener().onAbandon();
            }
            return;
        }
        if (mConfig != null) {
            dismiss(mConfig, false, ACTION_REPLACED);
        }
        IBubbleContentView<?> contentView = config.getStyle() == BubbleConfig.STYLE_TIPS
                ? new TipsBubbleView(speaker.getContext(), this)
                : new TextBubbleView(speaker.getContext(), this);
        contentView.bind(config);
        mSpeaker = speaker;
        mContentView = contentView;
        mConfig = config;
        speaker.showBubble(contentView.getContentView());
        if (config.getStateListener() != null) {
            config.getStateListener().onShow();
        }
        ThreadManager.removeRunnable(mTimeout);
        ThreadManager.postDelayed(ThreadManager.THREAD_UI, mTimeout, config.getDuration());
    }

    public boolean hasBubbleShown() {
        return mConfig != null;
    }

    /** Told that bubbles may show (true) or not (false): a bubble shown goes away for the action. */
    public void updateBubbleState(boolean canShow, int action) {
        if (!canShow && mConfig != null) {
            dismiss(mConfig, true, action);
        }
    }

    @Override
    public void dismiss(BubbleConfig<?> config, boolean animate, int action) {
        if (config == null || config != mConfig) {
            return;
        }
        ThreadManager.removeRunnable(mTimeout);
        IBubbleContentView<?> contentView = mContentView;
        IBubbleSpeakerView speaker = mSpeaker;
        mConfig = null;
        mContentView = null;
        mSpeaker = null;
        View view = contentView.getContentView();
        speaker.hideBubble(view);
        contentView.onBubbleAction(action);
        if (config.getStateListener() != null) {
            config.getStateListener().onDismiss();
        }
    }
}
