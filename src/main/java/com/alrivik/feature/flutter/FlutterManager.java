package com.alrivik.feature.flutter;

import android.util.Log;

/**
 * The app's side of the Flutter pages' event channel: native code sends a named event with its
 * data (JSON text) to the Flutter pages that listen. This build runs no Flutter engine, so no
 * Flutter page is open to hear an event: each one is logged and goes no further.
 */
public class FlutterManager {
    private static final String TAG = "FlutterManager";
    private static final FlutterManager INSTANCE = new FlutterManager();

    public static FlutterManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, String data) {
        Log.i(TAG, "no Flutter page to hear " + event);
    }

    /** Calls a method of the Flutter pages' method channel with its arguments (JSON text); with no engine it is logged only. */
    public void invokeMethod(String method, String arguments) {
        Log.i(TAG, "no Flutter page to take " + method);
    }

    /**
     * Makes the view of a Flutter page of the url for the activity (its FlutterAppActivity or a window of
     * its own); the page's close goes to containerAction.
     */
    public NewFlutterViewWrapper createFlutterViewWrapper(androidx.appcompat.app.AppCompatActivity activity, String url,
            com.bririlin.flutter.NewFlutterImp.IContainerAction containerAction, boolean contain) {
        registerChannels();
        return new NewFlutterViewWrapper(activity, url, containerAction);
    }

    private io.flutter.embedding.engine.FlutterEngine mChannelsEngine;

    /**
     * The pages' shared engine gets the app's method channels (FlutterInitTask) and plugins (the album
     * database's binary channel) once, before its first page.
     */
    private synchronized void registerChannels() {
        io.flutter.embedding.engine.FlutterEngine engine = com.idlefish.flutterboost.FlutterBoost.instance().getEngine();
        if (engine != null && engine != mChannelsEngine) {
            mChannelsEngine = engine;
            FlutterInitTask.getInstance().registerMethodChannels(engine.getDartExecutor());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.db.DBPlugin());
        }
    }

    /** Lets the page of a wrapper go once its window has gone. */
    public void releaseFlutterViewWrapper(NewFlutterViewWrapper wrapper) {
        if (wrapper != null) {
            wrapper.onDestroy();
        }
    }
}
