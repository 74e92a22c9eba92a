// Stand-in for the Flutter engine's FlutterUiDisplayListener (io.flutter.embedding.engine.renderer): told
// when the page's first frame shows and when it no longer does.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
