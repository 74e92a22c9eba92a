package com.aliyun.tongyi.player;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.tongyi.kit.utils.EventMessage;
import com.aliyun.tongyi.player.api.IFloatingViewService;
import com.aliyun.tongyi.player.api.IPlayerService;
import com.aliyun.tongyi.player.api.PlayInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The player service: starts and pauses the shared player (PlayerManager's controller). Each
 * change goes out as a "playerStatus" EventMessage with the content id, which the play buttons
 * follow.
 */
@Route(path = "/player/service")
public class PlayerService implements IPlayerService {

    private final PlayerController controller = PlayerManager.getInstance().getController();

    private final IFloatingViewService floatView = new FloatingViewService();

    @Override
    public void init(Context context) {
    }

    @Override
    public IFloatingViewService getFloatViewService() {
        return floatView;
    }

    @Override
    public synchronized void play(Context context, PlayInfo info) {
        if (info == null) {
            return;
        }
        controller.play(info);
        post("playing");
    }

    @Override
    public synchronized void pause(Context context) {
        if (controller.isPlaying()) {
            controller.pause();
            post("paused");
        }
    }

    @Override
    public synchronized void otherMediaPlayed(boolean byForeground) {
        if (controller.isPlaying()) {
            controller.pause();
            post("interrupted");
        }
    }

    private void post(String status) {
        EventMessage message = new EventMessage("playerStatus");
        PlayerController.MediaItem item = controller.getCurrentMediaItem();
        message.contentId = item != null ? item.mediaId : null;
        message.status = status;
        EventBus.getDefault().post(message);
    }
}
