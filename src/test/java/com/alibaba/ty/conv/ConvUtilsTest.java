/*
 * Checks that stereo audio is measured from its first channel only, by giving its two channels
 * very different constant samples.
 */
package com.alibaba.ty.conv;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** The level in dB of little-endian 32-bit audio samples. */
public class ConvUtilsTest {

    @Test
    public void twoChannelAudioGivesTheLevelOfItsFirstChannel() {
        ByteBuffer audio = ByteBuffer.allocate(4 * 2 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int frame = 0; frame < 4; frame++) {
            audio.putInt(1000).putInt(7);
        }
        // 60 is 20·log10(1000), the first channel's sample; the 7s of the second channel would not
        // give it.
        assertEquals(60, ConvUtils.getVoiceVolume(audio.array(), 2));
    }
}
