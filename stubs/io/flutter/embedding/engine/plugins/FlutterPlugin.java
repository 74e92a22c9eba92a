// Stand-in for the Flutter engine's FlutterPlugin (io.flutter.embedding.engine.plugins): a plugin is
// attached to an engine with a binding that hands it the application context, the messenger, the engine's
// texture and platform view registries and the names of the pages' bundled assets.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;
        private final BinaryMessenger binaryMessenger;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine, BinaryMessenger binaryMessenger) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
            this.binaryMessenger = binaryMessenger;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public io.flutter.view.TextureRegistry getTextureRegistry() {
            return flutterEngine == null ? null : flutterEngine.getRenderer();
        }

        public io.flutter.plugin.platform.PlatformViewRegistry getPlatformViewRegistry() {
            return flutterEngine == null ? null : flutterEngine.getPlatformViewRegistry();
        }

        public FlutterAssets getFlutterAssets() {
            return FlutterAssets.BUNDLED;
        }
    }

    /** Where a page's asset lies among the app's assets: under flutter_assets, a package's under packages/NAME. */
    interface FlutterAssets {
        FlutterAssets BUNDLED = new FlutterAssets() {
        };

        default String getAssetFilePathByName(String assetFileName) {
            return "flutter_assets/" + assetFileName;
        }

        default String getAssetFilePathByName(String assetFileName, String packageName) {
            return getAssetFilePathByName("packages/" + packageName + "/" + assetFileName);
        }
    }
}
