/*
 * A mutable holder with one getter and setter per field and no checks; whoever builds it sets only
 * the fields it needs. Integer and Boolean fields stay null until set, so an unset start position
 * or play flag can be told apart from 0 or false. readerType and bizType default to 0.
 */
package com.alrivik.feature.audio.engine;

/**
 * One piece of audio the player plays: its address and request headers, its titles, file id,
 * where to start (ms) and whether to wait for a play call, its stat data; its reader type says what
 * reads it (1: a novel read aloud by the text-to-speech engine).
 */
public class AudioPlayBean {
    /**
     * The only reader type named here; readerType stays 0 until setReaderType is called.
     */
    public static final int READER_TYPE_NOVEL_TTS = 1;

    private int readerType;
    private String url;
    /**
     * The setters store the given map itself, not a copy, so later changes the caller makes to it
     * show through this bean.
     */
    private java.util.Map<String, String> headers;
    private Integer type;
    private int bizType;
    private String fid;
    private Boolean notDirectPlay;
    private String title;
    private String subTitle;
    /**
     * Null when never set, which is not the same as a start at 0.
     */
    private Integer initPosition;
    private java.util.Map<String, String> statData;
    private String albumId;
    private String id;

    public int getReaderType() {
        return readerType;
    }

    public void setReaderType(int readerType) {
        this.readerType = readerType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(java.util.Map<String, String> headers) {
        this.headers = headers;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public Boolean getNotDirectPlay() {
        return notDirectPlay;
    }

    public void setNotDirectPlay(Boolean notDirectPlay) {
        this.notDirectPlay = notDirectPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Integer getInitPosition() {
        return initPosition;
    }

    public void setInitPosition(Integer initPosition) {
        this.initPosition = initPosition;
    }

    public java.util.Map<String, String> getStatData() {
        return statData;
    }

    public void setStatData(java.util.Map<String, String> statData) {
        this.statData = statData;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Shows only readerType, so beans with different urls or titles print alike.
        return "AudioPlayBean{readerType=" + readerType + "}";
    }
}
