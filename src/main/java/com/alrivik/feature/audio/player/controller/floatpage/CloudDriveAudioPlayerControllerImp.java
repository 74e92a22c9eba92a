/*
 * Implements the audio player controller as a thin layer over CloudDriveAudioFloatPagePresenter,
 * which it builds from the environment's activity and window manager. Show and update messages are
 * unpacked and forwarded to the presenter, hide and destroy calls pass straight through, and theme
 * and logout notifications are turned into a theme refresh or a hide-page message.
 */
package com.alrivik.feature.audio.player.controller.floatpage;

import android.os.Message;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.player.controller.IAudioPlayerController;
import com.alrivik.feature.audio.player.flutterchannel.AudioFlutterHandler;
import com.alrivik.feature.audio.tts.AudioPlayerParams;
import com.alrivik.ui.base.environment.Environment;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.List;

public class CloudDriveAudioPlayerControllerImp implements IAudioPlayerController {
    private final CloudDriveAudioFloatPagePresenter mFloatPagePresenter;

    public CloudDriveAudioPlayerControllerImp(Environment environment) {
        mFloatPagePresenter = new CloudDriveAudioFloatPagePresenter(environment.getActivity(),
                environment.getWindowManager());
    }

    @Override
    public void playAudio(List<AudioPlayBean> audioPlayBeans, AudioPlayerParams param) {

    }

    @Override
    public void addAudioPlayBeans(List<AudioPlayBean> audioPlayBeans) {

    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public int type() {
        // Reports type 1 to callers that tell controller kinds apart.
        return 1;
    }

    @Override
    public void hidePlayerController() {
        mFloatPagePresenter.hideFloatPage();
    }

    @Override
    public void destroyPlayerController() {
        // The handler and Notifier are told about the teardown before the presenter removes its
        // layer and unsubscribes.
        AudioFlutterHandler.getInstance().onFloatPageDestroy();
        AudioFlutterHandler.Notifier.onFloatPageDestroy();
        mFloatPagePresenter.destroyFloatPage();
    }

    @Override
    public boolean isPlayerControllerShowing() {
        return false;
    }

    @Override
    public void onMessage(int what, Message msg) {

    }

    @Override
    public void showPlayerController(Message msg) {
        Object object = msg.obj;
        // msg.obj must be an Object[] of exactly three items; anything else is ignored without
        // error. The casts below throw if the items are not Boolean, Double and Boolean.
        if (!(object instanceof Object[]) || 3 != ((Object[]) object).length) {
            return;
        }
        Object[] array = (Object[]) object;
        boolean isLive = (Boolean) array[0];
        double totalDuration = (Double) array[1];
        boolean isRelyOnWindow = (Boolean) array[2];
        // For example, obj {false, 120.0, true} with the show message calls showFloatPage(120.0,
        // true) and then refreshes; the update message only refreshes, and other values of what do
        // nothing.
        if (msg.what == MessageDef.MSG_AUDIO_SHOW_FLOAT_PAGE) {
            mFloatPagePresenter.showFloatPage(totalDuration, isRelyOnWindow);
            mFloatPagePresenter.updateFloatPage();
        } else if (msg.what == MessageDef.MSG_AUDIO_UPDATE_FLOAT_PAGE) {
            mFloatPagePresenter.updateFloatPage();
        }
    }

    @Override
    public void onNotification(int nId, Message msg) {
        if (nId == NotificationDef.N_THEME_CHANGE) {
            if (mFloatPagePresenter != null) {
                mFloatPagePresenter.onThemeChanged();
            }
        } else if (nId == NotificationDef.ACCOUNT_LOGOUT_SUCCESS) {
            // Logout hides the page with the same message that closeFloatPage sends.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_AUDIO_HIDE_FLOAT_PAGE, 1, true);
        }
    }
}
