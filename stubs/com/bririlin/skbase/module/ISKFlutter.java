// Stand-in for the camera SDK's (skbase) Flutter module, ISKFlutter: the channels it adds to the
// Flutter pages' messenger and the pages' time-to-interactive it is told of and the
// placeholder view it makes for a page. The SDK's Flutter module is
// not shipped here: SKModule hands out its stand-in, CameraFlutterModule (the camera assets' channel only).
package com.bririlin.skbase.module;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

public interface ISKFlutter {
    void registerHandler(BinaryMessenger messenger);

    void onFlutterTTI();

    /** The module's placeholder view shown over a Flutter page of that data source until the page draws. */
    Object getFlutterStubView(String dataSource, Context context);

    /** The module's own link for a page of its (page is biz_module), replacing the given one; null keeps it. */
    String interceptUpdateDeeplink(String page, String deeplink);
}
