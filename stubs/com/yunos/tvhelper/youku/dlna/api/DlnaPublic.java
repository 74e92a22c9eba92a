// Stand-in for the TV cast DLNA SDK (com.yunos.tvhelper.youku.dlna.api): the types of its projection API.
package com.yunos.tvhelper.youku.dlna.api;

import com.youku.multiscreen.Client;

import java.util.List;

/**
 * Holds only the projection API's types; the request and its builder store values and act on
 * nothing.
 */
public class DlnaPublic {
    public enum DlnaPlayerStat { IDLE, TRANSITIONING, PLAYING, PAUSED_PLAYBACK, STOPPED }

    public enum DlnaPlayerAttr { STAT, PROGRESS, DURATION, VOLUME }

    public enum DlnaProjExitReason { NEW_REQ, DETACH_REQ, STOP_REQ, NO_WIFI, PLAYER_COMPLETE, PLAYER_KICKOUT, PLAYER_TERMINATE, DEV_UNREACHABLE }

    public enum DlnaProjMode { NORMAL, NORMAL_2 }

    public enum DlnaProjSuccReason { PLAYING, PROGRESS }

    public enum DlnaProjSuccMode { NORMAL }

    /** One projection request: the screen and what it is to play. */
    public static class DlnaProjReq {
        public Client mDev;
        public String mUrl;
        public String mTitle;
        public DlnaProjMode mMode;
        public String mVid;
        public int mDuration;
        public int mStartPos;
        public String mDefinition;
    }

    public static class DlnaProjReqBuilder {
        private final DlnaProjReq req = new DlnaProjReq();

        public DlnaProjReqBuilder setClient(Client dev) { req.mDev = dev; return this; }
        public DlnaProjReqBuilder setUrl(String url) { req.mUrl = url; return this; }
        public DlnaProjReqBuilder setTitle(String title) { req.mTitle = title; return this; }
        public DlnaProjReqBuilder setProjMode(DlnaProjMode mode) { req.mMode = mode; return this; }
        public DlnaProjReqBuilder setVid(String vid) { req.mVid = vid; return this; }
        public DlnaProjReqBuilder setDuration(int duration) { req.mDuration = duration; return this; }
        public DlnaProjReqBuilder setStartPos(int startPos) { req.mStartPos = startPos; return this; }
        public DlnaProjReqBuilder setDefinition(String definition) { req.mDefinition = definition; return this; }
        /**
         * Returns the builder's single request, so setter calls after build still change that
         * request.
         */
        public DlnaProjReq build() { return req; }
    }

    public interface IDlnaDevsListener {
        void onDevSearchStart();
        void onDevsChanged();
    }

    public interface IDlnaDevsListenerEx extends IDlnaDevsListener {
        void onSimulatedDevSearchStop();
        void onDevAdded(Client dev);
        void onDevRemoved(Client dev);
    }

    public interface IDlnaProjListener {
        void onProjReqStart();
        void onProjReqResult(int result);
        void onProjSucc(DlnaProjSuccReason reason, DlnaProjSuccMode mode);
        void onProjExit(DlnaProjExitReason reason);
        void onUpdatePlayerAttr(DlnaPlayerAttr attr);
    }

    public interface IDlnaDevs {
        List<Client> devs();
        void registerListener(IDlnaDevsListenerEx listener);
        void unregisterListenerIf(IDlnaDevsListenerEx listener);
        void search();
    }

    public interface IDlnaProj {
        void registerListener(IDlnaProjListener listener);
        void start(DlnaProjReq req);
        DlnaProjReq req();
        void play();
        void pause();
        void stop();
        void seek(int pos);
        void setVolume(int volume);
        int getPlayerVolume();
        void setPlaySpeed(int speed);
        DlnaPlayerStat getPlayerStat();
        int getPlayerProgress();
        int getPlayerDuration();
        boolean isPlayerStatReady();
        boolean isPlayerProgReady();
    }

    public interface IDlnaApi {
        IDlnaDevs devs();
        IDlnaProj proj();
    }
}
