/*
 * Holds decoded QIBitmaps for one stage, keyed by source name, and keeps their reference counts.
 * Static helpers walk a composition tree and, for each image layer, reuse the editor's bitmap or
 * decode a new one, returning a name-to-bitmap map. putAllBitmaps then moves that map into
 * decodedCache, which takes its own reference. prepare marks decoded names as needed,
 * removeExpired releases every unmarked entry, and clearPrepared empties the marks. All instance
 * state is guarded by the lock object passed to the constructor.
 */
package com.bririlin.qieditor.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.layers.ILGImageLayer;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGStage;
import com.bririlin.qieditor.source.IImageCodec;
import com.bririlin.qieditor.utils.QILog;
import com.bririlin.qieditor.utils.QIShould;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用于在画布资源更新时临时存储渲染相关的bitmap，这里可以称为stage级别的缓存栈
 *
 */
public class RenderCache {
    /**
     * Holds one cache-owned reference per bitmap, taken in putBitmap and given back in
     * removeExpired or releaseAll.
     */
    private final HashMap<String, QIBitmap> decodedCache = new HashMap<>();
    /**
     * Entries are copied from decodedCache by prepare; this map takes no reference of its own.
     */
    private final HashMap<String, QIBitmap> preparedCache = new HashMap<>();
    private final LGStage stage;
    private final QIContext context;
    /**
     * This object comes from the caller rather than being created here, so cache updates share a
     * monitor with anything else that synchronizes on it.
     */
    private final Object lock;

    public RenderCache(QIContext context, LGStage stage, Object stageLock) {
        this.stage = stage;
        this.context = context;
        this.lock = stageLock;
    }

    /**
     * 请求编辑器中相关bitmap的引用，拿到一些已经main-editor中已经解码的资源
     * 在请求完毕时已经完成了resource解码、resource的引用+1
     */
    public static HashMap<String, QIBitmap> decodeComposition(QIEditor
                                                                      editor, LGComposition composition, IImageCodec codec) {
        // A null editor yields null, whereas a composition with nothing to decode yields an empty
        // map.
        if (editor == null) {
            return null;
        }
        HashMap<String, QIBitmap> bitmapHashMap = new HashMap<>();
        // Each bitmap in the result carries one reference added by decodeSource for the caller.
        collectLayers(editor, bitmapHashMap, composition, codec);
        return bitmapHashMap;
    }

    /**
     * Depth-first walk: nested compositions are recursed into, image layers are decoded, and any
     * other layer type is skipped. A later layer with the same source name replaces the earlier
     * map entry.
     */
    private static void collectLayers(QIEditor editor, HashMap<String, QIBitmap> cache, LGComposition
            composition, IImageCodec codec) {
        if (composition == null) {
            return;
        }

        for (int i = 0; i < composition.getChildCount(); i++) {
            LGLayer layer = composition.getChild(i);
            if (layer instanceof LGComposition) {
                collectLayers(editor, cache, (LGComposition) layer, codec);
            } else if (layer instanceof ILGImageLayer) {
                HashMap<String, QIBitmap> bitmaps = decodeLayer(editor, (ILGImageLayer) layer, codec);
                if (bitmaps != null) {
                    cache.putAll(bitmaps);
                }
            }
        }
    }

    /**
     * decode的过程可能会非常费时
     */
    public static HashMap<String, QIBitmap> decodeLayer(QIEditor editor, ILGImageLayer layer, IImageCodec codec) {
        // A layer without an image or source gives null, but a failed decode gives an empty map.
        QImage image = layer.getImage();
        if (image == null || image.getSource() == null) {
            return null;
        }

        HashMap<String, QIBitmap> images = new HashMap<>();
        LocalSource source = image.getSource();
        QIBitmap bitmap = decodeSource(editor, source, codec);
        if (bitmap != null) {
            images.put(source.getName(), bitmap);
        }

        return images;
    }

    /**
     * 解码一张source，检查当前图片在编辑器中是否已经有不可修改的缓存对象
     */
    public static QIBitmap decodeSource(QIEditor editor, LocalSource source, IImageCodec codec) {
        if (source == null) {
            return null;
        }

        // get from qieditor first, 其他人都已经写入到缓存中，这里可以直接引用而不需要再次创建然后引用了
        QIBitmap bitmap = null;
        // An editor hit is the editor's existing bitmap, so only a reference is added and nothing
        // is decoded.
        if (editor != null) {
            bitmap = editor.getBitmap(source);
        }
        if (bitmap != null) {
            bitmap.addReference();
            return bitmap;
        }

        // Runs without taking the stage lock, so the slow decode does not block the synchronized
        // instance methods.
        Bitmap actualBitmap = new DefaultImageGenerator(source, codec).generate();
        if (actualBitmap == null) {
            QIShould.fail("RenderCache decode image error");
            return null;
        }

        bitmap = new QIBitmap(actualBitmap);
        // 再加一个引用，阻止渲染线程未拉取完成时被释放
        bitmap.addReference();
        return bitmap;
    }

    public void putAllBitmaps(HashMap<String, QIBitmap> bitmapHashMap) {
        if (bitmapHashMap == null || bitmapHashMap.isEmpty()) {
            return;
        }

        // Holding the lock across the whole loop lets getters see the batch all at once; putBitmap
        // re-entering the same monitor is allowed in Java.
        synchronized (lock) {
            for (Map.Entry<String, QIBitmap> entry : bitmapHashMap.entrySet()) {
                putBitmap(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * For a non-empty name there are three cases: a new name stores the bitmap and adds one
     * reference; a different bitmap id under that name releases the old bitmap and references the
     * new one; the same id changes nothing. Putting bitmap A under name n twice therefore leaves
     * one cache reference.
     */
    public void putBitmap(String name, QIBitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(name)) {
            return;
        }

        synchronized (lock) {
            QIBitmap exist = decodedCache.get(name);
            if (exist == null) {
                QILog.d("RenderCache", String.format(Locale.CHINA, "source %s add decode image cache with new bitmap [%s]", name, bitmap.getId()));
                decodedCache.put(name, bitmap);
                bitmap.addReference();
            } else if (!TextUtils.equals(exist.getId(), bitmap.getId())) {
                QILog.d("RenderCache", String.format(Locale.CHINA, "source %s add decode image cache, the same source with different bitmap [%s -> %s]", name, exist.getId(), bitmap.getId()));
                QIShould.fail("change bitmap cache ?");
                exist.release();
                decodedCache.put(name, bitmap);
                bitmap.addReference();
            } else {
                QILog.d("RenderCache", String.format(Locale.CHINA, "source %s add decode image cache with exist bitmap [%s]", name, exist.getId()));
            }
        }
    }

    /**
     * Only marks names already in decodedCache and never decodes, so a source not yet passed to
     * putBitmap stays unmarked and is dropped by the next removeExpired.
     */
    public void prepare(LocalSource source) {
        synchronized (lock) {
            if (source == null) {
                return;
            }

            String name = source.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }

            QIBitmap bitmap = decodedCache.get(name);
            if (bitmap == null) {
                QIShould.fail("not support decode image when prepare now");
                return;
            }
            preparedCache.put(name, bitmap);
        }
    }

    /**
     * No references change here; until prepare runs again, a removeExpired call would release
     * every decoded entry.
     */
    public void clearPrepared() {
        synchronized (lock) {
            preparedCache.clear();
        }
    }

    /**
     * 删减掉全部不在 prepared 中的资源，释放对应的QIBitmap
     */
    public void removeExpired() {
        synchronized (lock) {
            // Names are collected first and removed in a second loop, because removing from
            // decodedCache while iterating its entrySet throws ConcurrentModificationException.
            // Example: decoded {a, b, c} with prepared {b} releases a and c and keeps b.
            List<String> removed = new ArrayList<>();
            for (Map.Entry<String, QIBitmap> entry : decodedCache.entrySet()) {
                if (!preparedCache.containsKey(entry.getKey())) {
                    removed.add(entry.getKey());
                }
            }

            for (String item : removed) {
                QIBitmap removedBitmap = decodedCache.get(item);
                if (removedBitmap != null) {
                    QILog.d("RenderCache", String.format(Locale.CHINA, "remove source %s expired decode image [%s]", item, removedBitmap.getId()));
                    removedBitmap.release();
                }
                decodedCache.remove(item);
            }
        }
    }

    public void releaseAll() {
        synchronized (lock) {
            for (Map.Entry<String, QIBitmap> entry : decodedCache.entrySet()) {
                QIBitmap bitmap = entry.getValue();
                if (bitmap != null) {
                    QILog.d("RenderCache", String.format(Locale.CHINA, "release all source %s expired decode image [%s]", entry.getKey(), bitmap.getId()));
                    bitmap.release();
                }
            }
            // Both maps are emptied here; preparedCache only pointed at the released entries.
            decodedCache.clear();
            preparedCache.clear();
        }
    }

    /**
     * Shallow copy taken under the lock, so callers can iterate it outside the lock; unlike
     * getBitmap it adds no references.
     */
    public HashMap<String, QIBitmap> snapshot() {
        synchronized (lock) {
            return new HashMap<>(decodedCache);
        }
    }

    /**
     * Looks only at preparedCache and adds no reference; a null source or an unprepared name gives
     * null.
     */
    public QIBitmap getPrepared(LocalSource source) {
        synchronized (lock) {
            if (source == null) {
                return null;
            }

            return preparedCache.get(source.getName());
        }
    }

    /**
     * 获取缓存的bitmap，优先从prepared步骤获取
     *
     * @param source 允许为空
     */
    public QIBitmap getBitmap(LocalSource source) {
        // Each non-null result carries one new reference that belongs to the caller.
        synchronized (lock) {
            if (source == null) {
                return null;
            }

            // Prepared entries are tried first; the decodedCache fallback covers names that were
            // decoded but not prepared.
            QIBitmap bitmap = preparedCache.get(source.getName());
            if (bitmap == null) {
                bitmap = decodedCache.get(source.getName());
            }
            if (bitmap != null) {
                bitmap.addReference();
            }

            return bitmap;
        }
    }
}
