// Stand-in for the Flutter engine's RenderMode (io.flutter.embedding.android): how a Flutter view would
// draw (the engine, a host program, is not in this build).
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
