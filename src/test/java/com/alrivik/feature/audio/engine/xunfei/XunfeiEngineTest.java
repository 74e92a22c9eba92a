/*
 * Registers a listener that records only play-bean changes, plays a novel read-aloud bean through
 * the AudioManager singleton, and after idling the main looper checks a single bean change, the
 * player's current bean and the init-failure toast. The singleton is torn down in finally.
 */
package com.alrivik.feature.audio.engine.xunfei;

import android.app.Application;
import android.os.Looper;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.AudioStateInfo;
import com.alrivik.feature.audio.engine.xunfei.sdk.SpeechSynthesizer;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.audio.player.OnAudioPlayListener;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.BaseLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Xunfei read-aloud engine: a novel piece of text played on the app's audio player goes to
 * the engine, which (its native library not configured here) tells that it could not start.
 */
@RunWith(RobolectricTestRunner.class)
public class XunfeiEngineTest {

    @Test
    public void novelTextPieceGoesToTheEngine() {
        List<AudioPlayBean> changed = new ArrayList<>();
        // Only onPlayBeanChange records anything; the other callbacks are left empty.
        OnAudioPlayListener listener = new OnAudioPlayListener() {
            @Override
            public void onStateChanged(AudioStateInfo stateInfo, int state) {
            }

            @Override
            public void onAudioPlayerDestroy() {
            }

            @Override
            public void onProgressChanged(AudioStateInfo stateInfo, int duration, int curPos) {
            }

            @Override
            public void onError(String msg, int what, int extra) {
            }

            @Override
            public void onSpeedChanged(AudioStateInfo stateInfo, float speed) {
            }

            @Override
            public void onPlayBeanChange(AudioPlayBean oldPlayBean, AudioPlayBean newPlayBean, int playMode) {
                changed.add(newPlayBean);
            }
        };
        AudioPlayBean bean = new AudioPlayBean();
        // The novel TTS reader type is what the test relies on to send the bean to this engine.
        bean.setReaderType(AudioPlayBean.READER_TYPE_NOVEL_TTS);
        bean.setSubTitle("第一章 山中");
        AudioManager.getInstance().addOnAudioPlayListener(listener);
        try {
            AudioManager.getInstance().play(bean);
            // Runs the work the play call posts, including the bean change and the toast.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, changed.size());
            // assertSame proves the listener and the player's state hold the very bean passed to
            // play, not a copy.
            assertSame(bean, changed.get(0));
            assertSame(bean, AudioManager.getInstance().getStateInfo().getPlayBean());
            // Compares with the string resource, so the check follows the resource's text.
            assertEquals(RuntimeEnvironment.getApplication().getString(com.bririlin.browser.R.string.tts_init_fail_toast),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            // Destroys the player even when an assert fails, and only then removes the listener.
            AudioManager.getInstance().destroy();
            AudioManager.getInstance().removeOnAudioPlayListener(listener);
        }
    }
}
