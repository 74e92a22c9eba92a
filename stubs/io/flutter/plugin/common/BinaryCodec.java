// Stand-in for the Flutter engine's BinaryCodec (io.flutter.plugin.common): the bytes as they are.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class BinaryCodec implements MessageCodec<ByteBuffer> {
    public static final BinaryCodec INSTANCE = new BinaryCodec();

    private BinaryCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(ByteBuffer message) {
        return message;
    }

    @Override
    public ByteBuffer decodeMessage(ByteBuffer message) {
        return message;
    }
}
