/*
 * convert() runs convertToMp4 on a task with the given source and a fixed output in the cache dir.
 * It returns the single callback line, either "ok" with the run mode or the error code and
 * message. The first test feeds a missing playlist, an mp4 and a valid playlist to see three
 * refusals. The second writes a playlist naming one segment inside its folder and one outside it,
 * then checks which files deleteSourceFiles removes.
 */
package com.alrivik.feature.m3u8tomp4;

import android.content.Context;

import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Converting an m3u8 download to MP4: the source is checked first; on a device without the media
 * SDK's FFmpeg (as here) a good playlist is refused before any command runs.
 */
@RunWith(RobolectricTestRunner.class)
public class M3U8ConvertHelperTest {

    private static String convert(String source) {
        // Task id 1 is fixed; each call makes a new task object.
        M3U8ConvertTask task = new M3U8ConvertTask(1L);
        task.setSourcePath(source);
        task.setOutputFilePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4").getPath());
        List<String> results = new ArrayList<>();
        M3U8ConvertHelper.convertToMp4(task, new M3U8ConvertHelper.IConvertCallback() {
            @Override
            public void onSuccess(int runMode) {
                results.add("ok " + runMode);
            }

            @Override
            public void onFail(int errorCode, String msg, int runMode) {
                results.add(errorCode + " " + msg);
            }

            @Override
            public void onProgressChange(int progress) {
            }
        });
        // Exactly one callback must have run by the time convertToMp4 returns, so each refusal
        // tested here is reported synchronously. Two callbacks, or none, fail this check.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void aPlaylistIsCheckedThenRefusedWithoutFfmpeg() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File playlist = new File(context.getCacheDir(), "show.m3u8");
        Files.write(playlist.toPath(), "#EXTM3U\n#EXTINF:10,\na.ts\n".getBytes(StandardCharsets.UTF_8));
        File video = new File(context.getCacheDir(), "show.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});

        // A .m3u8 path that was never written is refused as missing, with -2.
        assertEquals("-2 source file not exists.", convert(new File(context.getCacheDir(), "gone.m3u8").getPath()));
        // An existing file named .mp4 is refused with -3 for its extension, whatever its bytes.
        assertEquals("-3 only support .m3u8 or .m3u file.", convert(video.getPath()));
        // The same -3 code also reports the missing command feature, so only the message tells
        // these two refusals apart.
        assertEquals("-3 apollo not support command feature", convert(playlist.getPath()));
    }

    @Test
    public void deletingAPlaylistsSourcesLeavesFilesOutsideItsFolder() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        File folder = new File(root, "show");
        folder.mkdirs();
        File segment = new File(folder, "a.ts");
        File outside = new File(root, "b.ts");
        Files.write(segment.toPath(), new byte[]{1});
        Files.write(outside.toPath(), new byte[]{2});
        File playlist = new File(folder, "show.m3u8");
        // The second entry, ../b.ts, resolves to the root folder, outside the playlist's own
        // folder.
        Files.write(playlist.toPath(), "#EXTM3U\n#EXTINF:10,\na.ts\n#EXTINF:10,\n../b.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));

        M3U8Util.deleteSourceFiles(playlist.getPath());

        assertFalse(playlist.exists());
        assertFalse(segment.exists());
        // The segment inside the folder is removed with the playlist, while b.ts, reached through
        // ../, survives.
        assertTrue(outside.exists());
    }
}
