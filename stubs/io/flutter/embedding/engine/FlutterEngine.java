// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine): a host program that this
// build does not hold. It has no renderer and runs no Dart; its DartExecutor carries the method channels'
// messages (see DartExecutor), and the plugins added to it are attached with their binding.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    /** Attaches a plugin to this engine, once per plugin class, as the engine's plugin registry does. */
    public void addPlugin(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, this, dartExecutor));
    }

    /** Detaches every plugin; the engine is not used afterwards. */
    public void destroy() {
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, this, dartExecutor));
        }
        plugins.clear();
    }
}
