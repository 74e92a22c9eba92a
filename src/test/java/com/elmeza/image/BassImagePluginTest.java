package com.elmeza.image;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import com.aliyun.tongyi.host.Launcher;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.elmeza.image.thumb.ExtendImageDecoder;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import io.flutter.embedding.engine.FlutterEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Flutter thumbnail plugin on the pages' engine (FlutterManager adds it before the first page, here the
 * album page opened by MSG_OPEN_FLUTTER_APP): a page's loadThumbnail for a picture answers the
 * thumbnail's size within the asked one and the picture's own size; asked again, the thumbnail comes from the
 * disk cache the first load wrote; a call without a path and an unknown file type are refused. A playlist's
 * (m3u8) video thumbnail is a frame of its first segment, which the app's adapter (set as the engine gets its
 * plugins) finds in the playlist. The engine's
 * decoder for bass_file:// images reads the picture named in the image's header and answers its header, then
 * its bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class BassImagePluginTest {
    private static final String ALBUM_PAGE =
            "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/album";

    /**
     * Writes a 400 by 300 PNG with AWT's ImageIO on the JVM, not through Android graphics.
     * System.nanoTime gives each call its own file name, and so its own cache entry.
     */
    private static File picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo_" + System.nanoTime() + ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picture);
        return picture;
    }

    @Test
    public void aPageLoadsAPicturesThumbnailThenFromTheCache() throws Exception {
        File picture = picture();
        new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, ALBUM_PAGE);
        Launcher.idle();

        Map<String, Object> args = new HashMap<>();
        args.put("path", picture.getAbsolutePath());
        args.put("preferredWidth", 100);
        args.put("preferredHeight", 100);
        // The 100 by 100 request is a bound for the thumbnail; the reply also reports the source's
        // own 400 by 300.
        Map<?, ?> first = (Map<?, ?>) FlutterPageSide.await(BassImagePlugin.PLUGIN_NAME, "loadThumbnail", args);
        assertEquals(400, ((Number) first.get("source_width")).intValue());
        assertEquals(300, ((Number) first.get("source_height")).intValue());
        int width = ((Number) first.get("width")).intValue();
        // Only bounds are checked for the width, because the exact scaled size depends on the
        // plugin's rounding.
        assertTrue("thumbnail width " + width, width > 0 && width <= 400);
        assertEquals("png", first.get("suffix"));

        // Same arguments again: "from" is "local", meaning the disk cache the first call wrote,
        // and the width must equal the first reply's.
        Map<?, ?> second = (Map<?, ?>) FlutterPageSide.await(BassImagePlugin.PLUGIN_NAME, "loadThumbnail", args);
        assertEquals("local", second.get("from"));
        assertEquals(width, ((Number) second.get("width")).intValue());

        // An empty map has no path, which is checked before anything else.
        assertEquals("error argument_error: path is empty!", FlutterPageSide.await(BassImagePlugin.PLUGIN_NAME, "loadThumbnail", new HashMap<>()));
        // Adding file_type 3 to otherwise valid arguments gives a different refusal, so the type
        // is checked after the path.
        args.put("file_type", 3);
        assertEquals("error argument_error: fileType is not surport!", FlutterPageSide.await(BassImagePlugin.PLUGIN_NAME, "loadThumbnail", args));
    }

    @Test
    public void aPlaylistsThumbnailIsAFrameOfItsFirstSegment() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "playlist_" + System.nanoTime());
        folder.mkdirs();
        File segment = new File(folder, "seg0.ts");
        // The bytes only make the segment file exist; its frame and metadata come from the shadow
        // entries below, keyed by the segment's absolute path.
        Files.write(segment.toPath(), new byte[]{0x47, 0x40, 0x00, 0x10});
        File playlist = new File(folder, "movie.m3u8");
        // The playlist names its one segment by a relative name. It has to resolve against the
        // playlist's folder to the same absolute path the shadow is keyed by, or no frame is
        // found.
        Files.write(playlist.toPath(), "#EXTM3U\n#EXTINF:10.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        // the segment's frame, as the system's retriever reads it
        String source = segment.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // The frame is registered at 5,000,000 microseconds, which is 5 s into the 10,000 ms
        // duration set above.
        ShadowMediaMetadataRetriever.addFrame(source, 5_000_000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, ALBUM_PAGE);
        Launcher.idle();
        Map<String, Object> args = new HashMap<>();
        args.put("path", playlist.getAbsolutePath());
        // With file_type 1 the reply comes from the system retriever ("from" is "system"). Its
        // size is the frame's 64 by 48, not the 100 by 100 asked.
        args.put("file_type", 1);
        args.put("preferredWidth", 100);
        args.put("preferredHeight", 100);
        Object answer = FlutterPageSide.await(BassImagePlugin.PLUGIN_NAME, "loadThumbnail", args);
        assertTrue("answer " + answer, answer instanceof Map);
        Map<?, ?> thumbnail = (Map<?, ?>) answer;
        assertEquals("system", thumbnail.get("from"));
        assertEquals(64, ((Number) thumbnail.get("width")).intValue());
        assertEquals(48, ((Number) thumbnail.get("height")).intValue());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEnginesDecoderAnswersABassFileImage() throws Exception {
        File picture = picture();
        // The header is the scheme followed by JSON naming the file and a preferred 80 by 60 size.
        // It is passed as UTF-8 bytes in place of encoded image data.
        String header = "bass_file://{\"file_path\":\"" + picture.getAbsolutePath()
                + "\",\"file_type\":0,\"preferred_width\":80,\"preferred_height\":60}";
        // Each callback is recorded as a string in call order, so the assertions check both which
        // callbacks ran and their sequence.
        List<String> answers = new ArrayList<>();
        new ExtendImageDecoder(RuntimeEnvironment.getApplication()).decodeImageSync(
                ByteBuffer.wrap(header.getBytes(StandardCharsets.UTF_8)), "uuid", 1, 0, 0, 0, 0, 0, 0,
                new FlutterEngine.ExtendImageDecoderResponser() {
                    @Override
                    public void onHeaderReady(int width, int height, int colorType, int alphaType, int colorSpace) {
                        answers.add("header " + width + "x" + height);
                    }

                    @Override
                    public void onBitmapReady(Bitmap bitmap, boolean canRecycle, boolean canCache) {
                        answers.add("bitmap " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight()));
                    }

                    @Override
                    public void onException(int code, String message) {
                        answers.add("error " + code);
                    }
                }, false);
        // Exactly two answers and no error: the header first, then a bitmap of the same size, for
        // example "header WxH" followed by "bitmap WxH".
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("header "));
        assertEquals("bitmap " + answers.get(0).substring("header ".length()), answers.get(1));
        // The size equality above would still pass for a -1x-1 header followed by a -1x-1 bitmap,
        // so that header and a missing bitmap are ruled out here.
        assertTrue(answers.get(1), !answers.get(1).equals("bitmap none") && !answers.get(0).equals("header -1x-1"));
    }
}
