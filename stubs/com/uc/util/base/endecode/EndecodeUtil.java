// Stand-in for the utility SDK's encoding helpers (com.uc.util.base.endecode), handing on to the
// app's own com.ucweb.common.util.endecode.EndecodeUtil (Base64 through Android's coder).
package com.uc.util.base.endecode;

public final class EndecodeUtil {
    private EndecodeUtil() {
    }

    /** The bytes a Base64 text stands for; null for null or text that is no Base64. */
    public static byte[] base64Decode(String text) {
        return com.ucweb.common.util.endecode.EndecodeUtil.base64Decode(text);
    }
}
