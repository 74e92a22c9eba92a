/*
 * Turns bytes into hex text, two lower-case digits per byte, high nibble first.
 */
package com.uc.anticheat.drc.utils.codec;

/**
 * Hexadecimal text of bytes, two lower-case digits a byte.
 */
public class Hex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask removes sign extension: byte 0xf3 shifts to -1, masks to 15, giving 'f'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
