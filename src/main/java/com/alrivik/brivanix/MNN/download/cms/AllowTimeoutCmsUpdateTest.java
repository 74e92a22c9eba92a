/*
 * Starts CMS update checks by hand in four variants. Two variants run a forced check of all
 * entries through CMSService and then an AllowTimeoutCmsUpdate; the other two run an
 * AllowTimeoutCmsUpdate alone. Within each pair, one targets the "cms_mnn_face_detect" key and the
 * other passes null. Every variant gives AllowTimeoutCmsUpdate 3000L and callbacks with empty
 * bodies, so results and failures are ignored. runNextUpdateStep steps through the variants using
 * a static counter.
 */
package com.alrivik.brivanix.MNN.download.cms;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.listener.CMSUpdateCallback;

public class AllowTimeoutCmsUpdateTest {
    static {
        ReportUtil.addClassCallTime(1977463204);
    }

    public static void updateFaceDetectModelWithForce() {
        CMSService.getInstance().forceCheckUpdateAll(new CMSUpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        });
        // The forced check and this update are started one after the other; nothing here waits for
        // the first to complete.
        new AllowTimeoutCmsUpdate(3000L, new CMSUpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        }).startUpdate("cms_mnn_face_detect");
    }

    public static void updateAllModelsWithForce() {
        CMSService.getInstance().forceCheckUpdateAll(new CMSUpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        });
        new AllowTimeoutCmsUpdate(3000L, new CMSUpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        }).startUpdate(null);
    }

    /**
     * Shared by all callers. It starts at 0, so the first runNextUpdateStep call runs the forced
     * face-detect update.
     */
    private static int updateStep = 0;

    // Each call runs the next of the four update variants in turn.
    public static void runNextUpdateStep() {
        switch (updateStep) {
            case 0:
                updateFaceDetectModelWithForce();
                break;
            case 1:
                updateAllModelsWithForce();
                break;
            case 2:
                updateModelsWithTimeout();
                break;
            case 3:
                updateFaceDetectWithTimeout();
                break;
        }
        // The counter wraps modulo 4, so after step 3 it goes back to 0: (3 + 1) % 4 = 0.
        updateStep = (updateStep + 1) % 4;
    }

    /**
     * Same as updateAllModelsWithForce but without the forced CMSService check.
     */
    public static void updateModelsWithTimeout() {
        new AllowTimeoutCmsUpdate(3000L, new CMSUpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        }).startUpdate(null);
    }

    /**
     * Same as updateFaceDetectModelWithForce but without the forced CMSService check.
     */
    public static void updateFaceDetectWithTimeout() {
        new AllowTimeoutCmsUpdate(3000L, new CMSUpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        }).startUpdate("cms_mnn_face_detect");
    }
}
