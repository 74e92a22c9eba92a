package com.ali.uc.upipe.framework;

/**
 * Stand-in for the UPipe native SDK's callback type of the same name: its native library, which
 * calls it back, is not here, so nothing is ever called on it.
 */
public interface PacketCallback {
}
