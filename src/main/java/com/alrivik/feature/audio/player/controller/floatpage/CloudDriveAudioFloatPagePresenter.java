/*
 * Shows a floating audio control page over the window and keeps it in step with the playback state
 * held by AudioFlutterHandler. The constructor builds the view, attaches it hidden to the window
 * manager and subscribes to FloatUIManager, so destroyFloatPage must be called to unsubscribe and
 * remove the layer. The mFloatBallDisplaying flag records whether the page was requested, letting
 * the global float UI hide it and later restore it only if it was showing. User actions on the
 * view come back through the presenter and are forwarded to the handler or to MsgDispatcher.
 */
package com.alrivik.feature.audio.player.controller.floatpage;

import android.content.Context;
import android.view.View;

import com.alrivik.feature.audio.player.controller.floatpage.imp.CloudDriveAudioFloatPageViewImp;
import com.alrivik.feature.audio.player.flutterchannel.AudioFlutterHandler;
import com.alrivik.ui.base.environment.FloatUIManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class CloudDriveAudioFloatPagePresenter implements AudioFloatPageContract.IPresenter, FloatUIManager.Listener {

    /**
     * View paired with this presenter; it is created in the constructor and used by every later
     * call.
     */
    private AudioFloatPageContract.IView mAudioFloatPage;

    private Context mContext;
    private AbsWindowManager mWindowManager;

    /**
     * True between showFloatPage and hideFloatPage; onFloatUIStateChanged reads it to decide
     * whether to show the page again.
     */
    private boolean mFloatBallDisplaying = false;

    public CloudDriveAudioFloatPagePresenter(Context context, AbsWindowManager wm) {
        mContext = context;
        mWindowManager = wm;
        mAudioFloatPage = new CloudDriveAudioFloatPageViewImp(mContext);
        // Set before the view is attached so that clicks on it already reach this presenter.
        mAudioFloatPage.setPresenter(this);
        // Starts hidden; the page appears only after showFloatPage.
        mAudioFloatPage.asView().setVisibility(View.GONE);
        attachAudioFloatPage();

        FloatUIManager.getInstance().addListener(this);
    }

    private void attachAudioFloatPage() {
        if (mAudioFloatPage != null) {
            // Adds the layer only when the view has no parent, so a second call does not attach
            // the same view twice.
            if (((View)mAudioFloatPage).getParent() == null) {
                mWindowManager.addLayer((View)mAudioFloatPage);
            }
        }
    }

    private void detachAudioFloatPage() {
        if (mAudioFloatPage != null) {
            mAudioFloatPage.hide();
            mWindowManager.removeLayer((View) mAudioFloatPage);
        }
    }

    public void destroyFloatPage() {
        FloatUIManager.getInstance().unregister(this);
        if (mAudioFloatPage != null) {
            mAudioFloatPage.hide();
            detachAudioFloatPage();
        }
    }

    @Override
    public void hideFloatPage() {
        mFloatBallDisplaying = false;
        mAudioFloatPage.hide();
    }

    @Override
    public void onFloatUIStateChanged(boolean uiHidden) {
        if (uiHidden) {
            mAudioFloatPage.hide();
        } else if (mFloatBallDisplaying) {
            mAudioFloatPage.show();
        }
    }

    public void onThemeChanged() {
        mAudioFloatPage.onThemeChanged();
    }

    @Override
    public void showFloatPage(double totalPos, boolean isRelyOnWindow) {
        mFloatBallDisplaying = true;
        mAudioFloatPage.show();
    }

    @Override
    public void updateFloatPage() {
        // The state arrives in a callback, so the view changes when the handler answers rather
        // than when this method returns.
        AudioFlutterHandler.getInstance().getState(audioState -> {
            if (audioState != null) {
                // A duration of zero or less leaves the last shown duration in place, while the
                // position is always written.
                if (audioState.getDuration() > 0) {
                    mAudioFloatPage.setDuration(audioState.getDuration());
                }
                mAudioFloatPage.setCurPos(audioState.getPosition());
                // States 0, 3, 4 and 5 show the paused look, 1 and 6 show loading, and 2 shows
                // playing; any other value leaves the play-state view as it was.
                switch (audioState.getPlayState()) {
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                        mAudioFloatPage.onPause();
                        break;
                    case 1:
                    case 6:
                        mAudioFloatPage.onLoading();
                        break;
                    case 2:
                        mAudioFloatPage.onPlay();
                        break;
                }

            }
        });
    }

    @Override
    public void closeFloatPage() {
        // The handler is told first, then the hide request goes through the dispatcher rather than
        // hiding the view here.
        AudioFlutterHandler.getInstance().onFloatBallClose();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_AUDIO_HIDE_FLOAT_PAGE, 1, true);
    }

    @Override
    public void onClickPlayStateView() {
        AudioFlutterHandler.getInstance().getState(audioState -> {
            if (audioState != null) {
                // play state 2 is playing: toggle to pause, otherwise resume
                if (audioState.getPlayState() == 2) {
                    AudioFlutterHandler.getInstance().pause("floatBall");
                } else {
                    AudioFlutterHandler.getInstance().play("floatBall");
                }
            }
        });
    }

    @Override
    public void showMediaPlayer() {
        AudioFlutterHandler.getInstance().onFloatBallShowPlayer();
        AudioFlutterHandler.Notifier.onShowMediaPlayer();
    }
}
