package com.alrivik.feature.solvirex.view.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A card's player that preloaded its episode and is asked to play from a position before the
 * episode is ready starts it there once it is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class QkVFVideoPlayerTest {

    @Test
    public void aSeekPlayBeforeThePreloadIsReadyStartsAtItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QkVFVideoPlayer player = new QkVFVideoPlayer(activity);
        player.setUrl("https://video.example/s42/3.mp4");
        player.preload(0);
        player.seekPlay(30000);

        // The player holds the wrapper's frame, which holds the system video view.
        VideoView videoView = (VideoView) ((ViewGroup) player.getChildAt(0)).getChildAt(0);
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, videoView.getCurrentPosition());
    }
}
