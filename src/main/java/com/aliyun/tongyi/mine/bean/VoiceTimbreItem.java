/*
 * Mutable bean for one row of a voice-timbre list. Each row is either a section header, carrying
 * only type and typeName, or a voice entry with title, text, colours, audio format, source URL and
 * duration. The list state flags (selected, playing, sticky and defaultRole) are set only through
 * setters. No constructor or setter validates or copies its argument.
 */
package com.aliyun.tongyi.mine.bean;

public class VoiceTimbreItem {
    /**
     * These are the only two values that type is compared against. The bean itself does not check
     * them, so any int can be stored.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private int type;//0 header,1 voice timbre item
    private String code;
    private String key;
    private String title;
    private String typeName;
    private String content;
    private String format;//格式
    private String timbre;//音色
    private String voiceFrom;
    /**
     * The single color and the colors array are independent fields; the full constructor sets
     * both, and neither is derived from the other.
     */
    private int color;
    private boolean selected;//是否已选中
    private int gravity;//标签gravity
    private long duration;//时长
    private String gender;
    private boolean defaultRole;//是否是默认音色
    private boolean playing;
    private String sampleRate;
    private boolean sticky;
    /**
     * The hot count is kept as a String, so any number formatting is whatever the caller supplies.
     */
    private String hotCount;
    /**
     * The array is stored by reference in both the constructor and setColors, so later changes to
     * the caller's array show through getColors.
     */
    private int[] colors;
    private String source;
    private String voiceUrl;

    /**
     * Every field keeps its default, and type is 0, which equals TYPE_HEADER. An item built this
     * way and filled in by setters counts as a header until setType(TYPE_ITEM) is called.
     */
    public VoiceTimbreItem() {
    }

    /**
     * Sets only type and typeName; all other fields stay null, 0 or false.
     */
    public VoiceTimbreItem(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    /**
     * The caller must pass type explicitly, usually TYPE_ITEM. This constructor leaves key,
     * gender, sampleRate, gravity and the four boolean flags at their defaults, to be filled by
     * setters.
     */
    public VoiceTimbreItem(String code, String title, String content, int color, int[] colors, long duration, String hotCount,
                           String format, String timbre, String voiceFrom, String voiceUrl, String source, int type) {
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

    /**
     * Stores the given array itself, not a copy.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setVoiceFrom(String voiceFrom) {
        this.voiceFrom = voiceFrom;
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

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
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
     * key has no constructor parameter; it is set only through setKey.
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
}
