/*
 * Keeps the state of one play as plain fields, read and written through getters and setters that
 * store and return values without checks or copies. Many getters are second names for the same
 * field, so a change made through one name shows through all of them. Position and duration arrive
 * through notifySeekPosChanged, which stores them first and then passes the same values to every
 * registered PosChangedListener. Stat values build up in a map that resetPlayStats empties between
 * plays. Lists, maps and the Bundle go out live, so callers change this object's state when they
 * change what a getter returns.
 */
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
import com.alrivik.feature.video.aiaudioeffect.AudioEffectResource;
import com.alrivik.feature.video.player.resolution.ResolutionApplyFrom;
import com.alrivik.feature.video.setanchor.VideoAnchorInfo;
import com.alrivik.feature.video.videopreview.VideoPreviewSaveData;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.uc.mirror.ProjectionDevice;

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

    /**
     * Starts at INIT (see the field's initializer) and changes only through setSpeedUpStatus;
     * nothing in this class moves it on by itself, so callers set each step in the order they
     * need.
     */
    public enum SpeedUpStatus { INIT, EXP_ING, SVIP_SPEED_ING, SPEED_UP_BY_CLOUD, CACHE_COMPLETED }

    /** A trial of a member-only resolution: running, cut short by the user, or played to its end. */
    public enum TrialStatus { IDLE, ON_TRAIL, CANCEL, FINISH }

    /**
     * Starts at IDLE (the field's initializer) and changes only through setSaveToStatus, so the
     * class does not enforce any order of the three states.
     */
    public enum SaveToStatus { IDLE, PROCESSING, READY_PLAY }

    /** Told of each position change, from playback or from the user's seek. */
    public interface PosChangedListener {
        /**
         * Gets the same duration and position that notifySeekPosChanged has just stored in this
         * object, so a listener that reads getDuration or getCurrentPosition on this object sees
         * the same numbers as its arguments.
         */
        void notifySeekPosChanged(boolean seekStart, boolean seekEnd, boolean fromUser, int duration, int position,
                boolean seeking);
    }

    /**
     * A copy-on-write list: notifySeekPosChanged walks a snapshot, so a listener may add or remove
     * listeners from inside its callback without a ConcurrentModificationException, and the change
     * only takes effect at the next notification.
     */
    private final List<PosChangedListener> posChangedListeners = new CopyOnWriteArrayList<>();
    /**
     * A plain HashMap with no locking; putStat with a key already present overwrites the old
     * value, and getStatParams hands out this same map, not a copy.
     */
    private final HashMap<String, String> statParams = new HashMap<>();
    /**
     * Written together with subEntry by setEntry, so the two always come from the same call.
     */
    private String entry;
    private String subEntry;
    /**
     * Read under several names (getFid, getCloudFid, getCloudFileId, getFileId, getVideoFid); all
     * of them return this one field, so setFid changes what every one of them returns.
     */
    private String fid;
    private String videoUrl;
    private String videoId;
    private String tvId;
    private String title;
    private String pageUrl;
    private String originVideoUrl;
    private String enterMode;
    /**
     * Written by setFrom and read by getFromEntry; the two differ in name but share this field.
     */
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
    /**
     * The int fields below start at 0 until something writes them; a 0 duration or position may
     * therefore mean "not yet known" as well as a real zero.
     */
    private int playerId;
    /**
     * In this class only notifySeekPosChanged writes it, and getTotalDuration returns the same
     * value.
     */
    private int duration;
    private int windowId;
    private int webViewId;
    private int episodeIndex;
    private int episodeCount;
    private int episodeStart;
    private int episodeEnd;
    private int episodeId;
    private int playFromType;
    /**
     * Kept apart from currentPosition: setPlayPosition writes only this field, while playback
     * progress goes to currentPosition through notifySeekPosChanged or setCurrentPosition.
     */
    private int playPosition;
    /**
     * Written by notifySeekPosChanged and setCurrentPosition, whichever comes last; getPosition
     * returns the same value.
     */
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
    /**
     * Set through setPrepared and cleared, together with playing and started, by onPlayError.
     */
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
    /**
     * In this class only onPlayError writes this flag, and it only ever sets it to false.
     */
    private boolean playing;
    /**
     * Like playing, onPlayError clears it, so after a failed play isStarted reports false until
     * the flag is set again.
     */
    private boolean started;
    /**
     * Read by VideoMultiThreadPlayManager.isAccelSupported, which refuses acceleration when this
     * is true; getLocalVideo-style callers read it through isLocalVideo.
     */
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
    /**
     * Starts at COMMON_DEFAULT instead of null, so getBType and getBizInfo return a value even
     * before anything sets it, unless setBType is passed null.
     */
    private VideoConstant.BTypeNew bType = VideoConstant.BTypeNew.COMMON_DEFAULT;
    /**
     * Starts at FROM_DEFAULT; getBFrom and getPlayerType return this same field.
     */
    private VideoConstant.PlayFrom playFrom = VideoConstant.PlayFrom.FROM_DEFAULT;
    /**
     * No initializer, so getCurrentShellMode and its alias getShellMode return null until
     * setCurrentShellMode is called.
     */
    private VideoConstant.ShellMode currentShellMode;
    private VideoConstant.ShellMode playerMode;
    /**
     * Starts at IDLE, the state of a play with no member-only resolution trial running.
     */
    private TrialStatus trialStatus = TrialStatus.IDLE;
    private SpeedUpStatus speedUpStatus = SpeedUpStatus.INIT;
    /**
     * getCurrentQuality and getResolution return this same field, so all three names move together
     * when setCurrentResolution is called.
     */
    private Resolution currentResolution;
    private Resolution lastResolution;
    private Resolution preTrialResolution;
    private Resolution trialRestoreResolution;
    /**
     * Starts as an empty list, never null here; getResolutionList and getResolutions both return
     * this list itself, so entries that callers add stay in this object.
     */
    private List<Resolution> resolutionList = new ArrayList<>();
    private VideoSubtitleInfo currentSubtitle;
    private VideoSubtitleInfo selectedSubtitle;
    private VideoSubtitleInfo pendingSubtitle;
    private VideoSubtitleInfo subtitleInfo;
    /**
     * Shared by getSubtitles and getSubtitleList. setSubtitles stores whatever it is given, null
     * included, while setSubtitleList swaps a null for a new empty list.
     */
    private List<VideoSubtitleInfo> subtitles = new ArrayList<>();
    private VideoAnthologyInfo anthologyInfo;
    private List<VideoAnthologyInfo> anthologyList;
    private VideoAnthologyVideoInfo.Audio dolbyAudio;
    private VideoAnthologyVideoInfo.Audio anthologyAudio;
    private CloudDriveProjectionVideo projectionVideo;
    /**
     * One Bundle for the whole play; getExtras and getCloudExtras both return it, and putExtra
     * writes into it, so all three see the same keys.
     */
    private Bundle extras = new Bundle();
    /**
     * Starts at SPEED_100, a rate of 1.0, so a new play runs at normal speed until setPlaySpeed
     * changes it.
     */
    private PlaySpeed playSpeed = PlaySpeed.SPEED_100;
    /**
     * Starts at NONE rather than null; setAudioEffect and applyAudioEffect can still store null if
     * given one.
     */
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

    /** The entry the play came from (getFromEntry). */
    public void setFrom(String from) {
        this.fromEntry = from;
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

    /**
     * Returns what the last notifySeekPosChanged call carried, or 0 before the first one.
     */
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

    /**
     * Stores the value as given: no check against duration and no clamp for negative numbers.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Returns the last value written by either notifySeekPosChanged or setCurrentPosition.
     */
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

    /**
     * Only the flag changes here; speedUpStatus is a separate field, so setting this does not move
     * the status to CACHE_COMPLETED.
     */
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

    /**
     * True keeps isAccelSupported in VideoMultiThreadPlayManager false, and so also keeps
     * canShowAccelGuide false for this play.
     */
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

    /**
     * Never null unless a caller has stored null, since the field starts at COMMON_DEFAULT.
     */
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

    /**
     * Returns the live list, not a copy; the list is also what getResolutions returns.
     */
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

    /**
     * May return null, but only after a setSubtitles(null) call, because setSubtitles stores its
     * argument unchanged.
     */
    public List<VideoSubtitleInfo> getSubtitles() {
        return subtitles;
    }

    /**
     * Stores the list as given, null included; use setSubtitleList instead when a null must end up
     * as an empty list.
     */
    public void setSubtitles(List<VideoSubtitleInfo> subtitles) {
        this.subtitles = subtitles;
    }

    public VideoAnthologyInfo getAnthologyInfo() {
        return anthologyInfo;
    }

    /**
     * setCurrentAnthology writes the same field, and getAnthologyInfo, getCurrentAnthology and
     * getAnthologyData all read it.
     */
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

    /**
     * The Bundle itself, so keys put through it or through putExtra are visible to every holder of
     * this object.
     */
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

    /**
     * Writes both fields in one call; passing null for subEntry clears any sub-entry left from
     * before.
     */
    public void setEntry(String entry, String subEntry) {
        this.entry = entry;
        this.subEntry = subEntry;
    }

    /** The same list as getSubtitles: callers add to it in place. */
    public List<VideoSubtitleInfo> getSubtitleList() {
        return subtitles;
    }

    /**
     * Ignores null and ignores a listener that the list already holds by equals, so registering
     * the same listener twice still gets it only one callback per change.
     */
    public void addPosChangedListener(PosChangedListener listener) {
        if (listener != null && !posChangedListeners.contains(listener)) {
            posChangedListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added is a no-op; a notification already in progress
     * keeps calling the snapshot it started with.
     */
    public void removePosChangedListener(PosChangedListener listener) {
        posChangedListeners.remove(listener);
    }

    /** Keeps the position and tells each listener of it. */
    public void notifySeekPosChanged(boolean seekStart, boolean seekEnd, boolean fromUser, int duration, int position,
            boolean seeking) {
        // The values are stored before any listener runs, so a listener that reads this object
        // during its callback already sees the new duration and position.
        this.duration = duration;
        this.currentPosition = position;
        // Iterates the copy-on-write snapshot in order of registration; a listener that throws
        // stops the loop and the rest are not called for this change.
        for (PosChangedListener listener : posChangedListeners) {
            listener.notifySeekPosChanged(seekStart, seekEnd, fromUser, duration, position, seeking);
        }
    }

    /**
     * A second put with the same key replaces the first; for example putStat("a", "1") then
     * putStat("a", "2") leaves only "2".
     */
    public void putStat(String key, String value) {
        statParams.put(key, value);
    }

    /**
     * Returns the map itself, so callers that change it change this play's stats, and
     * resetPlayStats empties what they hold.
     */
    public HashMap<String, String> getStatParams() {
        return statParams;
    }

    /** A new play starts with no stat values of the last one. */
    public void resetPlayStats() {
        // Empties only statParams; extras, extraInfo and every other field of the play stay as
        // they were.
        statParams.clear();
    }

    // the play's speed, audio effect and audio track
    public PlaySpeed getPlaySpeed() {
        return playSpeed;
    }

    /**
     * Stores the value as given; getSpeedInfo and getSpeedConfig return the same field.
     */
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

    /**
     * setSelectedAudioTrack writes through this method, and getAudioTrack and
     * getSelectedAudioTrack read the same field.
     */
    public void setCurrentAudioTrack(VideoAudioTrackInfo audioTrack) {
        this.audioTrack = audioTrack;
    }

    private boolean cloudPlaying;
    private boolean cloudSaved;
    private boolean cloudSupported;
    private boolean dolbyVisionMode;
    private VideoSubtitleInfo loadingSubtitle;
    private String videoFileInfo;
    private String videoFileId;
    private boolean colorWeakMode;
    private boolean playbackFinished;
    private boolean pausedByUser;
    /**
     * Starts at IDLE and changes only through setSaveToStatus.
     */
    private SaveToStatus saveToStatus = SaveToStatus.IDLE;
    private String playExtra;
    private String contentId;
    private String sourceUrl;
    private String projectionSource;
    private String originTitle;
    private boolean fullyPlayable;
    private boolean partlyPlayable;
    private String sourceId;
    private int downloadSpeed;
    private boolean vip;
    private boolean trialVip;
    private boolean aiResolutionSupported;
    private String rawResolutionUrl;
    private String source;
    private String saveToSource;
    /**
     * A boxed Boolean so a third state exists: null until setHasSubtitles is called, and unboxing
     * that null into a boolean throws a NullPointerException.
     */
    private Boolean hasSubtitles;
    private EpisodesInfo episodesInfo;
    private List<EpisodesInfo> episodesList;
    private String episodeKey;
    private int playIndex;
    private boolean fixedResolution;
    private VideoSubtitleInfo subtitleToAdd;
    private String videoKey;
    private boolean privateVideo;
    private String playConfig;
    private String defaultPlayConfig;
    /**
     * A live map: getExtraInfo returns it directly, and there is no setter in this class, so
     * callers fill it in place.
     */
    private HashMap<String, Object> extraInfo = new HashMap<>();
    private VideoPreviewSaveData previewSaveData;
    private int dolbyEnableState;
    /**
     * Starts as an empty list, but setAudioList stores whatever it gets, null included.
     */
    private List<VideoAnthologyVideoInfo.Audio> audioList = new ArrayList<>();
    private VideoAnthologyVideoInfo.Audio selectedAudio;
    private int audioType;
    private boolean vcsVideo;
    private boolean tbAACSuppressed;
    private boolean restrictedVideo;
    private VideoSubtitleInfo aISubtitleInfo;
    private int progress;
    private boolean autoPlayDisabled;
    /**
     * Starts empty; setAudioTrackList and setAudioTracks may replace it with null, which is why
     * hasMultiAudioTrack checks for null first.
     */
    private List<VideoAudioTrackInfo> audioTrackList = new ArrayList<>();
    private int preferredAudioTrackId;
    private String resolutionPreference;
    private VideoAnchorInfo anchorInfo;
    private AudioEffectResource effectResource;
    private boolean guideBlocked;
    private ProjectionDevice projectionDevice;
    private boolean projecting;
    private ResolutionApplyFrom resolutionApplyFrom;
    private int volume;
    /**
     * Starts at -1 rather than the int default 0, so an index that was never set can be told apart
     * from the first track.
     */
    private int audioTrackIndex = -1;
    private boolean audioEffectAvailable;
    private boolean noiseDetectDisabled;
    private boolean noiseDetectPending;
    private String subtitleSource;
    private boolean followShellMode;
    private boolean orientationLocked;
    private int rotation;
    private String playId;
    private int bufferPercent;
    private String resourceId;
    private int cacheSpeed;
    private boolean littleWindowDisabled;
    private boolean floating;
    private int cacheSize;
    /**
     * Starts at -1 rather than 0, so an unset preview position is not mistaken for the very start
     * of the video.
     */
    private int previewPosition = -1;
    private VideoConstant.PlayerModule playerModule;
    private String tagName;
    private String playerSourceUrl;
    private boolean live;
    private boolean onlineVideo;
    private boolean downloadable;
    private String commonResolution;
    private String apolloStr;
    private String lastApolloStr;
    private long audioEffectStartTime;
    private String projectionUrl;
    private float projectionSpeed;
    /**
     * A live list with no setter here; getBufferRecords returns it, so callers add records to it
     * in place.
     */
    private List<Integer> bufferRecords = new ArrayList<>();

    public boolean isCloudPlaying() {
        return cloudPlaying;
    }

    public void setCloudPlaying(boolean cloudPlaying) {
        this.cloudPlaying = cloudPlaying;
    }

    public boolean isCloudSaved() {
        return cloudSaved;
    }

    public void setCloudSaved(boolean cloudSaved) {
        this.cloudSaved = cloudSaved;
    }

    public boolean isCloudSupported() {
        return cloudSupported;
    }

    public void setCloudSupported(boolean cloudSupported) {
        this.cloudSupported = cloudSupported;
    }

    public boolean isDolbyVisionMode() {
        return dolbyVisionMode;
    }

    public void setDolbyVisionMode(boolean dolbyVisionMode) {
        this.dolbyVisionMode = dolbyVisionMode;
    }

    public VideoSubtitleInfo getLoadingSubtitle() {
        return loadingSubtitle;
    }

    public void setLoadingSubtitle(VideoSubtitleInfo loadingSubtitle) {
        this.loadingSubtitle = loadingSubtitle;
    }

    public String getVideoFileInfo() {
        return videoFileInfo;
    }

    public void setVideoFileInfo(String videoFileInfo) {
        this.videoFileInfo = videoFileInfo;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public boolean isColorWeakMode() {
        return colorWeakMode;
    }

    public void setColorWeakMode(boolean colorWeakMode) {
        this.colorWeakMode = colorWeakMode;
    }

    public boolean isPlaybackFinished() {
        return playbackFinished;
    }

    public void setPlaybackFinished(boolean playbackFinished) {
        this.playbackFinished = playbackFinished;
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    public void setPausedByUser(boolean pausedByUser) {
        this.pausedByUser = pausedByUser;
    }

    public SaveToStatus getSaveToStatus() {
        return saveToStatus;
    }

    public void setSaveToStatus(SaveToStatus saveToStatus) {
        this.saveToStatus = saveToStatus;
    }

    public String getPlayExtra() {
        return playExtra;
    }

    public void setPlayExtra(String playExtra) {
        this.playExtra = playExtra;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getProjectionSource() {
        return projectionSource;
    }

    public void setProjectionSource(String projectionSource) {
        this.projectionSource = projectionSource;
    }

    public String getOriginTitle() {
        return originTitle;
    }

    public void setOriginTitle(String originTitle) {
        this.originTitle = originTitle;
    }

    public boolean isFullyPlayable() {
        return fullyPlayable;
    }

    public void setFullyPlayable(boolean fullyPlayable) {
        this.fullyPlayable = fullyPlayable;
    }

    public boolean isPartlyPlayable() {
        return partlyPlayable;
    }

    public void setPartlyPlayable(boolean partlyPlayable) {
        this.partlyPlayable = partlyPlayable;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * This is the play's own copy of the member flag; VideoMultiThreadPlayManager.x asks
     * MemberModel instead and does not read this field.
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isTrialVip() {
        return trialVip;
    }

    public void setTrialVip(boolean trialVip) {
        this.trialVip = trialVip;
    }

    public boolean isAiResolutionSupported() {
        return aiResolutionSupported;
    }

    public void setAiResolutionSupported(boolean aiResolutionSupported) {
        this.aiResolutionSupported = aiResolutionSupported;
    }

    public String getRawResolutionUrl() {
        return rawResolutionUrl;
    }

    public void setRawResolutionUrl(String rawResolutionUrl) {
        this.rawResolutionUrl = rawResolutionUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSaveToSource() {
        return saveToSource;
    }

    public void setSaveToSource(String saveToSource) {
        this.saveToSource = saveToSource;
    }

    /**
     * May return null until setHasSubtitles has been called; check before unboxing.
     */
    public Boolean getHasSubtitles() {
        return hasSubtitles;
    }

    public EpisodesInfo getEpisodesInfo() {
        return episodesInfo;
    }

    public void setEpisodesInfo(EpisodesInfo episodesInfo) {
        this.episodesInfo = episodesInfo;
    }

    public List<EpisodesInfo> getEpisodesList() {
        return episodesList;
    }

    public void setEpisodesList(List<EpisodesInfo> episodesList) {
        this.episodesList = episodesList;
    }

    public String getEpisodeKey() {
        return episodeKey;
    }

    public void setEpisodeKey(String episodeKey) {
        this.episodeKey = episodeKey;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public boolean isFixedResolution() {
        return fixedResolution;
    }

    public void setFixedResolution(boolean fixedResolution) {
        this.fixedResolution = fixedResolution;
    }

    public VideoSubtitleInfo getSubtitleToAdd() {
        return subtitleToAdd;
    }

    public void setSubtitleToAdd(VideoSubtitleInfo subtitleToAdd) {
        this.subtitleToAdd = subtitleToAdd;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public boolean isPrivateVideo() {
        return privateVideo;
    }

    public void setPrivateVideo(boolean privateVideo) {
        this.privateVideo = privateVideo;
    }

    public String getPlayConfig() {
        return playConfig;
    }

    public void setPlayConfig(String playConfig) {
        this.playConfig = playConfig;
    }

    public String getDefaultPlayConfig() {
        return defaultPlayConfig;
    }

    public void setDefaultPlayConfig(String defaultPlayConfig) {
        this.defaultPlayConfig = defaultPlayConfig;
    }


    public VideoPreviewSaveData getPreviewSaveData() {
        return previewSaveData;
    }

    public void setPreviewSaveData(VideoPreviewSaveData previewSaveData) {
        this.previewSaveData = previewSaveData;
    }

    public int getDolbyEnableState() {
        return dolbyEnableState;
    }

    public void setDolbyEnableState(int dolbyEnableState) {
        this.dolbyEnableState = dolbyEnableState;
    }



    public VideoAnthologyVideoInfo.Audio getSelectedAudio() {
        return selectedAudio;
    }

    public void setSelectedAudio(VideoAnthologyVideoInfo.Audio selectedAudio) {
        this.selectedAudio = selectedAudio;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public boolean isVcsVideo() {
        return vcsVideo;
    }

    public void setVcsVideo(boolean vcsVideo) {
        this.vcsVideo = vcsVideo;
    }

    public boolean isTbAACSuppressed() {
        return tbAACSuppressed;
    }

    public void setTbAACSuppressed(boolean tbAACSuppressed) {
        this.tbAACSuppressed = tbAACSuppressed;
    }

    public boolean isRestrictedVideo() {
        return restrictedVideo;
    }

    public void setRestrictedVideo(boolean restrictedVideo) {
        this.restrictedVideo = restrictedVideo;
    }

    public VideoSubtitleInfo getAISubtitleInfo() {
        return aISubtitleInfo;
    }

    public void setAISubtitleInfo(VideoSubtitleInfo aISubtitleInfo) {
        this.aISubtitleInfo = aISubtitleInfo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isAutoPlayDisabled() {
        return autoPlayDisabled;
    }

    public void setAutoPlayDisabled(boolean autoPlayDisabled) {
        this.autoPlayDisabled = autoPlayDisabled;
    }



    public int getPreferredAudioTrackId() {
        return preferredAudioTrackId;
    }

    public void setPreferredAudioTrackId(int preferredAudioTrackId) {
        this.preferredAudioTrackId = preferredAudioTrackId;
    }

    public String getResolutionPreference() {
        return resolutionPreference;
    }

    public void setResolutionPreference(String resolutionPreference) {
        this.resolutionPreference = resolutionPreference;
    }

    public VideoAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(VideoAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public AudioEffectResource getEffectResource() {
        return effectResource;
    }

    public void setEffectResource(AudioEffectResource effectResource) {
        this.effectResource = effectResource;
    }

    public boolean isGuideBlocked() {
        return guideBlocked;
    }

    public void setGuideBlocked(boolean guideBlocked) {
        this.guideBlocked = guideBlocked;
    }

    public ProjectionDevice getProjectionDevice() {
        return projectionDevice;
    }

    public void setProjectionDevice(ProjectionDevice projectionDevice) {
        this.projectionDevice = projectionDevice;
    }

    public boolean isProjecting() {
        return projecting;
    }

    public void setProjecting(boolean projecting) {
        this.projecting = projecting;
    }

    public ResolutionApplyFrom getResolutionApplyFrom() {
        return resolutionApplyFrom;
    }

    public void setResolutionApplyFrom(ResolutionApplyFrom resolutionApplyFrom) {
        this.resolutionApplyFrom = resolutionApplyFrom;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getAudioTrackIndex() {
        return audioTrackIndex;
    }

    public void setAudioTrackIndex(int audioTrackIndex) {
        this.audioTrackIndex = audioTrackIndex;
    }

    public boolean isAudioEffectAvailable() {
        return audioEffectAvailable;
    }

    public void setAudioEffectAvailable(boolean audioEffectAvailable) {
        this.audioEffectAvailable = audioEffectAvailable;
    }

    public boolean isNoiseDetectDisabled() {
        return noiseDetectDisabled;
    }

    public void setNoiseDetectDisabled(boolean noiseDetectDisabled) {
        this.noiseDetectDisabled = noiseDetectDisabled;
    }

    public boolean isNoiseDetectPending() {
        return noiseDetectPending;
    }

    public void setNoiseDetectPending(boolean noiseDetectPending) {
        this.noiseDetectPending = noiseDetectPending;
    }

    public String getSubtitleSource() {
        return subtitleSource;
    }

    public void setSubtitleSource(String subtitleSource) {
        this.subtitleSource = subtitleSource;
    }

    public boolean isFollowShellMode() {
        return followShellMode;
    }

    public void setFollowShellMode(boolean followShellMode) {
        this.followShellMode = followShellMode;
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getCacheSpeed() {
        return cacheSpeed;
    }

    public void setCacheSpeed(int cacheSpeed) {
        this.cacheSpeed = cacheSpeed;
    }

    public boolean isLittleWindowDisabled() {
        return littleWindowDisabled;
    }

    public void setLittleWindowDisabled(boolean littleWindowDisabled) {
        this.littleWindowDisabled = littleWindowDisabled;
    }

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public int getPreviewPosition() {
        return previewPosition;
    }

    public void setPreviewPosition(int previewPosition) {
        this.previewPosition = previewPosition;
    }

    public VideoConstant.PlayerModule getPlayerModule() {
        return playerModule;
    }

    public void setPlayerModule(VideoConstant.PlayerModule playerModule) {
        this.playerModule = playerModule;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getPlayerSourceUrl() {
        return playerSourceUrl;
    }

    public void setPlayerSourceUrl(String playerSourceUrl) {
        this.playerSourceUrl = playerSourceUrl;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isOnlineVideo() {
        return onlineVideo;
    }

    public void setOnlineVideo(boolean onlineVideo) {
        this.onlineVideo = onlineVideo;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public String getCommonResolution() {
        return commonResolution;
    }

    public void setCommonResolution(String commonResolution) {
        this.commonResolution = commonResolution;
    }

    public String getApolloStr() {
        return apolloStr;
    }

    public void setApolloStr(String apolloStr) {
        this.apolloStr = apolloStr;
    }

    public String getLastApolloStr() {
        return lastApolloStr;
    }

    public void setLastApolloStr(String lastApolloStr) {
        this.lastApolloStr = lastApolloStr;
    }

    public long getAudioEffectStartTime() {
        return audioEffectStartTime;
    }

    public void setAudioEffectStartTime(long audioEffectStartTime) {
        this.audioEffectStartTime = audioEffectStartTime;
    }

    public String getProjectionUrl() {
        return projectionUrl;
    }

    public void setProjectionUrl(String projectionUrl) {
        this.projectionUrl = projectionUrl;
    }

    public float getProjectionSpeed() {
        return projectionSpeed;
    }

    public void setProjectionSpeed(float projectionSpeed) {
        this.projectionSpeed = projectionSpeed;
    }


    /**
     * Stores an empty list in place of null, so getSubtitles and getSubtitleList return a list
     * after this call even when it was given null.
     */
    public void setSubtitleList(List<VideoSubtitleInfo> list) {
        subtitles = list != null ? list : new ArrayList<>();
    }

    public void setSubtitleInfo(VideoSubtitleInfo subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
    }

    public void setCurrentSubtitle(VideoSubtitleInfo currentSubtitle) {
        this.currentSubtitle = currentSubtitle;
    }

    public VideoSubtitleInfo getPendingSubtitle() {
        return pendingSubtitle;
    }

    /**
     * Writes the position without notifying any PosChangedListener and leaves duration untouched;
     * notifySeekPosChanged is the path that does both.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Resolution getLastResolution() {
        return lastResolution;
    }

    /** An audio effect taken into use: the time it starts from is kept for its duration stat. */
    public void applyAudioEffect(AudioEffect effect) {
        // Goes through setAudioEffect, so a null effect is stored as null rather than turned into
        // NONE.
        setAudioEffect(effect);
        // A start time of 0 marks "no effect running": with NONE or null the time is 0, and with
        // any other effect it is the wall-clock time of the call, so an effect applied at 1000 ms
        // and ended at 61000 ms ran for 60000 ms.
        audioEffectStartTime = effect == null || effect == AudioEffect.NONE ? 0 : System.currentTimeMillis();
    }

    /**
     * More than one track is needed: a list of 1 gives false, a list of 2 gives true, and a null
     * or empty list gives false.
     */
    public boolean hasMultiAudioTrack() {
        return audioTrackList != null && audioTrackList.size() > 1;
    }

    /** A failed play: the play is no longer started nor playing. */
    public void onPlayError() {
        // Clears only these three flags; position, duration, stats and trial state are left for
        // the caller to handle.
        playing = false;
        started = false;
        prepared = false;
    }

    /** A cast ended: the device and address it played to are dropped. */
    public void clearProjection() {
        // Drops the device, the address and the speed, but leaves projecting and projectionSource
        // as they were, so callers clear those on their own.
        projectionDevice = null;
        projectionUrl = null;
        projectionSpeed = 0f;
    }

    // Named forms the player's callers read under other names.
    public AudioEffect getCurrentAudioEffect() { return getAudioEffect(); }
    /**
     * getCurrentQuality and getResolution both read currentResolution directly, the same field
     * getCurrentResolution reads.
     */
    public Resolution getCurrentQuality() { return currentResolution; }
    public Resolution getResolution() { return currentResolution; }
    /**
     * True when either cloud flag is set: cloudVideo true with cloudDriveVideo false still counts
     * as a cloud play.
     */
    public boolean isCloudPlay() { return cloudVideo || cloudDriveVideo; }
    /**
     * Each of these four names returns fid, so they always agree with getFid.
     */
    public String getCloudFid() { return fid; }
    public String getCloudFileId() { return fid; }
    public String getFileId() { return fid; }
    public String getVideoFid() { return fid; }
    /**
     * getCurrentUrl and getPlayUrl both return videoUrl; getOriginUrl returns the separate
     * originVideoUrl field.
     */
    public String getCurrentUrl() { return videoUrl; }
    public String getPlayUrl() { return videoUrl; }
    public String getOriginUrl() { return originVideoUrl; }
    public PlaySpeed getSpeedInfo() { return playSpeed; }
    public PlaySpeed getSpeedConfig() { return playSpeed; }
    /**
     * getPosition returns currentPosition, so it changes with notifySeekPosChanged and
     * setCurrentPosition.
     */
    public int getPosition() { return currentPosition; }
    public String getVideoTitle() { return title; }
    /**
     * Reads localFile, the same flag as isLocalFile.
     */
    public boolean isLocalVideo() { return localFile; }
    public List<Resolution> getResolutions() { return resolutionList; }
    public VideoAnthologyVideoInfo.Audio getCurrentDolbyAudio() { return dolbyAudio; }
    public VideoAnthologyInfo getCurrentAnthology() { return anthologyInfo; }
    public VideoAnthologyInfo getAnthologyData() { return anthologyInfo; }
    public void setCurrentAnthology(VideoAnthologyInfo info) { anthologyInfo = info; }
    /**
     * getTotalDuration returns the duration that notifySeekPosChanged last stored.
     */
    public int getTotalDuration() { return duration; }
    public VideoConstant.PlayFrom getBFrom() { return playFrom; }
    public VideoConstant.ShellMode getShellMode() { return currentShellMode; }
    public boolean isInFullScreenMode() { return fullScreen; }
    /**
     * Returns the same Bundle as getExtras, not a second one for cloud values.
     */
    public Bundle getCloudExtras() { return extras; }
    /**
     * getParentDirId reads parentDirFid and getVideoPath reads localPath, the same fields as
     * getParentDirFid and getLocalPath.
     */
    public String getParentDirId() { return parentDirFid; }
    public String getVideoPath() { return localPath; }

    // The short name some callers use for isSvipSpeedUp().
    public boolean a3() { return svipSpeedUp; }

    /**
     * Returns the map itself; changes through it stay in this object for the rest of the play.
     */
    public HashMap<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public List<VideoAnthologyVideoInfo.Audio> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<VideoAnthologyVideoInfo.Audio> audioList) {
        this.audioList = audioList;
    }

    public List<VideoAudioTrackInfo> getAudioTrackList() {
        return audioTrackList;
    }

    /**
     * Stores the list as given, null included; hasMultiAudioTrack then reports false for a null
     * list.
     */
    public void setAudioTrackList(List<VideoAudioTrackInfo> audioTrackList) {
        this.audioTrackList = audioTrackList;
    }

    /**
     * The live list of buffer records, so every caller holding it sees what the others add.
     */
    public List<Integer> getBufferRecords() {
        return bufferRecords;
    }

    public void setHasSubtitles(Boolean hasSubtitles) {
        this.hasSubtitles = hasSubtitles;
    }

    private com.alrivik.feature.video.subtitle.VideoSubtitleAICheckData subtitleAICheckData;

    /** The languages the AI subtitle service offers for this video. */
    public com.alrivik.feature.video.subtitle.VideoSubtitleAICheckData getSubtitleAICheckData() {
        return subtitleAICheckData;
    }

    public void setSubtitleAICheckData(com.alrivik.feature.video.subtitle.VideoSubtitleAICheckData data) {
        subtitleAICheckData = data;
    }

    /** What the play knows of the video's file in the cloud drive. */
    public static class CloudFileInfo {
        /**
         * Public mutable fields with no getters: exists starts false and fid starts null until a
         * caller writes them.
         */
        public boolean exists;
        public String fid;
    }

    /**
     * Final and created once, so getCloudFileInfo always returns the same object for this play and
     * callers update its fields in place rather than replacing it.
     */
    private final CloudFileInfo cloudFileInfo = new CloudFileInfo();

    public CloudFileInfo getCloudFileInfo() {
        return cloudFileInfo;
    }

    private String episodeInfo;
    private String episodeSource;
    private String dramaInfo;

    /** The episode the page said it plays, as its data came. */
    public String getEpisodeInfo() {
        return episodeInfo;
    }

    public void setEpisodeInfo(String episodeInfo) {
        this.episodeInfo = episodeInfo;
    }

    /** Where the episodes came from ("js", "sniff", "vps"). */
    public String getEpisodeSource() {
        return episodeSource;
    }

    public void setEpisodeSource(String episodeSource) {
        this.episodeSource = episodeSource;
    }

    public String getDramaInfo() {
        return dramaInfo;
    }

    public void setDramaInfo(String dramaInfo) {
        this.dramaInfo = dramaInfo;
    }

    /** The name some callers use for getPlayFrom(). */
    public VideoConstant.PlayFrom getPlayerType() {
        return playFrom;
    }
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    private boolean destroyed;
    private boolean dolbyVisionVideo;
    private boolean multiWindowEnabled;
    private boolean anthologyLoading;
    private org.json.JSONObject extraJson;
    private boolean fromClient;
    private String subtitle;

    /** The play's business, whose id the shell carries. */
    public VideoConstant.BTypeNew getBizInfo() { return bType; }
    /**
     * Delegates to getRotation, so both names return the same rotation field.
     */
    public int getVideoRotation() { return getRotation(); }
    public boolean isDestroyed() { return destroyed; }
    /**
     * A plain flag; setting it does not clear listeners, stats or any other state of the play.
     */
    public void setDestroyed(boolean destroyed) { this.destroyed = destroyed; }
    public boolean isDolbyVisionVideo() { return dolbyVisionVideo; }
    public void setDolbyVisionVideo(boolean dolbyVisionVideo) { this.dolbyVisionVideo = dolbyVisionVideo; }
    public boolean isMultiWindowEnabled() { return multiWindowEnabled; }
    public void setMultiWindowEnabled(boolean multiWindowEnabled) { this.multiWindowEnabled = multiWindowEnabled; }
    public boolean isAnthologyLoading() { return anthologyLoading; }
    public void setAnthologyLoading(boolean anthologyLoading) { this.anthologyLoading = anthologyLoading; }
    public org.json.JSONObject getExtraJson() { return extraJson; }
    public void setExtraJson(org.json.JSONObject extraJson) { this.extraJson = extraJson; }
    public boolean isFromClient() { return fromClient; }
    public void setFromClient(boolean fromClient) { this.fromClient = fromClient; }
    /** The subtitle address the page handed its player. */
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setTitle(String title) { this.title = title; }
    /**
     * These four methods are second names for getAudioTrackList, setAudioTrackList, getAudioTrack
     * and setCurrentAudioTrack, so both names in each pair reach the same field.
     */
    public List<VideoAudioTrackInfo> getAudioTracks() { return getAudioTrackList(); }
    public void setAudioTracks(List<VideoAudioTrackInfo> tracks) { setAudioTrackList(tracks); }
    public VideoAudioTrackInfo getSelectedAudioTrack() { return getAudioTrack(); }
    public void setSelectedAudioTrack(VideoAudioTrackInfo track) { setCurrentAudioTrack(track); }

    private com.alrivik.feature.video.seekpreview.cloud.CloudSeekPreviewInfo seekPreviewInfo;

    /** The cloud video's seek preview sprites; null without them. */
    public com.alrivik.feature.video.seekpreview.cloud.CloudSeekPreviewInfo getSeekPreviewInfo() {
        return seekPreviewInfo;
    }

    public void setSeekPreviewInfo(com.alrivik.feature.video.seekpreview.cloud.CloudSeekPreviewInfo info) {
        seekPreviewInfo = info;
    }

    /** An extra value of the play, kept with its stats. */
    public void putExtra(String key, String value) {
        // Writes a string into the shared extras Bundle; a second call with the same key replaces
        // the first value.
        extras.putString(key, value);
    }

    private boolean trialFinishedByEnd;

    /** Whether the resolution trial ended by playing to its end (not cut short). */
    public boolean isTrialFinishedByEnd() {
        return trialFinishedByEnd;
    }

    public void setTrialFinishedByEnd(boolean trialFinishedByEnd) {
        this.trialFinishedByEnd = trialFinishedByEnd;
    }

    /** The page's extra JSON as the web core hands it. */
    public void setExtraJson(com.alibaba.fastjson.JSONObject extra) {
        // Converts the fastjson object by printing it to a string and parsing that string with
        // org.json; a null argument becomes a null field.
        try {
            // The conditional's type is org.json.JSONObject, which picks the org.json overload of
            // setExtraJson instead of calling this method again.
            setExtraJson(extra == null ? null : new org.json.JSONObject(extra.toString()));
        } catch (org.json.JSONException e) {
            // The cast is needed because a bare null would match both setExtraJson overloads; on a
            // parse failure the field is cleared rather than the exception being passed on.
            setExtraJson((org.json.JSONObject) null);
        }
    }
}
