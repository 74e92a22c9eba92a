/*
 * Feeds EndecodeUtil.isUTF8 one valid UTF-8 array, then GBK bytes and three malformed sequences,
 * and expects only the first to pass.
 */
package com.ucweb.common.util.endecode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** UTF-8 is told from GBK and from broken sequences (the MIME parser's charset choice rests on it). */
@RunWith(RobolectricTestRunner.class)
public class EndecodeUtilTest {

    @Test
    public void utf8IsToldFromGbkOverlongAndCutSequences() {
        assertTrue(EndecodeUtil.isUTF8("abc 中文 😀".getBytes(StandardCharsets.UTF_8)));
        assertFalse(EndecodeUtil.isUTF8("中文".getBytes(Charset.forName("GBK"))));
        // Under the UTF-8 standard a 0xC0 lead byte can only start an overlong form, so it fails
        // even with a continuation byte after it.
        assertFalse(EndecodeUtil.isUTF8(new byte[]{(byte) 0xC0, (byte) 0xAF}));
        // 0xE4 opens a three-byte sequence, but only one continuation byte follows before the
        // array ends.
        assertFalse(EndecodeUtil.isUTF8(new byte[]{'a', (byte) 0xE4, (byte) 0xB8}));
        assertFalse(EndecodeUtil.isUTF8(new byte[]{(byte) 0xED, (byte) 0xA0, (byte) 0x80}));
    }
}
