/*
 * Wires ProjManager's singleton to a YoukuProjectionService, and to a device listener and an event
 * listener that each append to one shared list. The final assertion therefore checks both which
 * events arrived and the order they came in. A CMS handler that answers every key with its default
 * is installed before init.
 */
package com.uc.mirror.engine;

import com.uc.mirror.AbstractProjectionService;
import com.uc.mirror.ProjManager;
import com.uc.mirror.ProjectionDevice;
import com.uc.mirror.ProjectionDeviceListener;
import com.uc.mirror.ProjectionExitReason;
import com.uc.mirror.ProjectionPlayerState;
import com.uc.mirror.ProjectionResult;
import com.youku.multiscreen.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.uc.mirror.IVideoCastCmsHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The DLNA engine under ProjManager: a search reports its start and stop, with no screen on this
 * machine, and a cast that reaches no screen comes back as an error and an exit.
 */
@RunWith(RobolectricTestRunner.class)
public class YoukuProjectionServiceTest {

    @Test
    public void searchFindsNoScreenAndUnreachedCastFails() {
        List<String> events = new ArrayList<>();
        ProjManager manager = ProjManager.getInstance();
        manager.setCmsHandler(new IVideoCastCmsHandler() {
            @Override public boolean getCmsParamBoolean(String key, boolean defaultVal) { return defaultVal; }
            @Override public String getParamConfig(String key, String defaultVal) { return defaultVal; }
        });
        // The init callback is the first entry in the list.
        manager.init(RuntimeEnvironment.getApplication(), new YoukuProjectionService(), success -> events.add("init " + success));
        manager.registerDevsListener(new ProjectionDeviceListener() {
            @Override public void onProjectionDeviceSearchStart(AbstractProjectionService s) { events.add("search start"); }
            @Override public void onProjectionDeviceSearched(AbstractProjectionService s) { events.add("found"); }
            @Override public void onProjectionDeviceSearchStop(AbstractProjectionService s) { events.add("search stop"); }
        });
        // Only success, the request result and the exit are recorded; the other events are
        // ignored.
        manager.registerProjListener(new ProjManager.ProjectionManagerEventListener() {
            @Override public void onProjectionStateChanged(ProjManager.ProjStatus prev, ProjManager.ProjStatus curr) { }
            @Override public void onProjectionEnhanceModeChange(boolean enhanceMode) { }
            @Override public void onProjectionRequestStart(AbstractProjectionService s) { }
            @Override public void onProjectionSuccess(AbstractProjectionService s) { events.add("success"); }
            @Override public void onProjectionPlayerStateChanged(AbstractProjectionService s, ProjectionPlayerState state) { }
            @Override public void onProjectionPlayerPositionChanged(AbstractProjectionService s, int position, int duration) { }
            @Override public void onProjectionRequestResult(AbstractProjectionService s, ProjectionResult result) { events.add("result " + result); }
            @Override public void onProjectionExit(AbstractProjectionService s, ProjectionExitReason reason, int what) { events.add("exit " + reason); }
        });
        manager.search();
        // With no screen reachable, the search starts and stops without a found event, leaving no
        // device.
        assertEquals(0, manager.getProjectionDevices().size());

        ProjectionDevice tv = new ProjectionDevice();
        // The device wraps a new Client with nothing set on it, so the cast reaches no screen.
        tv.setImpl(new Client());
        manager.startProj(tv, "http://v/1.mp4", "", "clip", 10, 0, "", "", "http://v/1.mp4", 10, new HashMap<>(), "", null, null, null, "");
        // No success event arrives: the failed cast reports an Error result and then an exit with
        // reason OTHER.
        assertEquals("[init true, search start, search stop, result Error, exit OTHER]", events.toString());
        // The player state ends as STOP after the failed cast.
        assertTrue(manager.getPlayerStat() == ProjectionPlayerState.STOP);
    }
}
