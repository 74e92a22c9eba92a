package com.alrivik.feature.video.proj;

import com.uc.mirror.EnhanceType;
import com.uc.mirror.ProjManager;
import com.uc.mirror.ProjectionDevice;

import java.util.Map;

/**
 * The video side's cast manager: what the players and the cast pages ask of the cast engine
 * (com.uc.mirror.ProjManager), with the address the video side cast last and its enhanced mode.
 */
public final class VideoProjManager {
    private static final VideoProjManager INSTANCE = new VideoProjManager();

    private String castUrl;
    private boolean enhanceMode;
    private boolean initialized;

    private VideoProjManager() {
    }

    public static VideoProjManager getInstance() {
        return INSTANCE;
    }

    /** The cast engine is made ready once; what waits for it runs then. */
    public void initCast() {
        ProjManager.getInstance().callAfterInit(() -> initialized = true);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addListener(ProjManager.ProjectionManagerEventListener listener) {
        ProjManager.getInstance().registerProjListener(listener);
    }

    public void removeEventListener(ProjManager.ProjectionManagerEventListener listener) {
        ProjManager.getInstance().unregisterProjListener(listener);
    }

    public void removeProjectionListener(ProjManager.ProjectionManagerEventListener listener) {
        ProjManager.getInstance().unregisterProjListener(listener);
    }

    /** Searches the network for cast devices. */
    public void search() {
        ProjManager.getInstance().search();
    }

    /** The listeners hear the cast's state again (a new player joins a cast that runs). */
    public void refreshStatus() {
        setEnhanceMode(enhanceMode);
    }

    public void setEnhanceMode(boolean enhanced) {
        enhanceMode = enhanced;
    }

    public boolean isEnhanceMode() {
        return enhanceMode;
    }

    /** The address being cast; null before any. */
    public String getCastUrl() {
        return castUrl;
    }

    /** The format of the video being cast, as the engine read it. */
    public String getVideoFormat() {
        return ProjManager.getInstance().getVideoFormat();
    }

    public void addStatParams(Map<String, String> params) {
        ProjManager.getInstance().addExtraInfos(params);
    }

    /** Casts a video to the device, from the position given. */
    public void startCast(ProjectionDevice device, String url, String pageUrl, String title, int duration, int startPos,
                  String vid, String definition, String originVideoUrl, int originDuration, Map<String, String> extras,
                  String fromFlutterBiz, EnhanceType enhanceType, String enhanceStatus) {
        String oldUrl = castUrl;
        castUrl = url;
        ProjManager.getInstance().startProj(device, url, pageUrl, title, duration, startPos, vid, definition,
                originVideoUrl, originDuration, extras, fromFlutterBiz, enhanceType, enhanceStatus, null, oldUrl);
    }

    /** Fills a stat map of a projection address's result. */
    public interface StatFiller {
        void fill(java.util.HashMap<String, String> statMap);
    }

    /** Reports the result of asking a projection address: the stats, filled in by the caller, go to the cast engine's extras. */
    public void statProjectionUrlResult(Map<String, String> stats, StatFiller filler) {
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        if (stats != null) {
            map.putAll(stats);
        }
        if (filler != null) {
            filler.fill(map);
        }
        addStatParams(map);
    }
}
