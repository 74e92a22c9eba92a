/*
 * Carries the per-frame render parameters: layer id, flags, index, size, frame data and an extras
 * map. Instances are reused through a static pool of at most 100. obtain takes a pooled instance,
 * or creates one, and merges in the given extras. recycle resets the fields and returns the
 * instance to the pool, so it must not be used after recycle. Both methods synchronize on the pool
 * list.
 */
package com.bririlin.quaramera.render;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 渲染相关的一些数据，用于相机中的一些工作数据的管理器
 */
public class QuarameraRenderData {

    private static transient ISurgeon $surgeonFlag;

    /**
     * -1 is also the value recycle restores.
     */
    public int layerId = -1;
    public int flags;
    public int index;

    public final QuarameraFrameData frameData = new QuarameraFrameData();
    /**
     * Only merged into by obtain and copyExtrasTo; only recycle empties it.
     */
    public final HashMap<String, Object> extras = new HashMap<>();

    public int width, height;

    static {
        ReportUtil.addClassCallTime(864958487);
    }

    private static final LinkedList<QuarameraRenderData> pool = new LinkedList<>();

    /**
     * Takes height before width, matching obtain's parameter order.
     */
    private QuarameraRenderData(int height, int width) {
        this.width = width;
        this.height = height;
    }

    /**
     * 初始化一些相关的数据
     *
     * @param height 相机高度
     * @param width  相机宽度
     * @param extras 很多额外需要传入的信息，需要放置到一个 map 中，进行初始化，方便后面的使用。
     * @return 需要填充到管道、组件的数据
     */
    public static QuarameraRenderData obtain(
            int height,
            int width,
            HashMap<String, Object> extras
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (QuarameraRenderData) surgeon.surgeon$dispatch("3", new Object[]{height, width, extras});
        }
        QuarameraRenderData data = null;
        synchronized (pool) {
            // A pooled instance already had layerId, flags, index and extras reset by recycle;
            // only the size is set here.
            if (pool.size() > 0) {
                data = pool.remove();
                data.width = width;
                data.height = height;
            }
        }
        if (data == null) {
            data = new QuarameraRenderData(height, width);
        }
        // With null extras, the map stays empty.
        if (extras != null) {
            data.extras.putAll(extras);
        }
        return data;
    }

    /**
     * 用于一些额外数据存储的拷贝工作
     *
     * @param target 需要拷贝到的目标数据
     */
    public void copyExtrasTo(QuarameraRenderData target) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, target});
            return;
        }
        // putAll overwrites keys the target already holds and leaves its other keys in place.
        target.extras.putAll(extras);
    }

    /**
     * 回收功能
     */
    public void recycle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        layerId = -1;
        flags = 0;
        index = 0;
        width = 0;
        height = 0;
        extras.clear();
        // The frameData object itself is kept and reused; only its float array reference is
        // dropped.
        frameData.frameFloats = null;
        synchronized (pool) {
            // Once 100 instances are pooled, further recycled instances are simply not kept.
            if (pool.size() < 100) {
                pool.add(this);
            }
        }
    }
}
