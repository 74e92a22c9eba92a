// Stand-in for the Flutter engine's PlatformViewRegistry (io.flutter.plugin.platform): the view factories
// that plugins register under the view type a page asks for.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
