/*
 * Holds one castable video form, filled through setters and read back through a few getters,
 * isTranscoding and toString. The url and resolution start as "" and their setters turn null into
 * "", so readers need no null check, while the other strings stay null until set. apiVersion is
 * fixed when the object is made and is only shown by toString.
 */
package com.alrivik.feature.clouddrive.projection;

/**
 * One video that the cloud drive offers for casting a file: its address and resolution, the
 * stream's properties and the member right it needs, as the projection API answers them.
 */
public class CloudDriveProjectionVideo {
    /**
     * Set once by the constructor and never changed afterwards.
     */
    private final CloudDriveProjectionHelper.ApiVersion apiVersion;
    private String url = "";
    private String resolution = "";
    private String right;
    private String originRight;
    private String transStatus;
    private boolean accessable;
    private boolean duplicate;
    private long duration;
    private long size;
    private String format;
    /**
     * Width and height stay 0 until their setters run.
     */
    private int width;
    private int height;
    private float bitrate;
    private String codec;
    private float fps;
    private int rotate;
    private long updateTime;
    private String hlsType;
    private float audioBitrate;
    private long audioDuration;
    private String audioCodec;
    private int audioChannels;

    public CloudDriveProjectionVideo(CloudDriveProjectionHelper.ApiVersion apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Turning null into "" keeps getUrl from ever returning null.
        this.url = url == null ? "" : url;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        // Same null-to-empty rule as the url, so getResolution is never null.
        this.resolution = resolution == null ? "" : resolution;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** A copy of another video of the list (a duplicate is cast only when nothing else fits). */
    public boolean isDuplicate() {
        return duplicate;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setOriginRight(String originRight) {
        this.originRight = originRight;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    /** Whether the drive is still transcoding this form: it gives a trans status other than "success". */
    public boolean isTranscoding() {
        // Null or empty status reads as not transcoding, and the comparison ignores case:
        // "SUCCESS" gives false, while "running" gives true.
        return transStatus != null && !transStatus.isEmpty() && !"success".equalsIgnoreCase(transStatus);
    }

    public void setAccessable(boolean accessable) {
        this.accessable = accessable;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setBitrate(float bitrate) {
        this.bitrate = bitrate;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setHlsType(String hlsType) {
        this.hlsType = hlsType;
    }

    public void setAudioBitrate(float audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    @Override
    public String toString() {
        // Prints only the version, resolution, width by height, right, trans status and url, e.g.
        // a 1920 by 1080 form shows as "1920x1080", with an unset url printed as empty.
        return "CloudDriveProjectionVideo{" + apiVersion + ", " + resolution + " " + width + "x" + height
                + ", right=" + right + ", trans=" + transStatus + ", url=" + url + "}";
    }
}
