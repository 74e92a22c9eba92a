/*
 * Provides a shared animation time and two Animator listeners that change a view's visibility
 * around an animation. The show listener makes the view VISIBLE as the animation starts, so the
 * animation is seen from its first frame. The hide listener sets the view GONE only once the
 * animation ends, so the animation plays fully before the view leaves the layout.
 */
package com.alrivik.feature.video.player.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.Should;

public class VideoAnimConstant {
    public static final int COMMON_ANIM_TIME = 180;

    static {
        ReportUtil.addClassCallTime(1973029423);
    }

    public static class VideoShowAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private static transient ISurgeon $surgeonFlag;
        /**
         * This field is public and mutable, so the target view can be replaced after construction;
         * both callbacks tolerate a null view.
         */
        public View view;

        static {
            ReportUtil.addClassCallTime(432885994);
        }

        public VideoShowAnimatorListenerAdapter(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            ISurgeon surgeon = $surgeonFlag;
            // If the instrumentation hook supports key "1", the call is handed to it with this
            // listener and the animator, and the visibility change below is skipped.
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                return;
            }
            Should.notNull(view);
            // Whatever Should.notNull does, this explicit test keeps a null view from being
            // dereferenced.
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class VideoHideAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private static transient ISurgeon $surgeonFlag;
        public View view;

        static {
            ReportUtil.addClassCallTime(1310252266);
        }

        public VideoHideAnimatorListenerAdapter(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                return;
            }
            Should.notNull(view);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
