/*
 * Checks VoiceRecognitionModule and VoiceAutoWakeUpHelper with no speech engine split present:
 * installing fails with ERROR_NOT_INSTALLED, and turning wake-up off still answers and posts
 * N_CHANGE_VOICE_AUTO_WAKE_UP. Every callback records into a list, so the test asserts the exact
 * sequence of calls rather than only that one happened.
 */
package com.alrivik.feature.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrivik.bundle.AbsSplitLoader;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice wake-up: without the speech engine's split the module is its empty implementation
 * (installing reports it missing); turning the wake-up off answers at once and tells the browser
 * that the setting changed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAutoWakeUpTest {

    @Test
    public void turningWakeUpOffIsAnsweredAndNotifiedWithoutTheEngine() {
        VoiceRecognitionModule module = VoiceRecognitionModule.getInstance();
        assertFalse(module.getModule().isEnable());
        // onSuccess records 0, so an unexpected success also shows up as a mismatch against the
        // single expected error code.
        List<Integer> failures = new ArrayList<>();
        module.installModule(new AbsSplitLoader.ResultCallback() {
            @Override
            public void onSuccess() {
                failures.add(0);
            }

            @Override
            public void onFail(int error, String msg) {
                failures.add(error);
            }
        });
        // The failure is expected by the time installModule returns, since no looper is idled
        // before this check.
        assertEquals(List.of(AbsSplitLoader.ERROR_NOT_INSTALLED), failures);

        List<Integer> notified = new ArrayList<>();
        // The observer records only the notification id; it is unregistered after the idle, so the
        // singleton NotificationCenter keeps no reference past this test.
        INotify observer = (id, message) -> notified.add(id);
        NotificationCenter.getInstance().register(observer, NotificationDef.N_CHANGE_VOICE_AUTO_WAKE_UP);
        List<Boolean> answers = new ArrayList<>();
        VoiceAutoWakeUpHelper.getInstance().enableAutoWakeUp(RuntimeEnvironment.getApplication(), false, answers::add);
        // Idling the main looper lets anything posted, such as the answer and the notification,
        // arrive before the lists are compared.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationCenter.getInstance().unregisterAll(observer);
        assertEquals(List.of(true), answers);
        assertEquals(List.of(NotificationDef.N_CHANGE_VOICE_AUTO_WAKE_UP), notified);
    }
}
