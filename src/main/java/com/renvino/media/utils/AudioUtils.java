/*
 * Measures loudness of 16-bit little-endian PCM as ten times log10 of one plus the mean sample
 * magnitude.
 */
package com.renvino.media.utils;

public class AudioUtils {
    public static double calculateVolume(byte[] audioData) {
        double sum = 0;
        for (int i = 0; i < audioData.length; i = i + 2) {
            // 将两个byte转为一个有符号的short
            int v1 = audioData[i] & 0xff;
            int v2 = audioData[i + 1] & 0xff;
            int temp = v1 + (v2 << 8);
            // Negative samples fold to 0xffff minus the value, so -1 gives 0; a mean of 9 returns
            // 10.
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }

            sum += Math.abs(temp);
        }
        double amplitude = sum / (audioData.length / 2.0);
        return Math.log10(1 + amplitude) * 10;
    }
}
