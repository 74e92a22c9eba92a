package com.alrivik.feature.flutter;

import android.util.Log;

/**
 * The app's side of the Flutter pages' event channel: native code sends a named event with its
 * data (JSON text) to the Flutter pages that listen on their notification channel (NotificationHandler).
 */
public class FlutterManager {
    private static final String TAG = "FlutterManager";
    private static final FlutterManager INSTANCE = new FlutterManager();

    public static FlutterManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, String data) {
        // the pages' channel is called on the main thread, as the JS API's events are (FlutterJsApiAdapter)
        com.ucweb.common.util.thread.ThreadManager.runOnUiThread(
                () -> com.bririlin.flutter.method.NotificationHandler.getInstance().sendEvent(event, data));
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
     * database's binary channel, the files, content, compression, request and dev channels, the group
     * chat's and the cloud drive tool's channels) once,
     * before its first page.
     */
    private synchronized void registerChannels() {
        io.flutter.embedding.engine.FlutterEngine engine = com.idlefish.flutterboost.FlutterBoost.instance().getEngine();
        if (engine != null && engine != mChannelsEngine) {
            mChannelsEngine = engine;
            FlutterInitTask.getInstance().registerMethodChannels(engine.getDartExecutor());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.db.DBPlugin());
            // the app's other plugins (no plugin registrant in this version names them)
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.filemanager.FileManagerPlugin());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.files.FileProviderPlugin());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.files.FileScannerPlugin());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.contentprovider.ContentProviderPlugin());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.compress.CompressPlugin());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.mtop.MTopPlugin());
            engine.addPlugin(new com.alrivik.feature.flutter.plugin.dev.FlutterDevPlugin());
            // the host's side of the thumbnail plugin (its settings and adapter) is set before the plugin comes
            com.alrivik.feature.flutter.image.BassImageAdapter.initConfig();
            engine.addPlugin(new com.elmeza.image.BassImagePlugin()); // the pages' thumbnails and bass_file:// images
            engine.addPlugin(new com.efs.tracing.dart.plugins.TracingDartPlugin()); // the pages' Dart traces
            engine.addPlugin(new com.elmeza.group.GroupPlugin());
            engine.addPlugin(new com.alrivik.feature.clouddrive.gallery.CloudDriveToolPlugin());
            engine.addPlugin(new com.bririlin.warmer.WarmerPlugin());
        }
    }

    /** Lets the page of a wrapper go once its window has gone. */
    public void releaseFlutterViewWrapper(NewFlutterViewWrapper wrapper) {
        if (wrapper != null) {
            wrapper.onDestroy();
        }
    }
}
