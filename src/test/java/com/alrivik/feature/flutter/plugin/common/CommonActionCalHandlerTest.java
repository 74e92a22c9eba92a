/*
 * Calls CommonActionCalHandler directly, with no engine or channel, and checks the browser's night
 * mode setting after each night action and the answer map of an action that has no type.
 */
package com.alrivik.feature.flutter.plugin.common;

import com.alrivik.model.setting.SettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;

/**
 * The Flutter pages' action channel: the user centre's night switch flips the browser's night mode
 * setting, and an action without a type is answered as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonActionCalHandlerTest {
    /**
     * Setting key that the night action toggles; the test reads it through SettingModel after each
     * call.
     */
    private static final String NIGHT = "setting_night_mode_default_close";

    @Test
    public void nightActionFlipsTheNightModeAndNoTypeFails() {
        CommonActionCalHandler handler = new CommonActionCalHandler();
        // Holds the last answer, whichever of the three Result callbacks fired; error keeps only
        // its code.
        Object[] answer = new Object[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        };
        Map<String, Object> args = new HashMap<>();
        args.put("type", "night");
        handler.onMethodCall(new MethodCall("actionEvent", args), result);
        // Read with default false, so this passes only if the first call stored true; the next
        // read uses default true, so it passes only if false was stored, which shows a flip rather
        // than a fixed value.
        assertEquals(true, SettingModel.getInstance().getBoolean(NIGHT, false));
        handler.onMethodCall(new MethodCall("actionEvent", args), result);
        assertEquals(false, SettingModel.getInstance().getBoolean(NIGHT, true));

        // An empty argument map carries no type, and the answer is expected to be a map whose
        // success entry is the string "0".
        handler.onMethodCall(new MethodCall("actionEvent", new HashMap<String, Object>()), result);
        assertEquals("0", ((Map<?, ?>) answer[0]).get("success"));
    }
}
