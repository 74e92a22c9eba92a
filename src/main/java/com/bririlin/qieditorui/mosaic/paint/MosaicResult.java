/*
 * Holds one mosaic editing result: a bitmap with its scale and bounds, a base path list and a list
 * of further paths, and one untyped extra slot. The constructor stores the given lists as they are
 * and also builds allPaths, a separate list with the base paths first and the other paths after
 * them. Except for extra, the fields are final.
 */
package com.bririlin.qieditorui.mosaic.paint;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.editing.mosaic.MosaicPath;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class MosaicResult {
    private static transient ISurgeon $surgeonFlag;
    public final Bitmap bitmap;
    public final float scale;
    public final List<MosaicPath> paths;
    public final List<MosaicPath> basePaths;
    public final List<MosaicPath> allPaths;
    public final RectF bounds;
    /**
     * The only field that can change after construction, either through setExtra or by direct
     * access since it is public.
     */
    public Object extra;

    static {
        ReportUtil.addClassCallTime(561195119);
    }

    public Object getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return extra;
    }

    public void setExtra(Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    public MosaicResult(Bitmap bitmap, List<MosaicPath> paths,List<MosaicPath> basePaths, RectF bounds, float scale) {
        this.bitmap = bitmap;
        this.paths = paths;
        this.basePaths = basePaths;
        this.bounds = bounds;
        this.scale = scale;
        // A new list of the same path objects, filled once: basePaths [a, b] and paths [c] give
        // [a, b, c], and later edits to either source list do not reach it.
        this.allPaths = new ArrayList<>();
        // A null list is skipped, so allPaths is never null, and is empty when both inputs are
        // null.
        if(basePaths != null){
            this.allPaths.addAll(basePaths);
        }
        if(paths != null){
            this.allPaths.addAll(paths);
        }
    }
}
