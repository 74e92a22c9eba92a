/*
 * Defines the message-channel bridge between native code and Flutter, with every call carried as a
 * map encoded by StandardMessageCodec. NativeWarmerApi.setup registers one handler per fixed
 * channel name for calls arriving from Flutter. Each handler replies with a map holding either a
 * null "result" or an "error" map. FlutterWarmerApi sends native-to-Flutter calls over its own
 * channel names. CommonParams is the shared payload for both directions, converted to and from a
 * map with "pageName" and "arguments" keys.
 */
package com.bririlin.warmer;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class Messages {

    private static final String CHANNEL_NAME = "warmer";

    /**
     * Builds the error payload for a reply: "message" is the throwable's toString, "code" is its
     * simple class name, and "details" is always null.
     */
    private static Map<String, Object> toErrorMap(Throwable error) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", error.toString());
        errorMap.put("code", error.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }

    /**
     * Calls that arrive from Flutter and are carried out natively.
     */
    public interface NativeWarmerApi {

        void onInit();

        void addOptions(WarmerOptions options);

        void pushRoute(CommonParams commonParams);

        void popRoute(CommonParams commonParams);

        /**
         * Passing a null api clears the handler on each of the four channels instead of
         * registering new ones.
         */
        static void setup(BinaryMessenger binaryMessenger, NativeWarmerApi api) {
            final String key = "com.bririlin.warmer.NativeApi.onInit";
            {
                BasicMessageChannel<Object> baseOnInitChannel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                key,
                                new StandardMessageCodec());
                if (api != null) {
                    baseOnInitChannel.setMessageHandler(
                            (message, reply) -> {
                                // The reply is {"result": null} on success or {"error": {...}} on
                                // failure, so the Flutter side can tell the two apart by key.
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    api.onInit();
                                    wrapped.put("result", null);
                                } catch (Error | RuntimeException exception) {
                                    wrapped.put("error", toErrorMap(exception));
                                }
                                reply.reply(wrapped);
                            });
                } else {
                    baseOnInitChannel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> baseAddOptionsChannel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "com.bririlin.warmer.NativeApi.addOptions",
                                new StandardMessageCodec());
                if (api != null) {
                    baseAddOptionsChannel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    // An unchecked cast: a message that is not a map throws
                                    // ClassCastException, which is caught below and returned as an
                                    // error reply with code "ClassCastException".
                                    Map<String, Object> options = (Map<String, Object>) message;
                                    api.addOptions(WarmerOptions.fromMap(options));
                                    wrapped.put("result", null);
                                } catch (Error | RuntimeException exception) {
                                    wrapped.put("error", toErrorMap(exception));
                                }
                                reply.reply(wrapped);
                            });
                } else {
                    baseAddOptionsChannel.setMessageHandler(null);
                }
            }
            {
                // Registered on the pushRoute channel name; the reply follows the same wrapped-map
                // pattern.
                BasicMessageChannel<Object> baseInitOptionsChannel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "com.bririlin.warmer.NativeApi.pushRoute",
                                new StandardMessageCodec());
                if (api != null) {
                    baseInitOptionsChannel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    Map<String, Object> options = (Map<String, Object>) message;
                                    api.pushRoute(CommonParams.fromMap(options));
                                    wrapped.put("result", null);
                                } catch (Error | RuntimeException exception) {
                                    wrapped.put("error", toErrorMap(exception));
                                }
                                reply.reply(wrapped);
                            });
                } else {
                    baseInitOptionsChannel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> basePopRouteChannel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "com.bririlin.warmer.NativeApi.popRoute",
                                new StandardMessageCodec());
                if (api != null) {
                    basePopRouteChannel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    Map<String, Object> options = (Map<String, Object>) message;
                                    // popRoute receives the same CommonParams decoding as
                                    // pushRoute.
                                    api.popRoute(CommonParams.fromMap(options));
                                    wrapped.put("result", null);
                                } catch (Error | RuntimeException exception) {
                                    wrapped.put("error", toErrorMap(exception));
                                }
                                reply.reply(wrapped);
                            });
                } else {
                    basePopRouteChannel.setMessageHandler(null);
                }
            }
        }
    }

    /**
     * Native 传给 Fluuter 的通用参数
     */
    public static class CommonParams {

        /**
         * Serialized under the "pageName" key.
         */
        private String pageName;

        /**
         * Serialized under the "arguments" key; the public accessors call it params.
         */
        private Map<Object, Object> arguments;

        /**
         * A missing key leaves the field null, while a value of the wrong type throws
         * ClassCastException.
         */
        static CommonParams fromMap(Map<String, Object> map) {
            CommonParams params = new CommonParams();
            params.pageName = (String) map.get("pageName");
            params.arguments = (Map<Object, Object>) map.get("arguments");
            return params;
        }

        /**
         * Uses the same keys that fromMap reads, so a map produced here decodes back to equal
         * field values.
         */
        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("pageName", pageName);
            map.put("arguments", arguments);
            return map;
        }

        public Map<Object, Object> getParams() {
            return arguments;
        }

        public String getPageName() {
            return pageName;
        }

        public void setParams(Map<Object, Object> params) {
            this.arguments = params;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }
    }

    /**
     * Calls that native code sends to Flutter, all over the binary messenger supplied at
     * construction.
     */
    public static class FlutterWarmerApi {
        private final BinaryMessenger binaryMessenger;

        public FlutterWarmerApi(BinaryMessenger argBinaryMessenger) {
            this.binaryMessenger = argBinaryMessenger;
        }

        /**
         * Callback for a result that Flutter returns asynchronously.
         */
        public interface Reply<T> {
            void reply(T reply);
        }

        //Flutter 启动预热
        public void startPreheat(String pageName, Map<String, Object> params) {
            // The raw (Map) cast lets the String-keyed params fill the Object-keyed arguments
            // field.
            CommonParams builder = new CommonParams();
            builder.setPageName(pageName);
            builder.setParams((Map) params);
            final String key = "com.bririlin.warmer.FlutterApi.startPreheat";
            CommonParams channelArg = builder;
            Map<String, Object> inputMap = channelArg.toMap();
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            key,
                            new StandardMessageCodec());
            // Fire-and-forget: whatever Flutter replies with is ignored.
            channel.send(inputMap, channelReply -> {
            });
        }

        //Flutter 创建 Flutter 容器
        public void pushWarmerContainer(String pageName, Map<String, Object> params) {
            CommonParams builder = new CommonParams();
            builder.setPageName(pageName);
            builder.setParams((Map) params);
            final String key = "com.bririlin.warmer.FlutterApi.pushWarmerContainer";
            CommonParams channelArg = builder;
            Map<String, Object> inputMap = channelArg.toMap();
            // Each call creates a new channel object on the same name; no channel state is kept
            // between calls.
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            key,
                            new StandardMessageCodec());
            channel.send(
                    inputMap,
                    channelReply -> {
                    });
        }

        //Flutter 是否已经展示
        public void hasShownPage(Reply<Boolean> callback) {
            final String key = "com.bririlin.warmer.FlutterApi.hasShownPage";
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            key,
                            new StandardMessageCodec());
            // The request payload is an empty map, because the query needs no arguments.
            HashMap<String, Object> input = new HashMap<>();
            channel.send(
                    input,
                    channelReply -> {
                        // A null reply reaches the callback as null, and a reply of any other
                        // non-Boolean type throws ClassCastException inside this handler.
                        Boolean output = (Boolean) channelReply;
                        callback.reply(output);
                    });
        }
    }
}
