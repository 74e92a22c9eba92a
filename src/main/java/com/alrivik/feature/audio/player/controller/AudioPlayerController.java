package com.alrivik.feature.audio.player.controller;

import android.os.Message;
import android.util.SparseArray;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.audio.player.controller.floatpage.CloudDriveAudioPlayerControllerImp;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;

/**
 * The audio player's native side: MSG_AUDIO_CREATE plays the piece on the app's player
 * (AudioManager), MSG_AUDIO_STOP stops it; the float page messages go to the player controls whose
 * type their arg1 names (1: the cloud drive's float page), made on their first message; a control
 * panel asked closed (MSG_AUDIO_CLOSE_FLOATPANEL) hides every one. Notifications go to every control.
 */
public class AudioPlayerController extends AbstractController {
    private final SparseArray<IAudioPlayerController> controllers = new SparseArray<>();

    private IAudioPlayerController controllerOf(int type) {
        IAudioPlayerController controller = controllers.get(type);
        if (controller == null && type == 1) {
            controller = new CloudDriveAudioPlayerControllerImp(getEnv());
            controllers.put(type, controller);
        }
        return controller;
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_AUDIO_CREATE) {
            if (msg.obj instanceof AudioPlayBean) {
                AudioManager.getInstance().play((AudioPlayBean) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_AUDIO_STOP) {
            AudioManager.getInstance().destroy();
        } else if (msgId == MessageDef.MSG_AUDIO_CLOSE_FLOATPANEL) {
            for (int i = 0; i < controllers.size(); i++) {
                controllers.valueAt(i).hidePlayerController();
            }
        } else {
            IAudioPlayerController controller = controllerOf(msg.arg1);
            if (controller == null) {
                return;
            }
            if (msgId == MessageDef.MSG_AUDIO_SHOW_FLOAT_PAGE || msgId == MessageDef.MSG_AUDIO_UPDATE_FLOAT_PAGE) {
                controller.showPlayerController(msg);
            } else if (msgId == MessageDef.MSG_AUDIO_HIDE_FLOAT_PAGE) {
                // obj: whether the page goes for good (destroy) or only hides
                if (Boolean.TRUE.equals(msg.obj)) {
                    controller.destroyPlayerController();
                    controllers.remove(msg.arg1);
                } else {
                    controller.hidePlayerController();
                }
            } else {
                controller.onMessage(msgId, msg);
            }
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.valueAt(i).onNotification(notificationId, msg);
        }
    }
}
