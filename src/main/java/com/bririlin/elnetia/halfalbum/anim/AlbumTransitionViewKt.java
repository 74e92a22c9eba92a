/*
 * Holds a private TAG and TRANSITION_DURATION, fixed at 200 as a long, for the album transition
 * animation.
 */
package com.bririlin.elnetia.halfalbum.anim;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AlbumTransitionViewKt {
    @NotNull
    private static final String TAG = "AlbumTransitionView";
    /**
     * 转场动画时长
     */
    public static final long TRANSITION_DURATION = 200;

    static {
        ReportUtil.addClassCallTime(453402781);
    }
}
