/*
 * RectF and Rect each have their own pool and lock, so taking one kind never waits on the other;
 * each pool keeps at most POOL_SIZE rects and lets the rest go to the garbage collector.
 */
package com.bririlin.qieditor.utils;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayDeque;

/** Rects for the editor's drawing, reused from small pools (obtain/recycle for RectF, obtainRect/recycleRect for Rect). */
public final class RectUtils {
    private static final int POOL_SIZE = 16;
    private static final ArrayDeque<RectF> sRectFPool = new ArrayDeque<>();
    private static final ArrayDeque<Rect> sRectPool = new ArrayDeque<>();

    private RectUtils() {
    }

    public static RectF obtain() {
        synchronized (sRectFPool) {
            // poll takes from the head, where push puts, so the rect recycled last is the first
            // reused.
            RectF r = sRectFPool.poll();
            if (r != null) {
                // setEmpty zeroes all four edges, so a reused rect starts as a new RectF does.
                r.setEmpty();
                return r;
            }
        }
        return new RectF();
    }

    public static void recycle(RectF rect) {
        if (rect == null) {
            return;
        }
        synchronized (sRectFPool) {
            // Once 16 rects are pooled, one handed back is simply not kept.
            if (sRectFPool.size() < POOL_SIZE) {
                sRectFPool.push(rect);
            }
        }
    }

    public static Rect obtainRect() {
        synchronized (sRectPool) {
            Rect r = sRectPool.poll();
            if (r != null) {
                r.setEmpty();
                return r;
            }
        }
        return new Rect();
    }

    public static void recycleRect(Rect rect) {
        if (rect == null) {
            return;
        }
        synchronized (sRectPool) {
            if (sRectPool.size() < POOL_SIZE) {
                sRectPool.push(rect);
            }
        }
    }
}
