// Stand-in for the TV cast DLNA SDK (com.yunos.tvhelper.youku.dlna.api): its search and projection run
// the DLNA protocol over the local network, a device protocol that is not rebuilt here. This one finds no
// screen: a search starts and stops with none, and a projection request is answered with a failure code
// (no screen reached) and exits; the player stays stopped with nothing reported.
package com.yunos.tvhelper.youku.dlna.api;

import com.youku.multiscreen.Client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DlnaApiBu {
    /** The request result when the screen could not be reached. */
    public static final int RESULT_UNREACHABLE = -1;

    private static final DlnaApiBu INSTANCE = new DlnaApiBu();

    private final Devs devs = new Devs();
    private final Proj proj = new Proj();
    private final DlnaPublic.IDlnaApi api = new DlnaPublic.IDlnaApi() {
        @Override public DlnaPublic.IDlnaDevs devs() { return devs; }
        @Override public DlnaPublic.IDlnaProj proj() { return proj; }
    };

    public static DlnaPublic.IDlnaApi api() {
        return INSTANCE.api;
    }

    private static class Devs implements DlnaPublic.IDlnaDevs {
        private final List<DlnaPublic.IDlnaDevsListenerEx> listeners = new ArrayList<>();

        @Override public List<Client> devs() { return Collections.emptyList(); }

        @Override public void registerListener(DlnaPublic.IDlnaDevsListenerEx listener) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        @Override public void unregisterListenerIf(DlnaPublic.IDlnaDevsListenerEx listener) {
            listeners.remove(listener);
        }

        @Override public void search() {
            for (DlnaPublic.IDlnaDevsListenerEx l : new ArrayList<>(listeners)) l.onDevSearchStart();
            for (DlnaPublic.IDlnaDevsListenerEx l : new ArrayList<>(listeners)) l.onSimulatedDevSearchStop();
        }
    }

    private static class Proj implements DlnaPublic.IDlnaProj {
        private final List<DlnaPublic.IDlnaProjListener> listeners = new ArrayList<>();
        private DlnaPublic.DlnaProjReq req;
        private int volume;

        @Override public void registerListener(DlnaPublic.IDlnaProjListener listener) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        @Override public void start(DlnaPublic.DlnaProjReq request) {
            req = request;
            for (DlnaPublic.IDlnaProjListener l : new ArrayList<>(listeners)) l.onProjReqStart();
            for (DlnaPublic.IDlnaProjListener l : new ArrayList<>(listeners)) l.onProjReqResult(RESULT_UNREACHABLE);
            req = null;
            for (DlnaPublic.IDlnaProjListener l : new ArrayList<>(listeners)) l.onProjExit(DlnaPublic.DlnaProjExitReason.DEV_UNREACHABLE);
        }

        /** The running request; with none running there is nothing to hand out. */
        @Override public DlnaPublic.DlnaProjReq req() {
            if (req == null) throw new IllegalStateException("no projection running");
            return req;
        }

        @Override public void play() { }
        @Override public void pause() { }
        @Override public void stop() { }
        @Override public void seek(int pos) { }
        @Override public void setVolume(int v) { volume = v; }
        @Override public int getPlayerVolume() { return volume; }
        @Override public void setPlaySpeed(int speed) { }
        @Override public DlnaPublic.DlnaPlayerStat getPlayerStat() { return DlnaPublic.DlnaPlayerStat.STOPPED; }
        @Override public int getPlayerProgress() { return 0; }
        @Override public int getPlayerDuration() { return 0; }
        @Override public boolean isPlayerStatReady() { return false; }
        @Override public boolean isPlayerProgReady() { return false; }
    }
}
