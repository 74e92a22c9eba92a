/*
 * Estimates the loudness in decibels of a buffer of 16-bit little-endian PCM. computeDecibels
 * turns the bytes into samples, takes the RMS of every fourth sample and then maps that amplitude
 * with 20·log10(amplitude / maxAmplitude) + minDb. Any of these static methods can be taken over
 * by the $surgeonFlag hook.
 */
package com.alrivik.feature.livechat.base;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AudioUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(493814287);
    }

    public static short[] bytesToShorts(byte[] bytes, int length) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (short[]) surgeon.surgeon$dispatch("1", new Object[]{bytes, length});
        }
        // An odd trailing byte is ignored; for example, length 5 gives 2 samples. length must not
        // exceed bytes.length.
        int sampleCount = length / 2; // 16bit PCM，每个采样2字节
        short[] samples = new short[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            // The low byte is masked so it is not sign-extended, while the high byte keeps the
            // sign. So 0x34, 0x12 gives 4660, and 0xFF, 0xFF gives -1.
            samples[i] = (short) ((bytes[i * 2 + 1] << 8) | (bytes[i * 2] & 0xFF));
        }
        return samples;
    }

    public static double amplitudeToDecibels(double amplitude, double maxAmplitude, double minDb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Double) surgeon.surgeon$dispatch("3", new Object[]{amplitude, maxAmplitude, minDb});
        }
        // Clamping to 1 keeps log10 away from zero, which would give negative infinity. Silence
        // therefore yields 20·log10(1 / maxAmplitude) + minDb.
        if (amplitude < 1) {
            amplitude = 1;
        }
        // For example, an rms of 3276.7 against a maxAmplitude of 32767 gives a ratio of 0.1, so
        // the result is minDb - 20.
        double ratio = amplitude / maxAmplitude;
        return 20 * Math.log10(ratio) + minDb;
    }

    public static double calculateRms(short[] samples, int length) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Double) surgeon.surgeon$dispatch("2", new Object[]{samples, length});
        }
        // Empty input returns 0, which amplitudeToDecibels then raises to 1.
        if (length == 0 || samples.length == 0) {
            return 0;
        }
        double sum = 0;
        // Rounding up matches the indices that are visited. For example, length 10 reads 0, 4 and
        // 8, and count is (10+3)/4 = 3.
        int count = (length + 3) / 4; // 每4个采样取一个参与计算
        for (int i = 0; i < length; i += 4) {
            // The product of two shorts is computed as an int and is at most 32768², which fits.
            // The running sum is a double.
            sum += samples[i] * samples[i];
        }
        return Math.sqrt(sum / count);
    }

    public static double computeDecibels(byte[] data, int length, double maxAmplitude, double minDb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Double) surgeon.surgeon$dispatch("4", new Object[]{data, length, maxAmplitude, minDb});
        }
        // 转换缓冲区为短整型数组（16bit PCM）
        short[] samples = bytesToShorts(data, length);

        // 计算该缓冲区的 RMS 振幅
        double rms = calculateRms(samples, samples.length);

        // 将振幅转换为分贝（dB）
        return amplitudeToDecibels(rms, maxAmplitude, minDb);
    }
}
