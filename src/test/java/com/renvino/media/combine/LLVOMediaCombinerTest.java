/*
 * Writes a 64-byte file as the only clip of a combine, starts the combine toward an output file in
 * the cache directory, and then pumps the main looper until the completion callback has reported.
 * The listener records only onCompleted results and ignores progress and error reports. So the
 * test passes only on exactly one completion, and that completion must be false.
 */
package com.renvino.media.combine;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A combine of a clip whose file carries no size, rotation or duration tags (an audio-only file,
 * say) ends with its listener told.
 */
@RunWith(RobolectricTestRunner.class)
public class LLVOMediaCombinerTest {

    @Test
    public void aClipWithoutMetadataTagsEndsWithItsListenerTold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File clip = new File(context.getCacheDir(), "clip.m4a");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        LVCombineItem item = new LVCombineItem();
        item.setPath(clip.getAbsolutePath());
        // Keeps every onCompleted value, so the assertion also catches a second completion, not
        // just a wrong value.
        final List<Boolean> results = new ArrayList<>();
        new LLVOMediaCombiner(context, new File(context.getCacheDir(), "out.mp4").getAbsolutePath())
                .startCombine(Collections.singletonList(item), new LLVOMediaCombinerListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onCompleted(boolean result) {
                        results.add(result);
                    }

                    @Override
                    public void onError(int error) {
                    }
                });

        // Up to 200 rounds of a 10 ms real sleep plus 100 ms of looper time, so work on other
        // threads and what it posts to the main thread can both run; the loop stops once a result
        // arrives, and if none does the assertion fails on an empty list.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // No native combiner can be loaded here, so nothing is combined.
        assertEquals(Collections.singletonList(false), results);
    }
}
