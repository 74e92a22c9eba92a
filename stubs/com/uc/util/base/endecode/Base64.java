package com.uc.util.base.endecode;

/** Stand-in for the UC utility SDK's Base64: decoding over Android's (standard alphabet; null for bad input). */
public class Base64 {
    public static byte[] decode(byte[] input) {
        try {
            return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
