/*
 * Holds one shared instance, created at class load, whose refresh method does no work.
 */
package com.alrivik.feature.novel.info;

public class WebNovelInfoModelManager {
    private static final WebNovelInfoModelManager sInstance = new WebNovelInfoModelManager();

    public static WebNovelInfoModelManager getInstance() {
        return sInstance;
    }
    public void refresh() {
    }
}
