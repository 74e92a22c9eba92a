package com.alrivik.feature.flutter.extra;

/** A placeholder view the camera module makes to show over a Flutter page until the page draws. */
public interface IFlutterStubView {
}
