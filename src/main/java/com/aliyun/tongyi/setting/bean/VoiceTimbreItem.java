/*
 * Holds the data for one entry in a voice timbre list as a plain mutable bean: fields are only
 * stored and returned, with no validation or derived values. The int type field tags each entry,
 * and the TYPE_ constants supply values for header, item, user item, official item and footer
 * entries. Callers build an entry through one of the three constructors and then fill the
 * remaining fields through setters, or start empty and set everything. Only tags is marked
 * nullable, but every reference field stays null until something assigns it.
 */
package com.aliyun.tongyi.setting.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class VoiceTimbreItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_ITEM_USER = 2;
    public static final int TYPE_ITEM_OFFICIAL = 3;
    /**
     * Integer.MIN_VALUE keeps the footer value apart from the small non-negative values 0 to 3
     * used by the other constants, so it can never equal any of them.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * Defaults to 0, which equals TYPE_HEADER, so an entry built with the no-argument constructor
     * reads as a header until setType is called.
     */
    protected int type;
    protected String typeName;
    /**
     * Stored and returned by reference, so changing the array after passing it in also changes
     * what getColors returns.
     */
    protected int[] colors;
    protected String title;
    protected int gravity;
    protected String key;
    protected String code;
    protected String content;
    protected int color;
    /**
     * selected and playing start false under every constructor and change only through their
     * setters.
     */
    protected boolean selected;
    protected String hotCount;
    protected String timbre;
    protected long duration;
    protected String format;
    protected boolean playing;
    protected String voiceFrom;
    protected String sampleRate;
    protected String speechSampleRate;
    protected String gender;
    protected String voiceUrl;
    protected String source;
    protected boolean defaultRole;
    protected boolean sticky;
    protected List<TagBean> tags;
    protected boolean recommend;
    protected boolean dialect;
    protected boolean stylized;
    protected String ageStage;
    protected String emotion;
    protected boolean adjSpeed;
    protected String message;

    /**
     * Leaves every field at its default of null, zero or false.
     */
    public VoiceTimbreItem() {
    }

    /**
     * Puts the title argument into typeName, not title, so getTitle still returns null while
     * getTypeName returns the given text; the other fields keep their defaults.
     */
    public VoiceTimbreItem(int type,String title) {
        this.type = type;
        this.typeName = title;
    }

    /**
     * Sets thirteen fields from the arguments; key, typeName, gravity, gender, both sample rates,
     * tags, all boolean flags, ageStage, emotion and message stay at null, zero or false until
     * their setters run.
     */
    public VoiceTimbreItem(String code, String title, String content, int color, int[] colors, long duration, String hotCount, String format, String timbre, String voiceFrom, String voiceUrl, String source, int type) {
        this.code = code;
        this.title = title;
        this.duration = duration;
        this.content = content;
        this.color = color;
        this.colors = colors;
        this.hotCount = hotCount;
        this.format = format;
        this.voiceFrom = voiceFrom;
        this.timbre = timbre;
        this.voiceUrl = voiceUrl;
        this.source = source;
        this.type = type;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setVoiceFrom(String from) {
        voiceFrom = from;
    }

    public String getVoiceFrom() {
        return voiceFrom;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    /**
     * The rate is kept as the exact string given; nothing here parses or range-checks it.
     */
    public void setSampleRate(String rate) {
        this.sampleRate = rate;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public boolean isDefaultRole() {
        return defaultRole;
    }

    public void setDefaultRole(boolean defaultRole) {
        this.defaultRole = defaultRole;
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int; nothing checks it against the TYPE_ constants, so an out-of-range value is
     * simply stored.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isSticky() {
        return sticky;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getHotCount() {
        return hotCount;
    }

    public void setHotCount(String hotCount) {
        this.hotCount = hotCount;
    }

    /**
     * key is set by no constructor, only by setKey, so it is null until that call.
     */
    public String getKey() {
        return key;
    }

    public String getTimbre() {
        return timbre;
    }

    public void setTimbre(String timbre) {
        this.timbre = timbre;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the same list reference passed to setTags, or null when setTags was never called or
     * was given null, since no constructor assigns tags.
     */
    @Nullable
    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isDialect() {
        return dialect;
    }

    public void setDialect(boolean dialect) {
        this.dialect = dialect;
    }

    public boolean isStylized() {
        return stylized;
    }

    public void setStylized(boolean stylized) {
        this.stylized = stylized;
    }

    public String getAgeStage() {
        return ageStage;
    }

    public void setAgeStage(String ageStage) {
        this.ageStage = ageStage;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public boolean isAdjSpeed() {
        return adjSpeed;
    }

    public void setAdjSpeed(boolean adjSpeed) {
        this.adjSpeed = adjSpeed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Held apart from sampleRate; setting one never changes the other, so each must be set on its
     * own.
     */
    public String getSpeechSampleRate() {
        return speechSampleRate;
    }

    public void setSpeechSampleRate(String speechSampleRate) {
        this.speechSampleRate = speechSampleRate;
    }
}
