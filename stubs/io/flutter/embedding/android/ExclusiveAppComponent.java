// Stand-in for the Flutter engine's ExclusiveAppComponent (io.flutter.embedding.android): the component
// (activity) that holds the engine.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
