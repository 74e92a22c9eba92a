/*
 * Binds PasswordBoxMethodCallHandler to its channel on a bare FlutterEngine and calls it from the
 * Dart side, checking SaveFormSwitcher after each value sent. "0" and "yes" turn the manual switch
 * off, and "true" and "1" turn it on.
 */
package com.alrivik.feature.flutter.plugin.passwordbox;

import com.alrivik.feature.saveform.SaveFormSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The password box page's channel: its manual save switch is turned on only by "1" or "true", and
 * the page reads back what was set.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordBoxMethodCallHandlerTest {

    /**
     * Returns the answer without any looper wait, so it only sees replies given during
     * invokeMethod; an unanswered call returns null.
     */
    private static Object call(FlutterEngine engine, String method, Map<String, Object> args) {
        Object[] answer = new Object[1];
        new MethodChannel(engine.getDartExecutor().getDartSide(), PasswordBoxMethodCallHandler.METHOD_CHANNEL)
                .invokeMethod(method, args, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = errorCode;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                    }
                });
        return answer[0];
    }

    @Test
    public void theManualSaveSwitchFollowsThePage() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The handler is set on the executor while calls go through getDartSide, the other end of
        // the same messenger, so the page's calls reach it.
        new MethodChannel(engine.getDartExecutor(), PasswordBoxMethodCallHandler.METHOD_CHANNEL)
                .setMethodCallHandler(new PasswordBoxMethodCallHandler());
        Map<String, Object> args = new HashMap<>();
        args.put("value", "0");
        // true is the answer to the change call, not the switch state; the check call after it
        // reads the state.
        assertEquals(true, call(engine, "changeSaveFormManualEnable", args));
        assertEquals(false, call(engine, "checkSaveFormManualEnable", new HashMap<>()));
        // With manual save off, isEnabled is also false here; the final "1" case shows it true
        // again.
        assertFalse(SaveFormSwitcher.isEnabled());
        args.put("value", "true");
        call(engine, "changeSaveFormManualEnable", args);
        assertEquals(true, call(engine, "checkSaveFormManualEnable", new HashMap<>()));
        // The switch was on after "true", so an unrecognised value like "yes" turns it off rather
        // than leaving it as it was.
        args.put("value", "yes");
        call(engine, "changeSaveFormManualEnable", args);
        assertFalse(SaveFormSwitcher.isManualEnable());
        args.put("value", "1");
        call(engine, "changeSaveFormManualEnable", args);
        assertTrue(SaveFormSwitcher.isEnabled());
    }
}
