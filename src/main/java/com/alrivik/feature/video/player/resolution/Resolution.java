package com.alrivik.feature.video.player.resolution;

/**
 * One resolution that a video offers: its name (as the player's resolution list shows it), the
 * address it plays from and its frame size. Its name is its text.
 */
public class Resolution {
    private final String resolution;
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

    // part vidcore (session 20): a cloud drive video's resolution as its anthology lists it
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
}
