/*
 * Saves a small red bitmap through the shared SnapShotManager, reads it back by the same two keys,
 * then asks for one that was never saved. Each call answers through a callback that the test
 * captures in an AtomicReference. The await helper idles the main looper and sleeps in turns until
 * a value arrives. Native graphics mode gives real pixel data, so the colour read back can be
 * checked.
 */
package com.alrivik.util.snapshot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's snapshot is saved off the main thread and read back, each answer given on the main thread. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapShotManagerTest {

    /**
     * Up to 500 turns of 10 ms each, about 5 s in all; each turn runs posted main-thread
     * callbacks, then gives the background work time. Returns null if nothing arrived.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void savedSnapshotIsLoadedBackAndAMissingOneAnswersNull() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The call's own return is checked separately from the callback's value, which arrives
        // later.
        assertTrue(SnapShotManager.getInstance().saveSnapshot(bitmap, "home", "page1", saved::set));
        assertTrue(await(saved));

        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        SnapShotManager.getInstance().loadSnapshot("home", "page1", loaded::set);
        Bitmap back = await(loaded);
        assertNotNull(back);
        assertEquals(40, back.getWidth());
        // A pixel inside the 40 by 30 image must still be the red it was erased to.
        assertEquals(Color.RED, back.getPixel(5, 5));

        AtomicReference<Object> missing = new AtomicReference<>();
        // A null bitmap can't show that the answer arrived, so a separate flag is set as well.
        AtomicReference<Boolean> answered = new AtomicReference<>();
        SnapShotManager.getInstance().loadSnapshot("home", "never", b -> {
            missing.set(b);
            answered.set(true);
        });
        assertTrue(await(answered));
        assertNull(missing.get());
    }
}
