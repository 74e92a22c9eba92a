/*
 * Turns a byte array into bytes, given an int version.
 */
package com.uc.miniprogram.network;

public interface Decoder {
    public byte[] decode(byte[] src, int version);
}
