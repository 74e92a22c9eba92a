package com.alrivik.brivanix.operation;

import android.os.Looper;

import com.alrivik.feature.homepage.HomepageConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page camera entrance's CMS model: with no remote config it gives no entry (and the AI
 * recommendation over it none either), so the entrance shows its default case; a configured entry
 * with a bubble is given until it has been shown as often as the config allows.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsCameraEntranceModelTest {

    private static CmsCameraEntranceData load(ICameraEntranceModel model) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        model.getData((code, data) -> result.set(new Object[]{code, data}));
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, result.get()[0]);
        return (CmsCameraEntranceData) result.get()[1];
    }

    @Test
    public void noRemoteConfigGivesTheDefaultCaseAndAConfiguredBubbleShowsUpToItsShowTimes() throws Exception {
        CmsCameraEntranceModel cms = CmsCameraEntranceModel.getInstance();
        cms.reset();
        assertNull(load(cms));
        assertNull(load(new CameraAIRecModel(cms)));
        assertSame(CameraUICase.DEFAULT, CameraUICase.fromData(null));
        assertEquals(HomepageConfig.BubbleShowLocation.CAMERA, CameraUICase.DEFAULT.getShowLocation());

        CmsCameraEntranceData entry = cms.parseBusinessJsonDataInner(cms.createBusinessData(), new JSONArray(
                "[{\"deeplink\":\"qklink://open_camera?entry=study\",\"bubble_text\":\"拍题\",\"show_times\":1}]"));
        cms.onCMSDataChange(com.alrivik.cms.v1adapter.Cms1ModelAdapter.LOAD_RESULT_UPDATE, Collections.singletonList(entry), false);
        CmsCameraEntranceData given = load(cms);
        assertEquals("拍题", given.getBubble());
        assertEquals("study", CmsCameraEntranceModel.parseDeepLink(given));

        cms.onDataShowFinish(given, given, CameraUICase.ShowFinishScene.LEFT_SHOW_PAGE);
        assertNull("shown as often as allowed", load(cms));
        cms.reset();
    }
}
