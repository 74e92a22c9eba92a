// Stand-in for the Flutter engine's PlatformView (io.flutter.plugin.platform): an Android view that a
// Flutter page embeds; the engine (a host program this build does not hold) asks its factory for it.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
