// Stand-in for the Flutter engine's PlatformPlugin (io.flutter.plugin.platform): the platform calls of
// the pages (system chrome, clipboard ...) for an activity; the stand-in engine's pages send none.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private final Activity activity;
    private final PlatformChannel platformChannel;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
    }

    public void destroy() {
    }
}
