/*
 * Tracks a set of QIBitmaps for each source key, with each member holding one stage-level
 * reference. addBitmap takes a reference only when a bitmap first joins a key's set, and
 * removeBitmap releases one only when the bitmap is actually removed. Repeated adds or removes of
 * the same bitmap therefore change its count at most once. Every public method synchronizes on the
 * instance.
 */
package com.bririlin.qieditor.cache;

import android.text.TextUtils;

import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.layers.LGComposition;

import java.util.HashMap;
import java.util.HashSet;

public class StageCache {
    private HashMap<String, HashSet<QIBitmap>> bitmapsByKey = new HashMap<>();

    public synchronized void addBitmap(String source, QIBitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(source)) {
            return;
        }

        HashSet<QIBitmap> objects = bitmapsByKey.get(source);
        if (objects == null) {
            objects = new HashSet<>();
        }
        if (!objects.contains(bitmap)) {
            objects.add(bitmap);
            bitmap.addReference();
        }
        // Runs on every add so that a newly created set is stored under its key.
        bitmapsByKey.put(source, objects);
    }

    public synchronized void switchComposition(LGComposition oldComposition, LGComposition newComposition) {
    }

    /**
     * 用于释放一张bitmap的stage级别引用
     */
    public synchronized void removeBitmap(String source, QIBitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (TextUtils.isEmpty(source)) {
            return;
        }

        HashSet<QIBitmap> objects = bitmapsByKey.get(source);
        if (objects != null && objects.contains(bitmap)) {
            objects.remove(bitmap);
            bitmap.release();
        }
    }
}
