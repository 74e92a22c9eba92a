package com.aliyun.tongyi.player;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;

/** Hands out the one shared player controller, on the main thread. */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    public interface ControllerAction {
        void run(PlayerController controller);
    }

    public interface MediaControllerAction {
        void run(Player mediaController);
    }

    private final PlayerController controller = new PlayerController();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    PlayerController getController() {
        return controller;
    }

    /** Runs the action with the controller: at once on the main thread, else posted to it. */
    public void runWithController(ControllerAction action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run(controller);
        } else {
            mainHandler.post(() -> action.run(controller));
        }
    }

    /** Runs the action on the main thread with a media3 Player over the shared controller. */
    public void getMediaController(MediaControllerAction action) {
        runWithController(controller -> action.run(new ControllerPlayer(controller)));
    }

    /** The shared controller seen as a media3 Player: its item, play/pause, position and speed. */
    private static class ControllerPlayer extends SimpleBasePlayer {
        private final PlayerController controller;

        ControllerPlayer(PlayerController controller) {
            super(Looper.getMainLooper());
            this.controller = controller;
        }

        @Override
        protected State getState() {
            PlayerController.MediaItem item = controller.getCurrentMediaItem();
            State.Builder state = new State.Builder()
                    .setAvailableCommands(new Commands.Builder().addAll(COMMAND_PLAY_PAUSE, COMMAND_STOP,
                            COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, COMMAND_SET_SPEED_AND_PITCH,
                            COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE).build())
                    .setPlayWhenReady(controller.isPlaying(), PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                    .setPlaybackParameters(new PlaybackParameters(controller.getSpeed()));
            if (item == null) {
                return state.setPlaybackState(STATE_IDLE).build();
            }
            MediaItem mediaItem = new MediaItem.Builder().setMediaId(item.mediaId).build();
            return state.setPlaybackState(STATE_READY)
                    .setPlaylist(Collections.singletonList(new MediaItemData.Builder(item.mediaId)
                            .setMediaItem(mediaItem).build()))
                    .setContentPositionMs(controller::getCurrentPosition)
                    .build();
        }

        @Override
        protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
            if (playWhenReady) {
                controller.resume();
            } else {
                controller.pause();
            }
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleStop() {
            controller.pause();
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
            controller.seekTo(positionMs);
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleSetPlaybackParameters(PlaybackParameters playbackParameters) {
            controller.setSpeed(playbackParameters.speed);
            return Futures.immediateVoidFuture();
        }
    }
}
