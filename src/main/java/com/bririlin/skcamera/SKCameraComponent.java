package com.bririlin.skcamera;

/**
 * A component that the camera page adds to its camera (SKComponentManager keeps their classes).
 */
public interface SKCameraComponent {
}
