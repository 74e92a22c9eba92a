// Stand-in for the Flutter engine's v1 plugin registry (io.flutter.plugin.common): the registrar a
// v1 plugin's registerWith is handed, whose messenger carries its channels.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
