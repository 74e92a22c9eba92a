// Stand-in for the Flutter engine's FlutterView (io.flutter.embedding.android). The engine that would
// render the Dart pages into it is a host program this build does not hold: the view is attached to the
// stand-in engine and detached as the page's life asks, and draws nothing; no frame is ever rendered, so
// its first-frame listeners are kept but never called.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class FlutterView extends FrameLayout {
    private FlutterEngine attachedEngine;
    private final List<FlutterUiDisplayListener> firstFrameListeners = new ArrayList<>();

    public FlutterView(Context context) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        attachedEngine = engine;
    }

    public void detachFromFlutterEngine() {
        attachedEngine = null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return attachedEngine;
    }

    public boolean isAttachedToFlutterEngine() {
        return attachedEngine != null;
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.add(listener);
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.remove(listener);
    }
}
