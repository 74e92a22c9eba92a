// Stand-in for the Flutter engine's ActivityAware (io.flutter.embedding.engine.plugins.activity): a plugin
// that is told when the engine's pages are shown in an activity and when they leave it.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
