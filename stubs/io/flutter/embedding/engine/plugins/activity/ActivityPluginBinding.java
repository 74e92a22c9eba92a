// Stand-in for the Flutter engine's ActivityPluginBinding (io.flutter.embedding.engine.plugins.activity):
// hands an ActivityAware plugin the activity that shows the engine's pages.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
