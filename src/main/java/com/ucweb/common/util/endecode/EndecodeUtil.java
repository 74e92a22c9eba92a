package com.ucweb.common.util.endecode;

import android.util.Base64;

/**
 * Base64 through Android's coder (the flags are android.util.Base64's) and a check that bytes are
 * well-formed UTF-8.
 */
public final class EndecodeUtil {
    private EndecodeUtil() {
    }

    public static String base64Encode(byte[] data, int flags) {
        return data == null ? null : Base64.encodeToString(data, flags);
    }

    /** The decoded bytes, or null when the text is null or not Base64. */
    public static byte[] base64Decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether the bytes are a well-formed UTF-8 sequence (no overlong forms, no surrogates). */
    public static boolean isUTF8(byte[] data) {
        if (data == null) {
            return false;
        }
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xFF;
            int follow;
            int min;
            if (b < 0x80) {
                i++;
                continue;
            } else if ((b & 0xE0) == 0xC0) {
                follow = 1;
                min = 0x80;
                b &= 0x1F;
            } else if ((b & 0xF0) == 0xE0) {
                follow = 2;
                min = 0x800;
                b &= 0x0F;
            } else if ((b & 0xF8) == 0xF0) {
                follow = 3;
                min = 0x10000;
                b &= 0x07;
            } else {
                return false;
            }
            if (i + follow >= data.length) {
                return false;
            }
            int cp = b;
            for (int k = 1; k <= follow; k++) {
                int c = data[i + k] & 0xFF;
                if ((c & 0xC0) != 0x80) {
                    return false;
                }
                cp = (cp << 6) | (c & 0x3F);
            }
            if (cp < min || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) {
                return false;
            }
            i += follow + 1;
        }
        return true;
    }
}
