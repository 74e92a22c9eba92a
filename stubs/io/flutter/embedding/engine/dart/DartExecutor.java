// Stand-in for the Flutter engine's DartExecutor (io.flutter.embedding.engine.dart). No Dart runs here
// (the engine is a host program this build does not hold), so the executor joins the app's Java side to
// the other end of the channels, the page's side (getDartSide()), in this process: a message the app
// sends goes to the handler the page side set for its channel, and a message sent from the page side goes
// to the handler the app set; each runs on the calling thread, its answer to the sender's reply. A channel
// with no handler at the other end answers nothing (null), as a page that does not listen.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> appHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> pageHandlers = new HashMap<>();
    private final BinaryMessenger dartSide = new BinaryMessenger() {
        @Override
        public void send(String channel, ByteBuffer message) {
            deliver(appHandlers, channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(appHandlers, channel, message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            keep(pageHandlers, channel, handler);
        }
    };

    @Override
    public void send(String channel, ByteBuffer message) {
        deliver(pageHandlers, channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(pageHandlers, channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        keep(appHandlers, channel, handler);
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** The page's end of the channels is there from the engine's creation, so messages sent now reach it. */
    public boolean isExecutingDart() {
        return true;
    }

    /** The page's end of the channels: what a Flutter page would send and listen to. */
    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    private static void keep(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }

    private static void deliver(Map<String, BinaryMessageHandler> handlers, String channel, ByteBuffer message,
                                BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) {
                callback.reply(reply);
            }
        });
    }
}
