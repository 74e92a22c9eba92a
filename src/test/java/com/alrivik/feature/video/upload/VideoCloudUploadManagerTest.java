/*
 * Uploads a generated video through VideoCloudUploadManager against a local HTTP server, then
 * polls that server's file listing until the file's name appears. The drive host is written to the
 * cd_params preferences before the browser is launched and the cloud-drive session message is
 * sent, so both run after the local address is stored.
 */
package com.alrivik.feature.video.upload;

import android.content.Context;
import android.os.Looper;

import com.aliyun.tongyi.host.Launcher;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A played video's upload to the cloud drive (the player's save-to-drive entry): the file lists in the drive's root. */
@RunWith(RobolectricTestRunner.class)
public class VideoCloudUploadManagerTest {

    /**
     * Returns an empty string on any failure, so the polling loop below simply tries again instead
     * of aborting.
     */
    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aVideoUploadListsInTheDrive() throws Exception {
        // Port 0 lets the system pick a free port; start returns the base address used by both the
        // preferences and the listing query.
        AppStandInServer server = new AppStandInServer(0);
        String host = server.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                    .edit().putString("cloud_drive_host", host).commit();
            new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
            Launcher.idle();

            // 300 KiB of bytes from a fixed seed give a repeatable file; the non-ASCII file name
            // is what the listing is searched for.
            byte[] bytes = new byte[300 * 1024];
            new Random(7).nextBytes(bytes);
            File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "旅行.mp4");
            Files.write(video.toPath(), bytes);
            VideoCloudUploadManager.getInstance().startUpload(video.getPath(), false);
            String list = "";
            // Up to 500 rounds of a main-looper idle plus a 20 ms sleep, about ten seconds, each
            // ending with a listing of the root folder (pdir_fid=0).
            for (int i = 0; i < 500 && !list.contains("旅行.mp4"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                list = get(host + "/1/clouddrive/file/sort?pdir_fid=0");
            }
            assertTrue(list, list.contains("旅行.mp4"));
            assertTrue(VideoCloudUploadManager.getInstance().isTaskValid(video.getPath()));
        } finally {
            // clearTasks runs even on failure, so the singleton carries no task into other tests.
            VideoCloudUploadManager.getInstance().clearTasks();
            server.stop();
        }
    }
}
