// Stand-in for the Flutter engine's TransparencyMode (io.flutter.embedding.android).
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
