// Stand-in for the Flutter engine's PlatformChannel (io.flutter.embedding.engine.systemchannels): the
// engine's "flutter/platform" channel over its messenger.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public class PlatformChannel {
    public static final String CHANNEL = "flutter/platform";
    public final MethodChannel channel;

    public PlatformChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, CHANNEL);
    }
}
