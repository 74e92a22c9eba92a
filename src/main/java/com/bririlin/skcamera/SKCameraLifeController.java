package com.bririlin.skcamera;

/**
 * Drives the camera's life cycle for the components of an SKComponentManager.
 */
public class SKCameraLifeController {
}
