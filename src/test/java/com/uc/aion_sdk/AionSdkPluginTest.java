/*
 * Attaches AionSdkPlugin to a fresh FlutterEngine, then acts as the Dart side. It invokes
 * ADD_RUNNING_VERSION on the aion_sdk/aion_channel method channel with a bizName and a version.
 * The Result callback stores which of its three outcomes arrived. Once the main looper is idled,
 * RunningBundleVersionManager must return that version for the bizName.
 */
package com.uc.aion_sdk;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Flutter page tells aion_sdk which bundle version it runs: the version is recorded and the page's
 * call is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class AionSdkPluginTest {

    @Test
    public void aPageRecordsItsRunningVersionAndIsAnswered() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        new AionSdkPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                RuntimeEnvironment.getApplication(), engine, engine.getDartExecutor()));
        Map<String, Object> args = new HashMap<>();
        args.put("bizName", "b1");
        args.put("version", "1.2.0");
        // A one-slot array lets the anonymous Result record the outcome. The error path stores its
        // code, so a failure shows up in the assertion message.
        String[] answer = new String[1];
        new MethodChannel(engine.getDartExecutor().getDartSide(), "aion_sdk/aion_channel").invokeMethod("ADD_RUNNING_VERSION", args,
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = "success";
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
        // Idling the main looper runs the queued channel reply, so the Result fires before the
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", answer[0]);
        assertEquals("1.2.0", RunningBundleVersionManager.getInstance().getRunningVersion("b1"));
    }
}
