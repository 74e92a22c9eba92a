/*
 * Serves a 50,000-byte video from a local HTTP server, makes the shadow network report a cellular
 * connection, and opens the video download board for that URL. Clicking download-to-phone must
 * bring up a second, confirming dialog, because the network is not Wi-Fi, and its yes button
 * starts the download. The test polls for the file named from the board's title and extension and
 * compares its bytes with what the server sent. The server is stopped in finally.
 */
package com.alrivik.feature.downloadpage.clouddrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.alrivik.feature.downloadpage.dialog.VideoDownloadDialog;
import com.alrivik.services.download.DownloadConfig;
import com.alrivik.ui.prodialog.CommonDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The video download board (CloudDriveVideoHelper.showDownloadDialog): "download to phone", off
 * Wi-Fi confirmed by the user, hands the video to the video cache's downloader, which brings it
 * whole into the download directory under the board's name.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadBoardTest {

    @Test
    public void downloadToPhoneFromTheBoardBringsTheVideoWhole() throws Exception {
        byte[] video = new byte[50_000];
        // Filling every byte with 7 gives known content, so any wrong or missing byte fails the
        // comparison at the end.
        Arrays.fill(video, (byte) 7);
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // Sending the exact length in the header makes the server send a fixed-length body,
            // not a chunked one.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
            shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // Only the active network's capabilities are replaced, and the new ones carry cellular
            // transport alone, not Wi-Fi.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), cellular);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
            // The title "board clip" and the extension "mp4" give the file name checked below,
            // board clip.mp4. The video's length is passed as its size.
            CloudDriveVideoHelper.getInstance().showDownloadDialog(activity, url, "board clip", url,
                    "https://example.com/page", "mp4", false, video.length, 60_000, new OfflinePredictResult());
            Dialog board = ShadowDialog.getLatestDialog();
            assertTrue(board instanceof VideoDownloadDialog);
            board.findViewById(VideoDownloadDialog.ID_BUTTON_DOWNLOAD_TO_PHONE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Off Wi-Fi the user confirms the download first.
            Dialog confirm = ShadowDialog.getLatestDialog();
            // confirm != board rules out finding the board again if no new dialog appeared.
            assertTrue(confirm instanceof CommonDialog && confirm != board);
            ((CommonDialog) confirm).getYesButton().performClick();

            File file = new File(DownloadConfig.getWebDownloadPath(), "board clip.mp4");
            // Up to 3000 rounds of 10 ms, about 30 seconds, until the file exists with the full
            // length. A partial file keeps the loop going.
            for (int i = 0; i < 3000 && !(file.exists() && file.length() == video.length); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(file.exists());
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
