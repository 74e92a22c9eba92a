/*
 * Builds the view model with a default window config, calls reset, adds one page, and reads the
 * result list back from its LiveData.
 */
package com.alrivik.feature.study.main.testpaper;

import com.alrivik.feature.study.main.StudyCameraWindowConfig;
import com.alrivik.feature.study.main.testpaper.model.PaperImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * After a reset the captured pages start again: a new capture is appended as the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperCameraViewModelTest {

    @Test
    public void aPageCapturedAfterAResetIsAppended() {
        PaperCameraViewModel model = new PaperCameraViewModel(RuntimeEnvironment.getApplication(),
                new StudyCameraWindowConfig.Builder().build(), null, -1);
        model.reset();
        PaperImageInfo page = new PaperImageInfo();
        page.setId("p1");
        model.addImageInfo(page);

        List<PaperImageInfo> pages = model.getResultData().getValue().getData().getImageList();
        assertEquals(1, pages.size());
        // assertSame shows the model keeps the passed object itself, and the index check shows
        // addImageInfo numbered it 0 as the first page after the reset.
        assertSame(page, pages.get(0));
        assertEquals(0, page.getIndex());
    }
}
