/*
 * Creates empty files in the shadow external storage, two in the app's download folder and one in
 * its saved-pictures folder, then registers a listener for the app's image category and polls
 * until it reports a count. A count of one and the single path returned by getFiles show that only
 * the downloaded picture is taken. The video beside it and the picture in the saved folder are
 * left out.
 */
package com.alrivik.feature.clouddrive.thirdpartyapp;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * The scan of another app's files: WeChat's received pictures are found by their kind, its saved
 * ones are left out of a picture scan, and the listener hears how many were found.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdpartyAppFileResolverTest {

    /**
     * The file is placed under the external storage root, and its parent folders are made first so
     * that the empty FileOutputStream can create it. Every file is left with no content.
     */
    private static File file(String dir, String name) throws Exception {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void aPictureScanFindsTheReceivedPicturesOnly() throws Exception {
        File received = file("Android/data/com.tencent.mm/MicroMsg/Download", "a.jpg");
        file("Android/data/com.tencent.mm/MicroMsg/Download", "b.mp4");
        file("Pictures/WeiXin", "c.jpg");

        // Starting at -1 lets the loop tell a count that has not yet been reported apart from a
        // real count of zero.
        AtomicInteger found = new AtomicInteger(-1);
        ThirdpartyAppFileResolver resolver = ThirdpartyAppFileResolver.getInstance();
        resolver.addListener("WEIXIN", "IMAGE", new ThirdpartyAppFileResolver.OnScanFinishListener() {
            @Override
            public void onScanFinished(String appName, String categoryName, int count) {
                found.set(count);
            }

            @Override
            public void onReadCacheFinished(String appName, String categoryName, int count) {
            }
        });
        // Polls up to 100 times at 50 ms, about five seconds, and idles the main looper each round
        // so that a callback posted there gets run.
        for (int i = 0; i < 100 && found.get() < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, found.get());
        List<ThirdpartyAppFileScanner.ThirdpartyAppFile> files = resolver.getFiles("WEIXIN", "IMAGE");
        assertEquals(1, files.size());
        assertEquals(received.getAbsolutePath(), files.get(0).getPath());
    }
}
