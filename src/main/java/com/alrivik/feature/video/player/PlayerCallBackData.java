package com.alrivik.feature.video.player;

import android.os.Bundle;

import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionVideo;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.view.audiotrack.VideoAudioTrackInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a player knows of its current play: the video, where it came from, its position and state,
 * its resolutions, subtitles and anthology, and the stat values gathered on the way. The player's
 * view keeps one and hands it to the presenters (VideoViewContract.View#getPlayerData).
 */
public class PlayerCallBackData {

    public enum SpeedUpStatus { INIT, EXP_ING, SVIP_SPEED_ING, SPEED_UP_BY_CLOUD, CACHE_COMPLETED }

    /** A trial of a member-only resolution: running, cut short by the user, or played to its end. */
    public enum TrialStatus { IDLE, ON_TRAIL, CANCEL, FINISH }

    public enum SaveToStatus { IDLE, PROCESSING, READY_PLAY }

    /** Told of each position change, from playback or from the user's seek. */
    public interface PosChangedListener {
        void notifySeekPosChanged(boolean seekStart, boolean seekEnd, boolean fromUser, int duration, int position,
                boolean seeking);
    }

    private final List<PosChangedListener> posChangedListeners = new CopyOnWriteArrayList<>();
    private final HashMap<String, String> statParams = new HashMap<>();
    private String entry;
    private String subEntry;
    private String fid;
    private String videoUrl;
    private String videoId;
    private String tvId;
    private String title;
    private String pageUrl;
    private String originVideoUrl;
    private String enterMode;
    private String fromEntry;
    private String fileName;
    private String fileSource;
    private String localPath;
    private String parentDirFid;
    private String referUrl;
    private String requestId;
    private String sceneData;
    private String seriesId;
    private String seriesName;
    private String seriesSource;
    private String fltBizData;
    private String templateId;
    private String referrerId;
    private String anthologyKey;
    private String aiSubtitleLanguage;
    private String cloudDriveEntry;
    private String audioUrl;
    private int playerId;
    private int duration;
    private int windowId;
    private int webViewId;
    private int episodeIndex;
    private int episodeCount;
    private int episodeStart;
    private int episodeEnd;
    private int episodeId;
    private int playFromType;
    private int playPosition;
    private int currentPosition;
    private int successEpisodeIndex;
    private int trialPosition;
    private int riskCheckDelay;
    private int audioEffectState;
    private int audioSwitchState;
    private int videoWidth;
    private int videoHeight;
    private int speedUpRate;
    private long trialStartTime;
    private long shotAt;
    private boolean cloudVideo;
    private boolean cloudDriveVideo;
    private boolean prepared;
    private boolean handoffPlay;
    private boolean svipSpeedUp;
    private boolean speedUpDisabled;
    private boolean cacheCompleted;
    private boolean cachedPlay;
    private boolean cloudSpeedUpUsed;
    private boolean fromWebVideo;
    private boolean floatForbidden;
    private boolean floatingSupported;
    private boolean playingInShell;
    private boolean playing;
    private boolean started;
    private boolean localFile;
    private boolean downloadedVideo;
    private boolean titleBlocked;
    private boolean trialPauseEnabled;
    private boolean vodUrl;
    private boolean containOriginUrl;
    private boolean pausePending;
    private boolean fullScreen;
    private boolean episodesLoading;
    private boolean dataFlag;
    private boolean playbackFlag;
    private VideoConstant.BTypeNew bType = VideoConstant.BTypeNew.COMMON_DEFAULT;
    private VideoConstant.PlayFrom playFrom = VideoConstant.PlayFrom.FROM_DEFAULT;
    private VideoConstant.ShellMode currentShellMode;
    private VideoConstant.ShellMode playerMode;
    private TrialStatus trialStatus = TrialStatus.IDLE;
    private SpeedUpStatus speedUpStatus = SpeedUpStatus.INIT;
    private Resolution currentResolution;
    private Resolution lastResolution;
    private Resolution preTrialResolution;
    private Resolution trialRestoreResolution;
    private List<Resolution> resolutionList = new ArrayList<>();
    private VideoSubtitleInfo currentSubtitle;
    private VideoSubtitleInfo selectedSubtitle;
    private VideoSubtitleInfo pendingSubtitle;
    private VideoSubtitleInfo subtitleInfo;
    private List<VideoSubtitleInfo> subtitles = new ArrayList<>();
    private VideoAnthologyInfo anthologyInfo;
    private List<VideoAnthologyInfo> anthologyList;
    private VideoAnthologyVideoInfo.Audio dolbyAudio;
    private VideoAnthologyVideoInfo.Audio anthologyAudio;
    private CloudDriveProjectionVideo projectionVideo;
    private Bundle extras = new Bundle();
    private PlaySpeed playSpeed = PlaySpeed.SPEED_100;
    private AudioEffect audioEffect = AudioEffect.NONE;
    private VideoAudioTrackInfo audioTrack;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getTitle() {
        return title;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getOriginVideoUrl() {
        return originVideoUrl;
    }

    public String getEnterMode() {
        return enterMode;
    }

    public String getFromEntry() {
        return fromEntry;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getParentDirFid() {
        return parentDirFid;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSceneData() {
        return sceneData;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesSource() {
        return seriesSource;
    }

    public String getFltBizData() {
        return fltBizData;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getReferrerId() {
        return referrerId;
    }

    public String getAnthologyKey() {
        return anthologyKey;
    }

    public String getAiSubtitleLanguage() {
        return aiSubtitleLanguage;
    }

    public void setAiSubtitleLanguage(String aiSubtitleLanguage) {
        this.aiSubtitleLanguage = aiSubtitleLanguage;
    }

    public String getCloudDriveEntry() {
        return cloudDriveEntry;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getDuration() {
        return duration;
    }

    public int getWindowId() {
        return windowId;
    }

    public int getWebViewId() {
        return webViewId;
    }

    public int getEpisodeIndex() {
        return episodeIndex;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public int getEpisodeStart() {
        return episodeStart;
    }

    public int getEpisodeEnd() {
        return episodeEnd;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getPlayFromType() {
        return playFromType;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getSuccessEpisodeIndex() {
        return successEpisodeIndex;
    }

    public void setSuccessEpisodeIndex(int successEpisodeIndex) {
        this.successEpisodeIndex = successEpisodeIndex;
    }

    public int getTrialPosition() {
        return trialPosition;
    }

    public int getRiskCheckDelay() {
        return riskCheckDelay;
    }

    public void setAudioEffectState(int audioEffectState) {
        this.audioEffectState = audioEffectState;
    }

    public int getAudioSwitchState() {
        return audioSwitchState;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setSpeedUpRate(int speedUpRate) {
        this.speedUpRate = speedUpRate;
    }

    public long getTrialStartTime() {
        return trialStartTime;
    }

    public long getShotAt() {
        return shotAt;
    }

    public boolean isCloudVideo() {
        return cloudVideo;
    }

    public boolean isCloudDriveVideo() {
        return cloudDriveVideo;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isHandoffPlay() {
        return handoffPlay;
    }

    public boolean isSvipSpeedUp() {
        return svipSpeedUp;
    }

    public boolean isSpeedUpDisabled() {
        return speedUpDisabled;
    }

    public boolean isCacheCompleted() {
        return cacheCompleted;
    }

    public void setCacheCompleted(boolean cacheCompleted) {
        this.cacheCompleted = cacheCompleted;
    }

    public boolean isCachedPlay() {
        return cachedPlay;
    }

    public boolean isCloudSpeedUpUsed() {
        return cloudSpeedUpUsed;
    }

    public void setCloudSpeedUpUsed(boolean cloudSpeedUpUsed) {
        this.cloudSpeedUpUsed = cloudSpeedUpUsed;
    }

    public boolean isFromWebVideo() {
        return fromWebVideo;
    }

    public boolean isFloatForbidden() {
        return floatForbidden;
    }

    public boolean isFloatingSupported() {
        return floatingSupported;
    }

    public boolean isPlayingInShell() {
        return playingInShell;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public boolean isDownloadedVideo() {
        return downloadedVideo;
    }

    public boolean isTitleBlocked() {
        return titleBlocked;
    }

    public boolean isTrialPauseEnabled() {
        return trialPauseEnabled;
    }

    public boolean isVodUrl() {
        return vodUrl;
    }

    public boolean isContainOriginUrl() {
        return containOriginUrl;
    }

    public boolean isPausePending() {
        return pausePending;
    }

    public void setPausePending(boolean pausePending) {
        this.pausePending = pausePending;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setEpisodesLoading(boolean episodesLoading) {
        this.episodesLoading = episodesLoading;
    }

    public void setDataFlag(boolean dataFlag) {
        this.dataFlag = dataFlag;
    }

    public void setPlaybackFlag(boolean playbackFlag) {
        this.playbackFlag = playbackFlag;
    }

    public VideoConstant.BTypeNew getBType() {
        return bType;
    }

    public void setBType(VideoConstant.BTypeNew bType) {
        this.bType = bType;
    }

    public VideoConstant.PlayFrom getPlayFrom() {
        return playFrom;
    }

    public void setPlayFrom(VideoConstant.PlayFrom playFrom) {
        this.playFrom = playFrom;
    }

    public VideoConstant.ShellMode getCurrentShellMode() {
        return currentShellMode;
    }

    public void setCurrentShellMode(VideoConstant.ShellMode currentShellMode) {
        this.currentShellMode = currentShellMode;
    }

    public VideoConstant.ShellMode getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(VideoConstant.ShellMode playerMode) {
        this.playerMode = playerMode;
    }

    public TrialStatus getTrialStatus() {
        return trialStatus;
    }

    public void setTrialStatus(TrialStatus trialStatus) {
        this.trialStatus = trialStatus;
    }

    public SpeedUpStatus getSpeedUpStatus() {
        return speedUpStatus;
    }

    public void setSpeedUpStatus(SpeedUpStatus speedUpStatus) {
        this.speedUpStatus = speedUpStatus;
    }

    public Resolution getCurrentResolution() {
        return currentResolution;
    }

    public void setCurrentResolution(Resolution currentResolution) {
        this.currentResolution = currentResolution;
    }

    public void setLastResolution(Resolution lastResolution) {
        this.lastResolution = lastResolution;
    }

    public Resolution getPreTrialResolution() {
        return preTrialResolution;
    }

    public void setPreTrialResolution(Resolution preTrialResolution) {
        this.preTrialResolution = preTrialResolution;
    }

    public Resolution getTrialRestoreResolution() {
        return trialRestoreResolution;
    }

    public void setTrialRestoreResolution(Resolution trialRestoreResolution) {
        this.trialRestoreResolution = trialRestoreResolution;
    }

    public List<Resolution> getResolutionList() {
        return resolutionList;
    }

    public VideoSubtitleInfo getCurrentSubtitle() {
        return currentSubtitle;
    }

    public VideoSubtitleInfo getSelectedSubtitle() {
        return selectedSubtitle;
    }

    public void setSelectedSubtitle(VideoSubtitleInfo selectedSubtitle) {
        this.selectedSubtitle = selectedSubtitle;
    }

    public void setPendingSubtitle(VideoSubtitleInfo pendingSubtitle) {
        this.pendingSubtitle = pendingSubtitle;
    }

    public VideoSubtitleInfo getSubtitleInfo() {
        return subtitleInfo;
    }

    public List<VideoSubtitleInfo> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<VideoSubtitleInfo> subtitles) {
        this.subtitles = subtitles;
    }

    public VideoAnthologyInfo getAnthologyInfo() {
        return anthologyInfo;
    }

    public void setAnthologyInfo(VideoAnthologyInfo anthologyInfo) {
        this.anthologyInfo = anthologyInfo;
    }

    public List<VideoAnthologyInfo> getAnthologyList() {
        return anthologyList;
    }

    public void setAnthologyList(List<VideoAnthologyInfo> anthologyList) {
        this.anthologyList = anthologyList;
    }

    public VideoAnthologyVideoInfo.Audio getDolbyAudio() {
        return dolbyAudio;
    }

    public VideoAnthologyVideoInfo.Audio getAnthologyAudio() {
        return anthologyAudio;
    }

    public CloudDriveProjectionVideo getProjectionVideo() {
        return projectionVideo;
    }

    public void setProjectionVideo(CloudDriveProjectionVideo projectionVideo) {
        this.projectionVideo = projectionVideo;
    }

    public Bundle getExtras() {
        return extras;
    }
    /** The entry the play came from: its category and its sub-entry (WebVideoEntryHelper). */
    public String getEntry() {
        return entry;
    }

    public String getSubEntry() {
        return subEntry;
    }

    public void setEntry(String entry, String subEntry) {
        this.entry = entry;
        this.subEntry = subEntry;
    }

    /** The same list as getSubtitles: callers add to it in place. */
    public List<VideoSubtitleInfo> getSubtitleList() {
        return subtitles;
    }

    public void addPosChangedListener(PosChangedListener listener) {
        if (listener != null && !posChangedListeners.contains(listener)) {
            posChangedListeners.add(listener);
        }
    }

    public void removePosChangedListener(PosChangedListener listener) {
        posChangedListeners.remove(listener);
    }

    /** Keeps the position and tells each listener of it. */
    public void notifySeekPosChanged(boolean seekStart, boolean seekEnd, boolean fromUser, int duration, int position,
            boolean seeking) {
        this.duration = duration;
        this.currentPosition = position;
        for (PosChangedListener listener : posChangedListeners) {
            listener.notifySeekPosChanged(seekStart, seekEnd, fromUser, duration, position, seeking);
        }
    }

    public void putStat(String key, String value) {
        statParams.put(key, value);
    }

    public HashMap<String, String> getStatParams() {
        return statParams;
    }

    /** A new play starts with no stat values of the last one. */
    public void resetPlayStats() {
        statParams.clear();
    }

    // part vidcore (session 20): the play's speed, audio effect and audio track
    public PlaySpeed getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(PlaySpeed playSpeed) {
        this.playSpeed = playSpeed;
    }

    public AudioEffect getAudioEffect() {
        return audioEffect;
    }

    public void setAudioEffect(AudioEffect audioEffect) {
        this.audioEffect = audioEffect;
    }

    /** The audio track playing, or null for the video's only one. */
    public VideoAudioTrackInfo getAudioTrack() {
        return audioTrack;
    }

    public void setCurrentAudioTrack(VideoAudioTrackInfo audioTrack) {
        this.audioTrack = audioTrack;
    }
}
