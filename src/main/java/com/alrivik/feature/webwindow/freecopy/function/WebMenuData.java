package com.alrivik.feature.webwindow.freecopy.function;

/**
 * One item of the web page's text selection menu: the text it shows, its id (what a click on it
 * does), its name in the statistics and its tag for UI automation (none when not given).
 */
public class WebMenuData {
    private final String mTitle;
    private final int mId;
    private final String mStatName;
    private final String mAutoTag;

    public WebMenuData(String title, int id, String statName) {
        this(title, id, statName, null);
    }

    public WebMenuData(String title, int id, String statName, String autoTag) {
        mTitle = title;
        mId = id;
        mStatName = statName;
        mAutoTag = autoTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getId() {
        return mId;
    }

    public String getStatName() {
        return mStatName;
    }

    public String getAutoTag() {
        return mAutoTag;
    }
}
