// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine): a host program that this
// build does not hold. It has no renderer and runs no Dart; its DartExecutor carries the method channels'
// messages (see DartExecutor), and the plugins added to it are attached with their binding, activity-aware
// ones also to the activity that shows its pages; it keeps the plugins' textures and platform view factories.
// The app's engine is a fork that also takes external image decoders (setExtendImageDecoder): they are kept
// by their URL prefix; with no image pipeline here, the engine asks none of them to decode.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private static final Map<String, ExtendImageDecoder> extendImageDecoders = new LinkedHashMap<>();

    /** An image source whose address starts with {@code prefix} is decoded by {@code decoder}, replacing an earlier one. */
    public static void setExtendImageDecoder(byte[] prefix, ExtendImageDecoder decoder) {
        synchronized (extendImageDecoders) {
            extendImageDecoders.put(new String(prefix, java.nio.charset.StandardCharsets.UTF_8), decoder);
        }
    }

    /** An external image decoder: it is handed the image's header bytes and answers through the responser. */
    public abstract static class ExtendImageDecoder {
        public boolean supportAsync() {
            return false;
        }

        public boolean preferAsync() {
            return false;
        }

        public long fallbackHeaderDelayMillis() {
            return 0;
        }

        public long fallbackBitmapDelayMillis() {
            return 0;
        }

        public void decodeImageAsync(ByteBuffer headerBytes, String path, int frameIndex, int sampleSize, int targetWidth,
                                     int targetHeight, int cacheWidth, int cacheHeight, int colorDecodeType,
                                     ExtendImageDecoderResponser responser, boolean justDecodeBounds) {
            responser.onException(-1, "async decoding not supported");
        }

        public void decodeImageSync(ByteBuffer headerBytes, String path, int frameIndex, int sampleSize, int targetWidth,
                                    int targetHeight, int cacheWidth, int cacheHeight, int colorDecodeType,
                                    ExtendImageDecoderResponser responser, boolean justDecodeBounds) {
            responser.onException(-1, "sync decoding not supported");
        }
    }

    /** Where an external decoder answers: the image's header (size, colour type and space), its bitmap, or a failure. */
    public interface ExtendImageDecoderResponser {
        void onHeaderReady(int width, int height, int colorType, int alphaType, int colorSpace);

        void onBitmapReady(android.graphics.Bitmap bitmap, boolean canRecycle, boolean canCache);

        void onException(int code, String message);
    }

    /** Reads a buffer's remaining bytes as a stream, without moving the buffer's own position. */
    public static class ByteBufferBackedInputStream extends InputStream {
        private final ByteBuffer buffer;

        public ByteBufferBackedInputStream(ByteBuffer buffer) {
            this.buffer = buffer.duplicate();
        }

        @Override
        public int read() {
            return buffer.hasRemaining() ? buffer.get() & 0xff : -1;
        }

        @Override
        public int read(byte[] bytes, int offset, int length) {
            if (length == 0) {
                return 0;
            }
            if (!buffer.hasRemaining()) {
                return -1;
            }
            int count = Math.min(length, buffer.remaining());
            buffer.get(bytes, offset, count);
            return count;
        }
    }

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final io.flutter.embedding.engine.renderer.FlutterRenderer renderer = new io.flutter.embedding.engine.renderer.FlutterRenderer();
    private android.app.Activity activity;
    private final io.flutter.plugin.platform.PlatformViewRegistryImpl platformViewRegistry = new io.flutter.plugin.platform.PlatformViewRegistryImpl();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    /** The engine's textures, which plugins draw into. */
    public io.flutter.embedding.engine.renderer.FlutterRenderer getRenderer() {
        return renderer;
    }

    /** The platform view factories that plugins register. */
    public io.flutter.plugin.platform.PlatformViewRegistryImpl getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    /** Attaches a plugin to this engine, once per plugin class, as the engine's plugin registry does. */
    public void addPlugin(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, this, dartExecutor));
        if (activity != null && plugin instanceof io.flutter.embedding.engine.plugins.activity.ActivityAware) {
            attachPlugin((io.flutter.embedding.engine.plugins.activity.ActivityAware) plugin);
        }
    }

    /** The activity that shows the engine's pages: its activity-aware plugins are handed it (as the engine's activity control surface does). */
    public void attachToActivity(android.app.Activity activity) {
        this.activity = activity;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof io.flutter.embedding.engine.plugins.activity.ActivityAware) {
                attachPlugin((io.flutter.embedding.engine.plugins.activity.ActivityAware) plugin);
            }
        }
    }

    public android.app.Activity getActivity() {
        return activity;
    }

    /** The pages' activity has gone: its activity-aware plugins are told. */
    public void detachFromActivity() {
        if (activity == null) {
            return;
        }
        activity = null;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof io.flutter.embedding.engine.plugins.activity.ActivityAware) {
                ((io.flutter.embedding.engine.plugins.activity.ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    private void attachPlugin(io.flutter.embedding.engine.plugins.activity.ActivityAware plugin) {
        final android.app.Activity current = activity;
        plugin.onAttachedToActivity(() -> current);
    }

    /** Detaches every plugin; the engine is not used afterwards. */
    public void destroy() {
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, this, dartExecutor));
        }
        plugins.clear();
    }
}
