/*
 * Wraps an Android Bitmap with a reference count and recycles the bitmap once the count drops to
 * zero or below. Callers pair addReference with release; isRecycled, addReference and release
 * synchronize on the instance, while the id and bitmap are final and read without locking. Every
 * method first checks the static ISurgeon hook and, when InstrumentAPI supports that method's key,
 * returns the dispatched result instead of running its own body.
 */
package com.bririlin.qieditor.editing;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.utils.IDUtils;
import com.bririlin.qieditor.utils.QILog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

/**
 * 包装Bitmap对象，方便做引用计数
 */
public class QIBitmap {

    private static transient ISurgeon $surgeonFlag;

    private final Bitmap bitmap;

    private final String id;

    /**
     * Starts at zero, so a new instance holds no reference until addReference is called.
     */
    private int referenceCount;

    private boolean recycled;

    static {
        ReportUtil.addClassCallTime(637808977);
    }

    public QIBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // The id is the bitmap's hash code as a decimal string, or a generated id when the
            // bitmap is null.
            this.id = bitmap.hashCode() + "";
        } else {
            this.id = IDUtils.generateId();
        }
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public Bitmap getBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return bitmap;
    }

    public synchronized boolean isRecycled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return recycled;
    }

    public synchronized void addReference() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        int oldRef = referenceCount++;
        QILog.d("QIBitmap", String.format(Locale.CHINA, "%s add referent %d -> %d", id, oldRef, referenceCount));
    }

    public synchronized void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        int oldRef = referenceCount--;
        QILog.d("QIBitmap", String.format(Locale.CHINA, "%s release referent %d -> %d", id, oldRef, referenceCount));

        // Example: a count of 1 drops to 0 here, so the bitmap is recycled; a release with no
        // prior addReference goes from 0 to -1 and also recycles.
        if (referenceCount <= 0) {
            // 没有引用了，可以释放掉了
            if (bitmap != null) {
                bitmap.recycle();
            }
            recycled = true;
        }
    }
}
