/*
 * Transforms body bytes before parsing; Request treats a null return as a decode error.
 */
package com.uc.minigame.network;

public interface Decoder {
    byte[] decode(byte[] data, int length);
}
