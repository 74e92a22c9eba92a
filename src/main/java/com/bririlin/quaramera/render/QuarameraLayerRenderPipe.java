/*
 * Adapts the GL surface renderer callbacks to a QuarameraLayerRender. The renderer is built lazily
 * on the first onSurfaceChanged, resized on later size changes, and drawn in onDrawFrame after
 * that method runs the tasks queued through runOnRenderThread. pendingTasks is the one field
 * guarded by a lock, its own monitor. The other fields are read and written without locking. A
 * RenderStateCallback hears about creation, size changes and destruction. release clears created,
 * so the next onSurfaceChanged builds a fresh renderer.
 */
package com.bririlin.quaramera.render;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quaramera.jni.QuarameraLayerRender;
import com.bririlin.quaramera.view.AndroidGLSurfaceView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 绘制渲染管道类，用于管理图层绘制渲染，对不同进行初始化，绘制渲染的流程进行转发和管理
 */
public class QuarameraLayerRenderPipe implements AndroidGLSurfaceView.Renderer {

    /**
     * Each method first asks InstrumentAPI whether this hook supports its key. If it does, the
     * method passes its arguments to surgeon$dispatch and skips its own body. onSurfaceCreated has
     * no body to skip.
     */
    private static transient ISurgeon $surgeonFlag;

    private final Context context;
    private final Executor executor;
    private final IRenderView renderView;
    /**
     * Null until the first onSurfaceChanged, and null again after release or a failed init, so
     * every use is null-checked.
     */
    private QuarameraLayerRender layerRender;
    /**
     * Becomes true on the first onSurfaceChanged even when init failed, so a failed renderer is
     * not retried until release clears it.
     */
    private boolean created = false;
    /**
     * The last size passed to init or doSizeChange, used to ignore onSurfaceChanged calls that
     * repeat the same size.
     */
    private int surfaceWidth, surfaceHeight;
    private RenderStateCallback stateCallback;
    /**
     * Guarded by synchronizing on the list itself; filled by runOnRenderThread and drained by
     * onDrawFrame.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1591400030);
        ReportUtil.addClassCallTime(522739054);
    }

    public QuarameraLayerRenderPipe(@NonNull Context context,
                                    @NonNull Executor bgExecutor,
                                    @NonNull IRenderView renderView) {
        this.context = context;
        this.executor = bgExecutor;
        this.renderView = renderView;
    }

    /**
     * 释放功能
     */
    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Cleared first so that a later onSurfaceChanged goes down the creation branch again.
        created = false;
        if (stateCallback != null) {
            // onDestroy runs while layerRender is still alive, before it is destroyed and nulled
            // below.
            stateCallback.onDestroy();
        }
        if (layerRender != null) {
            layerRender.destroy();
            layerRender = null;
        }
    }

    /**
     * 添加任务功能
     *
     * @param runnable Runnable
     */
    public void runOnRenderThread(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, runnable});
            return;
        }
        synchronized (pendingTasks) {
            pendingTasks.add(runnable);
        }
        // Asks for a frame so that onDrawFrame, which drains the queue, gets called to run the
        // task.
        renderView.requestRender();
    }

    /**
     * 设置渲染状态回调业务方接口，方便业务方根据特定的状态，做一些特定的业务动作
     *
     * @param stateCallback 渲染状态回掉
     */
    public void setStateCallback(RenderStateCallback stateCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, stateCallback});
            return;
        }
        // A callback set after the first onSurfaceChanged never receives onCreated for the current
        // renderer.
        this.stateCallback = stateCallback;
    }

    /**
     * Kept here so it can be applied when the renderer is created later; the setter also pushes it
     * to a renderer that already exists.
     */
    private int emptyBackgroundColor = Color.WHITE;

    public void setEmptyBackgroundColor(int emptyBackgroundColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, emptyBackgroundColor});
            return;
        }
        this.emptyBackgroundColor = emptyBackgroundColor;
        if (layerRender != null) {
            layerRender.setScreenEmptyBackgroundColor(emptyBackgroundColor);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, gl10, eglConfig});
        }
        // do nothing, lazy create layerRender now.
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int newSizeHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, gl10, width, newSizeHeight});
            return;
        }
        if (!created) {
            layerRender = new QuarameraLayerRender(executor);
            surfaceWidth = width;
            surfaceHeight = newSizeHeight;
            // If init or the color call throws, the renderer is destroyed and nulled. onCreated is
            // still called, with a null renderer, and created still becomes true.
            try {
                layerRender.init(width, newSizeHeight);
                layerRender.setScreenEmptyBackgroundColor(emptyBackgroundColor);
            } catch (Exception e) {
                Log.e("QuarameraLayerRenderPipe", "layer render init failed", e);
                layerRender.destroy();
                layerRender = null;
            }
            if (stateCallback != null) {
                stateCallback.onCreated(width, newSizeHeight, layerRender);
            }
            created = true;
        } else {
            // A repeated call with the same size, e.g. 1080x1920 twice, does nothing and fires no
            // callback.
            if (surfaceWidth != width || surfaceHeight != newSizeHeight) {
                surfaceWidth = width;
                surfaceHeight = newSizeHeight;
                if (layerRender != null) {
                    layerRender.doSizeChange(width, newSizeHeight);
                }
                if (stateCallback != null) {
                    stateCallback.onSizeChange(width, newSizeHeight);
                }
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, gl10});
            return;
        }
        List<Runnable> list;
        synchronized (pendingTasks) {
            // The tasks are copied and the list cleared under the lock, then run outside it. A
            // task that calls runOnRenderThread therefore queues for the next frame instead of
            // changing the list being iterated.
            list = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable runnable : list) {
            runnable.run();
        }
        // Queued tasks always run before the draw; with no renderer, only the tasks run.
        if (layerRender != null) {
            layerRender.render();
        }
    }

    /**
     * 渲染回调接口类，用于渲染中不同阶段的回掉
     */
    public interface RenderStateCallback {
        /**
         * 渲染创建回调
         *
         * @param width       视图宽度
         * @param height      视图高度
         * @param layerRender OpenGL渲染器
         */
        void onCreated(int width, int height, QuarameraLayerRender layerRender);

        /**
         * 视图宽高变换回调
         *
         * @param width  视图宽度
         * @param height 视图高度
         */
        void onSizeChange(int width, int height);

        /**
         * 渲染释放回调
         */
        void onDestroy();
    }
}
