package com.MelvaLor.Apollo.util;

/** Stand-in for the Apollo media SDK's Base64 codec: hands on to Android's, with the same flags. */
public class Base64 {
    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
