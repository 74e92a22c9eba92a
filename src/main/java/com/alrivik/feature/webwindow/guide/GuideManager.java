package com.alrivik.feature.webwindow.guide;

/**
 * The guide tips of a web window. A search result window makes one; it shows none of its own.
 */
public class GuideManager {
}
