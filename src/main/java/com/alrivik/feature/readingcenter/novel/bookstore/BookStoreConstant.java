/*
 * Declares six tag strings, from TAG_SHUADUANJU through TAG_WEB_REC, for the book store. The class
 * holds no state or logic.
 */
package com.alrivik.feature.readingcenter.novel.bookstore;

public class BookStoreConstant {
    public static final String TAG_SHUADUANJU = "shuaduanju";

    public static final String TAG_ZHAODUANJU = "zhaoduanju";

    public static final String TAG_HOT = "hot";

    public static final String TAG_NOVEL_REC = "novel_rec";

    public static final String TAG_AUDIO = "audio";

    public static final String TAG_WEB_REC = "web_rec";

}
