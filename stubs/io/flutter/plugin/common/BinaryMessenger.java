// Stand-in for the Flutter engine's BinaryMessenger (io.flutter.plugin.common): the Flutter engine is a
// host program that this build does not hold; messages between the app's Java side and the pages travel
// through an implementation of this interface (the stand-in engine's DartExecutor).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
