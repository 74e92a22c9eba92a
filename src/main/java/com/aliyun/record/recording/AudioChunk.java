/*
 * Holds 16-bit PCM audio as either a byte array or a short array and converts between the two in
 * little-endian order, so a chunk can be read in either form. AbstractAudioChunk gives both forms
 * maxAmplitude, computed from the short view.
 */
package com.aliyun.record.recording;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface AudioChunk {

    byte[] toBytes();

    short[] toShorts();

    double maxAmplitude();

    class Bytes extends AbstractAudioChunk {

        private final byte[] bytes;

        Bytes(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public byte[] toBytes() {
            return bytes;
        }

        @Override
        public short[] toShorts() {
            // An odd trailing byte is dropped, so 5 bytes give 2 shorts.
            final short[] shorts = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(shorts);
            return shorts;
        }

    }

    class Shorts extends AbstractAudioChunk {

        private final short[] shorts;

        Shorts(short[] shorts) {
            this.shorts = shorts;
        }

        @Override
        public byte[] toBytes() {
            final byte[] bytes = new byte[shorts.length * 2];
            for (int i = 0; i < shorts.length; i++) {
                // The low byte comes first, so 0x1234 becomes 0x34 then 0x12.
                bytes[i * 2] = (byte) (shorts[i] & 0xff);
                bytes[i * 2 + 1] = (byte) ((shorts[i] & 0xff00) >> 8);
            }
            return bytes;
        }

        @Override
        public short[] toShorts() {
            return shorts;
        }

    }

    abstract class AbstractAudioChunk implements AudioChunk {

        private static final double REFERENCE = 0.6;

        @Override
        public double maxAmplitude() {
            // Starting at 0 means only positive samples count, so a silent or all-negative chunk
            // returns 0.
            short max = 0;
            final short[] shorts = toShorts();
            for (short sh : shorts) {
                if (sh > max) {
                    max = sh;
                }
            }
            if (max > 0) {
                // For example, a peak of 6 gives 6 / 0.6 = 10, log10 gives 1, and the result is
                // 20.
                return Math.abs(20 * Math.log10(max / REFERENCE));
            } else {
                return 0;
            }
        }
    }
}
