/*
 * Drives the two fast-download prompts inside a Robolectric activity and checks each one through
 * the latest dialog that was shown. The restart test first downloads a small file to completion
 * from a loopback HTTP server, so the task has real progress. It then opens the confirm dialog and
 * taps its yes button. The tip test opens the tips dialog, taps its button, and then calls
 * showTipsDialog again with the same arguments. After every show and click the main looper is
 * idled, so work posted by the dialog or its callback runs before the asserts.
 */
package com.alrivik.feature.clouddrive.dialog.fastdown;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.alrivik.feature.downloadpage.normaldownload.model.QuarkDownloadTaskWrapper;
import com.alrivik.ui.prodialog.IProDialog;
import com.sun.net.httpserver.HttpServer;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The high-speed download's prompts: a download well under way asks before it restarts and its
 * "continue" restarts it; the tip after saving to the cloud drive goes on when its button is
 * tapped, and, left ticked "don't remind", is not shown again (the next one goes on at once).
 */
@RunWith(RobolectricTestRunner.class)
public class FastDownDialogTest {

    @Test
    public void restartOfADownloadUnderWayIsConfirmed() throws Exception {
        // Port 0 lets the system choose a free port. The URL below reads that port back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            // The body is 4096 zero bytes. The length sent in the header matches it, so the client
            // reads exactly that much and the task can complete.
            byte[] body = new byte[4096];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            File target = new File(activity.getCacheDir(), "file.bin");
            QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(new QuarkDownloadRequest.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin")
                    .path(target.getAbsolutePath()).title("file.bin").build());
            CountDownLatch done = new CountDownLatch(1);
            // Only STATUS_COMPLETED counts the latch down; every other state change is ignored.
            task.addOnStateChangeListener((t, state, current, total) -> {
                if (state == QuarkDownloadTask.STATUS_COMPLETED) {
                    done.countDown();
                }
            });
            task.start();
            // A download that hasn't finished within 10 seconds fails here, before any dialog step
            // runs.
            assertTrue(done.await(10, TimeUnit.SECONDS));

            AtomicInteger restarted = new AtomicInteger();
            // The callback counts restarts. The count must stay at 0 while the dialog is only
            // showing and reach 1 after the yes click.
            FastDownConfirmDialog.showConfirmDialog(activity, new QuarkDownloadTaskWrapper(task), restarted::incrementAndGet);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof FastDownConfirmDialog);
            assertTrue(dialog.isShowing());
            assertEquals(0, restarted.get());

            dialog.findViewById(IProDialog.ID_BUTTON_YES).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, restarted.get());
            assertFalse(dialog.isShowing());
        } finally {
            // stop(0) closes the server without waiting for open exchanges. It sits in finally, so
            // the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void tipGoesOnAndIsNotShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger went = new AtomicInteger();
        FastDownTipsDialog.showTipsDialog(activity, "movie.mp4", "https://page.example/watch",
                "https://cdn.example/movie.mp4", true, went::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FastDownTipsDialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, went.get());

        // The click goes to the view that has the dialog's own button id, as a user's tap would.
        dialog.findViewById(FastDownTipsDialog.ID_BUTTON).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, went.get());
        assertFalse(dialog.isShowing());

        // This is the same call as the first one. No click follows it before the asserts.
        FastDownTipsDialog.showTipsDialog(activity, "movie.mp4", "https://page.example/watch",
                "https://cdn.example/movie.mp4", true, went::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        // The count reaches 2 from the idle alone, so the second call goes on without waiting for
        // a tap.
        assertEquals(2, went.get());
        // The latest dialog is still the first one, which shows that the second call created no
        // new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
