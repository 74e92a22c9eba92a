package com.aliyun.tongyi.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The voice chat animation surface: init binds it to a CustomNativeRenderer with the given GL ES
 * version; switchRenderState and setVoiceVolume steer the renderer by the conversation state and
 * the current sound level. The enter animation's end and touches on the hot region are told to
 * the OnRenderCallback.
 */
public class CustomGLSurfaceView extends GLSurfaceView {

    public interface OnRenderCallback {
        void onRenderEnterComplete();

        void onHotRegionTouched();
    }

    private static final int INTERRUPT_ANIM_MS = 500;

    private CustomNativeRenderer renderer;
    private OnRenderCallback onRenderCallback;
    private INativeRendererType.ConversationState renderState = INativeRendererType.ConversationState.STATE_QUIT;

    public CustomGLSurfaceView(Context context) {
        super(context);
    }

    public CustomGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(CustomNativeRenderer renderer, int glVersion, boolean isAgent) {
        this.renderer = renderer;
        setEGLContextClientVersion(glVersion);
        setRenderer(renderer);
    }

    public void setOnRenderCallback(OnRenderCallback onRenderCallback) {
        this.onRenderCallback = onRenderCallback;
    }

    /** Moves the animation to the state; speaking and listening follow the sound level, thinking turns on its own. */
    public void switchRenderState(INativeRendererType.ConversationState state) {
        renderState = state;
        if (renderer == null) {
            return;
        }
        renderer.setNeedUpdateRenderTime(state != INativeRendererType.ConversationState.STATE_QUIT);
        renderer.setNeedUpdateVoiceVolume(state == INativeRendererType.ConversationState.STATE_THINK);
        if (state == INativeRendererType.ConversationState.STATE_ENTER) {
            renderer.resetRenderTime();
        }
    }

    public INativeRendererType.ConversationState getRenderState() {
        return renderState;
    }

    public void setVoiceVolume(float volume) {
        if (renderer != null) {
            renderer.getVectorCtrl().voiceVolume = volume;
        }
    }

    /** The interrupt animation's length in ms, after which the page goes back to the state it left. */
    public int getInterruptTime(INativeRendererType.ConversationState fromState) {
        return INTERRUPT_ANIM_MS;
    }

    /** Paints the animation in a role's colour: r, g, b and an optional alpha, each 0..255. */
    public void setMainRenderColor(int[] colors) {
        if (renderer == null || colors == null || colors.length < 3) {
            return;
        }
        float alpha = colors.length > 3 ? colors[3] / 255f : 1f;
        queueEvent(() -> renderer.setMainColor(colors[0] / 255f, colors[1] / 255f, colors[2] / 255f, alpha));
    }

    /** Ends the enter animation (with or without its closing frames) and tells the callback. */
    public void renderEnterEndAnim(boolean animate) {
        if (renderer != null) {
            renderer.resetRenderTime();
        }
        if (onRenderCallback != null) {
            onRenderCallback.onRenderEnterComplete();
        }
    }

    public void cancelAnim() {
        if (renderer != null) {
            renderer.setNeedUpdateRenderTime(false);
            renderer.setNeedUpdateVoiceVolume(false);
        }
    }

    @Override
    public void onResume() {
        if (renderer != null) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (renderer != null) {
            super.onPause();
        }
    }

    @Override
    public void requestRender() {
        if (renderer != null) {
            super.requestRender();
        }
    }

    @Override
    public void setRenderMode(int renderMode) {
        if (renderer != null) {
            super.setRenderMode(renderMode);
        }
    }
}
