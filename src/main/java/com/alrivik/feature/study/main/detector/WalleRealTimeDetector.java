package com.alrivik.feature.study.main.detector;

/**
 * A detector that runs an on-device model (the Walle engine) on the camera's frames as they come; a
 * scan tab names the kind it uses (ScanTabConfig's rect detection).
 */
public abstract class WalleRealTimeDetector {
}
