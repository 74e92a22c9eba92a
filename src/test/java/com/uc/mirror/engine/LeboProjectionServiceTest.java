package com.uc.mirror.engine;

import android.os.Looper;

import com.uc.mirror.ProjManager;
import com.uc.mirror.ProjectionExitReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.uc.mirror.IVideoCastCmsHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Lelink engine under ProjManager: with its app name and key it binds the SDK, but the vendor's
 * key check refuses here, so its start fails, its queued search never runs and it has no device;
 * without a key it fails at once. An SDK exit's extra code outranks its what code.
 */
@RunWith(RobolectricTestRunner.class)
public class LeboProjectionServiceTest {

    @Test
    public void startFailsOnTheKeyCheckAndFindsNoDevice() {
        List<String> events = new ArrayList<>();
        ProjManager manager = ProjManager.getInstance();
        manager.setCmsHandler(new IVideoCastCmsHandler() {
            @Override public boolean getCmsParamBoolean(String key, boolean defaultVal) { return defaultVal; }
            @Override public String getParamConfig(String key, String defaultVal) { return defaultVal; }
        });
        LeboProjectionService service = new LeboProjectionService();
        service.addInitParams(service.getAPP_NAME(), "app");
        service.addInitParams(service.getAPP_KEY(), "key");
        service.search();
        manager.init(RuntimeEnvironment.getApplication(), service, success -> events.add("init " + success));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init false]", events.toString());
        assertEquals(true, service.getProServiceStateInfo().get("bindSuccess"));
        assertEquals(false, service.getProServiceStateInfo().get("authSuccess"));
        assertTrue(service.getDevices().isEmpty());
        assertEquals(0, service.getSearchStatus());

        LeboProjectionService noKey = new LeboProjectionService();
        manager.init(RuntimeEnvironment.getApplication(), noKey, success -> events.add("no key " + success));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init false, no key false]", events.toString());

        assertEquals(ProjectionExitReason.USER_HARASS_REJECT, service.convertExitReason(212010, 212013));
        assertEquals(ProjectionExitReason.CONNECT_FAILED, service.convertExitReason(212010, 0));
    }
}
