// Stand-in for the Flutter engine's v1 plugin registry (io.flutter.plugin.common): the registrar a
// v1 plugin's registerWith is handed, whose messenger carries its channels, and the listeners of the
// activity's events that a plugin may add.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.FlutterView;
import io.flutter.view.TextureRegistry;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    <T> T valuePublishedByPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        Context activeContext();

        BinaryMessenger messenger();

        TextureRegistry textures();

        PlatformViewRegistry platformViewRegistry();

        FlutterView view();

        String lookupKeyForAsset(String asset);

        String lookupKeyForAsset(String asset, String packageName);

        Registrar publish(Object value);

        Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener);

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addNewIntentListener(NewIntentListener listener);

        Registrar addUserLeaveHintListener(UserLeaveHintListener listener);

        Registrar addViewDestroyListener(ViewDestroyListener listener);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }

    interface UserLeaveHintListener {
        void onUserLeaveHint();
    }

    interface ViewDestroyListener {
        boolean onViewDestroy(FlutterView view);
    }
}
