/*
 * Names the keys for book id, chapter id and comics URL values, plus a constant for the tiny-app
 * deep link.
 */
package com.alrivik.feature.readingcenter.choice.comic.constant;

public class ComicsConstants {
    public static final String BOOK_ID = "bookId";
    public static final String CHAPTER_ID = "chapterId";
    public static final String COMICS_URL = "comicsUrl";

    public static final String TINY_APP_DEEP_LINK = "";
}
