package com.alrivik.feature.audio.engine;

/**
 * A voice of a read-aloud engine (engine type 2: Xunfei) in the voice list: its id and the name
 * shown, its icon, and its kind (ttsType 0 an offline voice, downloaded before use; 1 an online
 * voice; 2 and 3 the list's offline and online group headers). An offline voice carries its
 * resource's address, MD5 and size and how its download stands (TTSVoiceHelper.updateDownloadState).
 */
public class TTSVoice {
    private int engineType;
    private int ttsType;
    private String personName;
    private String voiceId;
    private String iconUrl;
    private String offlineDownloadUrl;
    private String offlineResMd5;
    private long totalSize;
    private long downloadedSize;
    private int downloadState;
    private boolean selected;

    public TTSVoice() {
    }

    public TTSVoice(int engineType, int ttsType, String personName, String voiceId) {
        this.engineType = engineType;
        this.ttsType = ttsType;
        this.personName = personName;
        this.voiceId = voiceId;
    }

    public int getEngineType() {
        return engineType;
    }

    public int getTtsType() {
        return ttsType;
    }

    public void setTtsType(int ttsType) {
        this.ttsType = ttsType;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOfflineDownloadUrl() {
        return offlineDownloadUrl;
    }

    public void setOfflineDownloadUrl(String offlineDownloadUrl) {
        this.offlineDownloadUrl = offlineDownloadUrl;
    }

    public String getOfflineResMd5() {
        return offlineResMd5;
    }

    public void setOfflineResMd5(String offlineResMd5) {
        this.offlineResMd5 = offlineResMd5;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /** The download's state (the download task's, as XunfeiHelper reports it) and its bytes so far of the total. */
    public void setDownloadState(int downloadState, long downloadedSize, long totalSize) {
        this.downloadState = downloadState;
        this.downloadedSize = downloadedSize;
        if (totalSize > 0) {
            this.totalSize = totalSize;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
