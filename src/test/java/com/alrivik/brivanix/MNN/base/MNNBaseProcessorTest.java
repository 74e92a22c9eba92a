/*
 * Subclasses MNNBaseProcessor with stub detection that always returns one shared result object,
 * and accepts only the temp file's path as a valid model. The test inits from storage, expects
 * that same result object from detectBitmap, then releases the processor and expects null.
 */
package com.alrivik.brivanix.MNN.base;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.uc.webview.export.extension.IARDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The camera's on-device detection: a processor detects once its downloaded model file is loaded,
 * and stops again when released.
 */
@RunWith(RobolectricTestRunner.class)
public class MNNBaseProcessorTest {

    @Test
    public void aProcessorDetectsOnceItsDownloadedModelIsLoadedUntilReleased() throws Exception {
        // The file is empty; whether the model is valid depends only on the overridden
        // isModelValid comparing paths.
        File model = File.createTempFile("detector", ".mnn");
        MNNCommonDetectResult found = new MNNCommonDetectResult();
        MNNBaseProcessor<MNNCommonDetectResult> processor = new MNNBaseProcessor<MNNCommonDetectResult>() {
            @Override
            public void releaseResources() {
            }

            @Override
            protected boolean isModelValid(@NonNull String modelPath) {
                // Any other path is rejected, so init succeeds only for this file.
                return modelPath.equals(model.getPath());
            }

            @Override
            protected MNNCommonDetectResult doDetectBitmap(Bitmap bitmap) {
                return found;
            }

            @Override
            protected MNNCommonDetectResult doDetectFrame(IARDetector.ARSessionFrame frame, FlipType flip) {
                return found;
            }
        };
        // A 4x4 bitmap is enough, since the stub ignores the pixels.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        assertTrue(processor.init(MNNBaseProcessor.InputFile.fromStorage(model.getPath())));
        assertSame(found, processor.detectBitmap(photo));

        processor.release();
        // After release, detection is expected to return null instead of reaching the stub.
        assertNull(processor.detectBitmap(photo));
    }
}
