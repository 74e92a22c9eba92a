/*
 * NoScreenService fills in AbstractProjectionService's abstract operations without a real screen,
 * so the base class's own bookkeeping can be checked. The checks cover whether initService reaches
 * initServiceImpl more than once, what it records in the state info, and how startProjection
 * builds the transaction before passing the url on. The subtitle test builds VideoCastSubtitle
 * values directly and compares their fingerprints.
 */
package com.uc.mirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A projection service is initialized once, records the result in its state info, and each projection
 * starts a fresh transaction that carries the device and the extras; a subtitle's fingerprint tells
 * external from internal ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionServiceTest {

    /**
     * Counts initServiceImpl calls in inits and keeps the url handed to startProjectionImpl in
     * projected; it reports no devices and does nothing for playback. VideoCastLocalTest reuses it
     * as its screen.
     */
    static class NoScreenService extends AbstractProjectionService {
        int inits;
        String projected;

        NoScreenService() { super("test"); }
        /**
         * The callback runs before initServiceImpl returns, so the init result is known as soon as
         * initService returns.
         */
        @Override public void initServiceImpl(InitCallback cb) { inits++; cb.onInitComplete(true); }
        @Override public List<ProjectionDevice> getDevices() { return new ArrayList<>(); }
        @Override public ProjectionPlayerState getPlayerStat() { return ProjectionPlayerState.NONE; }
        @Override public void updateTransactionIfNeeded(ProjectionTransaction transaction) { }
        @Override public void startProjectionImpl(ProjectionDevice device, String url, String title, String vid, int duration, int startPos, String defintion) { projected = url; }
        @Override public void setPlaySpeed(int speed) { }
        @Override public void play() { }
        @Override public void pause() { }
        @Override public void stop() { }
        @Override public void release() { }
        @Override public void addVolume() { }
        @Override public void subVolume() { }
        @Override public void seekTo(int pos) { }
        @Override public int getProgress() { return 0; }
        @Override public boolean isPlayerReady() { return false; }
        @Override public void search() { }
    }

    @Test
    public void initOnceThenProjectWithFreshTransaction() {
        NoScreenService service = new NoScreenService();
        boolean[] told = new boolean[1];
        ProjectionServiceEventListener quiet = new ProjectionServiceEventListener() {
            @Override public void onProjectionRequestStart(AbstractProjectionService s) { }
            @Override public void onProjectionSuccess(AbstractProjectionService s) { }
            @Override public void onProjectionPlayerStateChanged(AbstractProjectionService s, ProjectionPlayerState state) { }
            @Override public void onProjectionPlayerPositionChanged(AbstractProjectionService s, int position, int duration) { }
            @Override public void onProjectionRequestResult(AbstractProjectionService s, ProjectionResult result) { }
            @Override public void onProjectionExit(AbstractProjectionService s, ProjectionExitReason reason, int what) { }
        };
        service.initService(quiet, RuntimeEnvironment.getApplication(), success -> told[0] = success);
        // This second callback would set told to false. Because told stays true and inits stays 1,
        // a service that is already initialized neither initializes again nor calls this callback.
        service.initService(quiet, RuntimeEnvironment.getApplication(), success -> told[0] = false);
        assertEquals(1, service.inits);
        assertTrue(told[0]);
        assertEquals(true, service.getProServiceStateInfo().get("init_pro_result"));

        ProjectionTransaction before = service.getTransaction();
        ProjectionDevice tv = new ProjectionDevice();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("ucp_d_pos", "1");
        service.startProjection(tv, "http://v/1.mp4", "t", "v", 10, 0, "", extras);
        // startProjection swaps in a new transaction that holds the device and copies each extras
        // entry into its attrs.
        assertNotSame(before, service.getTransaction());
        assertSame(tv, service.getTransaction().getDevice());
        assertEquals("1", service.getTransaction().getAttrs().get("ucp_d_pos"));
        assertEquals("http://v/1.mp4", service.projected);
    }

    @Test
    public void subtitleFingerprintTellsExternalFromInternal() {
        VideoCastSubtitle ext = new VideoCastSubtitle("pd", "f", "", "/s/a.srt", -1, 0, "", VideoCastSubtitleType.External, "", "中文 1", VideoCastSubtitleDownloadStatus.Success);
        VideoCastSubtitle in = new VideoCastSubtitle("pd", "f", "", "", 2, 0, "", VideoCastSubtitleType.Internal, "en", "", VideoCastSubtitleDownloadStatus.Invalid);
        // An external subtitle's fingerprint is extsub_ followed by its label in form encoding:
        // the space becomes + and each non-ASCII character becomes percent-escaped UTF-8 bytes.
        assertEquals("extsub_%E4%B8%AD%E6%96%87+1", ext.uniqueFingerprint());
        // An internal subtitle is keyed by its language code, so this one gives intsub_en.
        assertEquals("intsub_en", in.uniqueFingerprint());
        assertTrue(in.isInternalSubtitle());
    }
}
