// Stand-in for the camera SDK's (skbase) Flutter module, ISKFlutter: the channels it adds to the
// Flutter pages' messenger and the pages' time-to-interactive it is told of. The SDK's Flutter module is
// not shipped here, so SKModule has none (getFlutter() answers null).
package com.bririlin.skbase.module;

import io.flutter.plugin.common.BinaryMessenger;

public interface ISKFlutter {
    void registerHandler(BinaryMessenger messenger);

    void onFlutterTTI();
}
