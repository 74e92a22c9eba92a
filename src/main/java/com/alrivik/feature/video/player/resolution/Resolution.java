package com.alrivik.feature.video.player.resolution;

/**
 * One resolution that a video offers: its name (as the player's resolution list shows it), the
 * address it plays from and its frame size. Its name is its text.
 */
public class Resolution implements Cloneable {
    private String resolution;
    private String url;
    private int width;
    private int height;
    private String audioUrl;
    private int duration;
    private int rotate;
    private String format;
    private String right;
    private String memberRight;
    private String transStatus;
    private String supportsFormat;
    private boolean accessAble;
    private boolean cloudResolution;
    private boolean aiVision;
    private String actualResolution;

    public Resolution(String resolution, String url, int width, int height) {
        this.resolution = resolution;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /** A cloud drive video's resolution by its name; its address and the rest are set after. */
    public Resolution(String resolution) {
        this(resolution, null, 0, 0);
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return resolution;
    }

    // a cloud drive video's resolution as its anthology lists it
    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getMemberRight() {
        return memberRight;
    }

    public void setMemberRight(String memberRight) {
        this.memberRight = memberRight;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public String getSupportsFormat() {
        return supportsFormat;
    }

    public void setSupportsFormat(String supportsFormat) {
        this.supportsFormat = supportsFormat;
    }

    public boolean getAccessAble() {
        return accessAble;
    }

    public void setAccessAble(boolean accessAble) {
        this.accessAble = accessAble;
    }

    /** Whether this is one of the drive's own transcoded resolutions. */
    public boolean isCloudResolution() {
        return cloudResolution;
    }

    public void setCloudResolution(boolean cloudResolution) {
        this.cloudResolution = cloudResolution;
    }

    /** Whether the AI picture enhancement plays over it; its label then is not its real size. */
    public boolean isAiVision() {
        return aiVision;
    }

    /** The real resolution under an "ai" label or an AI-enhanced one (its own name when none is set). */
    public String getActualResolution() {
        return actualResolution != null ? actualResolution : resolution;
    }

    private String codec;
    private String videoId;
    private long fileSize;
    private java.util.Map<String, String> headers;
    private String memberLevel;
    private String source;
    private String freeType;
    private String resolutionKey;
    private String playType;
    private String extra;
    private int doviProfile;
    private String displayName;

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(java.util.Map<String, String> headers) {
        this.headers = headers;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    public String getResolutionKey() {
        return resolutionKey;
    }

    public void setResolutionKey(String resolutionKey) {
        this.resolutionKey = resolutionKey;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getDoviProfile() {
        return doviProfile;
    }

    public void setDoviProfile(int doviProfile) {
        this.doviProfile = doviProfile;
    }

    /** The name shown for it: its own name unless another is set. */
    public String getDisplayName() {
        return displayName != null ? displayName : resolution;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Its name is its key: "ai", "local", "dolby_vision", a size ... */
    public String getKey() {
        return resolution;
    }

    public boolean isType(String key) {
        return resolution != null && resolution.equals(key);
    }

    public boolean isLocal() {
        return isType("local");
    }

    // Named forms the player's callers read under other names.
    public String getType() { return resolution; }
    public String getQuality() { return resolution; }
    public String getValue() { return resolution; }
    public String getStatus() { return transStatus; }
    public String getCategory() { return freeType; }
    public boolean hasTag(String key) { return isType(key); }

    // The short names some callers use for the members above.
    public String m() { return resolution; }
    public String o() { return right; }
    public String s() { return transStatus; }
    public String t() { return url; }
    public boolean v() { return accessAble; }
    public boolean w() { return aiVision; }
    public boolean z() { return isLocal(); }

    /** A copy with the same fields, which the player keeps as the last resolution. */
    @Override
    public Resolution clone() {
        try {
            return (Resolution) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private String originalQuality;

    /** The key it plays under: an AI-enhanced copy of a resolution is keyed "ai". */
    public void setQuality(String quality) {
        this.resolution = quality;
    }

    /** The key of the resolution an AI-enhanced copy was made from. */
    public String getOriginalQuality() {
        return originalQuality;
    }

    public void setOriginalQuality(String originalQuality) {
        this.originalQuality = originalQuality;
        if (actualResolution == null) {
            actualResolution = originalQuality;
        }
    }

    public void setAiEnhanced(boolean aiEnhanced) {
        this.aiVision = aiEnhanced;
    }

    private boolean dolbyAudio;
    private boolean memberOnly;
    private boolean smoothSwitchable;

    public String getName() { return resolution; }
    public void setName(String name) { this.resolution = name; }
    /** The right that pays for it: "svip", "raw_coupon", "trial" ... */
    public String getPayType() { return right; }
    public int getRotation() { return rotate; }

    /** Whether a Dolby audio track plays with it. */
    public boolean hasDolbyAudio() { return dolbyAudio; }
    public void setDolbyAudio(boolean dolbyAudio) { this.dolbyAudio = dolbyAudio; }
    public boolean isMemberOnly() { return memberOnly; }
    public void setMemberOnly(boolean memberOnly) { this.memberOnly = memberOnly; }
    /** Whether the player may switch to it without stopping (the same stream at another size). */
    public boolean isSmoothSwitchable() { return smoothSwitchable; }
    public void setSmoothSwitchable(boolean smoothSwitchable) { this.smoothSwitchable = smoothSwitchable; }
}
