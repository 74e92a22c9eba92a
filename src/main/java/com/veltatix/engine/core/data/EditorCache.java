package com.veltatix.engine.core.data;

import android.graphics.Bitmap;

import com.veltatix.engine.bean.EditorExtras;

import java.util.HashMap;
import java.util.Map;

/**
 * What the editor hands on between its pages: each picture's edit state (extras) by file path,
 * and the last picture grabbed from the render.
 */
public class EditorCache {

    private static final EditorCache INSTANCE = new EditorCache();

    private final Map<String, EditorExtras> extrasMap = new HashMap<>();
    private Bitmap bitmap;

    public static EditorCache getInstance() {
        return INSTANCE;
    }

    public synchronized EditorExtras getExtras(String filePath) {
        return extrasMap.get(filePath);
    }

    public synchronized void putExtras(String filePath, EditorExtras extras) {
        extrasMap.put(filePath, extras);
    }

    public synchronized void removeExtras(String filePath) {
        extrasMap.remove(filePath);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
