// Stand-in for FlutterBoost (com.idlefish.flutterboost), the page stack library over the Flutter engine,
// which no registry here serves: one shared engine (the stand-in io.flutter engine, made on first ask
// with the application's context) and its plugin, which keeps the open page containers.
package com.idlefish.flutterboost;

import android.content.Context;

import com.ucweb.common.util.ContextManager;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final FlutterBoostPlugin plugin = new FlutterBoostPlugin();
    private FlutterEngine engine;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public FlutterBoostPlugin getPlugin() {
        return plugin;
    }

    public synchronized FlutterEngine getEngine() {
        if (engine == null) {
            Context context = ContextManager.getApplicationContext();
            if (context == null) {
                return null;
            }
            engine = new FlutterEngine(context);
        }
        return engine;
    }
}
