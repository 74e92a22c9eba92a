/*
 * Shows an editor's rendered output in a GLSurfaceView that draws only on request, handing
 * drawing, size and capture work to a SurfaceRender. Custom EGL context and window-surface
 * factories track whether a window surface exists, so callers can switch to an offscreen context
 * when it does not. Renderer callbacks are forwarded to an optional listener. Editor events from
 * the shared EffectEditorManager reach the view through an observer, which triggers normal,
 * original-view or mirrored redraws for the connected editor. Callers can also queue work to run
 * on the GL or UI thread once a frame is ready or being drawn.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.veltatix.editor.factory.MSGlContextFactory;
import com.veltatix.engine.bean.EffectPointF;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.core.editor.Editor;
import com.veltatix.engine.core.observer.EditorCallbackObserver;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 渲染画面
 */

public class GlRenderView extends GLSurfaceView {
    private static final String TAG = "GlRenderView";
    SurfaceRender mSurfaceRender;
    /**
     * Written by the window-surface factory callbacks and read by checkRenderContext on the
     * caller's thread, hence volatile; false after a failed create or a destroy.
     */
    private volatile boolean mGLSurfaceIsValid = true;
    private volatile boolean mWaitRenderResult;//是否等待渲染结束的结果

    private SurfaceRender.RenderEventCallback mRenderListener;
    private MSGlContextFactory msGlContextFactory;
    private MSGlContextFactory.GLContextDesListener mEglStataListener;

    public GlRenderView(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs   属性
     */
    public GlRenderView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * GLSurfaceView.surfaceChanged passes the width and height to its GL thread as a window
     * resize, so the renderer gets a new surface size; no holder is passed.
     */
    private void changeSurfaceSize(int width, int height) {
        surfaceChanged(null, 1, width, height);
    }

    /**
     * Field initializers run before the constructor body, so mRenderCallback and
     * mWindowSurfaceFactory already exist here. The factories and client version must be set
     * before setRenderer, which GLSurfaceView enforces, and setRenderMode needs the GL thread that
     * setRenderer starts. mEglStataListener is still null at this point, so
     * setGLFactoryStateListener supplies the real listener later.
     */
    private void initView(AttributeSet attrs) {
        mSurfaceRender = new SurfaceRender(mRenderCallback);
        msGlContextFactory = new MSGlContextFactory();
        msGlContextFactory.setContextDesListener(mEglStataListener);
        setEGLContextFactory(msGlContextFactory);
        setEGLWindowSurfaceFactory(mWindowSurfaceFactory);
        setEGLContextClientVersion(3);
        setRenderer(mSurfaceRender);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Skips the resize when the renderer already has this size, avoiding a needless
     * surface-changed pass.
     */
    public void changeSize(int width, int height) {
        if (!mSurfaceRender.isSameSize(width, height)) {
            changeSurfaceSize(width, height);
        }
    }


    /**
     * Only acts after the window surface failed to be created or was destroyed, making the
     * factory's offscreen context current instead.
     */
    public void checkRenderContext() {
        if (!mGLSurfaceIsValid) {
            msGlContextFactory.makeCurrentOffscreen();
        }
    }

    /**
     * Removing observers tagged "gl" first keeps repeated connects from registering this observer
     * more than once.
     */
    public void connectEditor(EffectEditor editor) {
        EffectEditorManager.getInstance().removeObserversByTag(mEditorCallbackObserver.getName());
        EffectEditorManager.getInstance().addObserver(mEditorCallbackObserver);
        mSurfaceRender.setEditor(editor);
    }

    public void disconnectEditor() {
        EffectEditorManager.getInstance().removeObserver(mEditorCallbackObserver);
        mSurfaceRender.clearEditor();
    }

    /**
     * 渲染指定的GL纹理
     *
     * @param width     指定宽度
     * @param height    指定高度
     * @param textureId gl纹理
     * @return 返回bitmap
     */
    public Bitmap downloadBitmapFromTexture(int width, int height, int textureId) {
        return downloadBitmapFromTexture(width, height, textureId, null);
    }

    public NvSize getPictureSize() {
        return mSurfaceRender.getFitSize();
    }

    public NvSize getSize() {
        return new NvSize(mSurfaceRender.getViewWidth(), mSurfaceRender.getViewHeight());
    }

    public NvSize getTextureSize() {
        return getTextureSize(false);
    }

    /**
     * Undoes the view's own transform (scale, pivot, translation) in place. With a 2x scale about
     * pivot (0,0), the point (100,50) becomes (50,25). If the matrix cannot be inverted,
     * Matrix.invert leaves reverseMatrix as identity and the points stay unchanged.
     */
    public void mapViewByMatrix(float[] points) {
        Matrix matrix = getMatrix();
        Matrix reverseMatrix = new Matrix();
        matrix.invert(reverseMatrix);
        reverseMatrix.mapPoints(points);
    }

    /**
     * Removes the view transform first, then lets the renderer normalize the point, writing the
     * result back into the same object.
     */
    public void mapViewToNormalized(EffectPointF effectPointF) {
        float[] points = {effectPointF.x, effectPointF.y};
        mapViewByMatrix(points);
        effectPointF.x = points[0];
        effectPointF.y = points[1];
        mSurfaceRender.normalizePoint(effectPointF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops manager events from reaching a view that is no longer shown.
        disconnectEditor();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void requestRender() {
        mSurfaceRender.setExternalOutput(false);
        mSurfaceRender.resetFrameReady();
        super.requestRender();
    }

    /**
     * @param runGl 请求GL线程
     */
    public void requestRenderGl(final java.lang.Runnable runGl) {
        // A ready frame is rendered again first; the condition is then read anew, because
        // requestRender has just reset the frame-ready state. If the renderer is neither drawing
        // nor ready, the UI thread retries every 30 ms with no limit before queueing runGl on the
        // GL thread.
        if (mSurfaceRender.isFrameReady()) {
            requestRender();
        }
        if (mSurfaceRender.isDrawing() || mSurfaceRender.isFrameReady()) {
            queueEvent(runGl);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSurfaceRender.isDrawing() || mSurfaceRender.isFrameReady()) {
                        queueEvent(runGl);
                    } else {
                        postDelayed(this, 30);
                    }
                }
            }, 30);
        }
    }

    /**
     * @param runUI 请求UI线程
     */
    public void requestRenderUI(final java.lang.Runnable runUI) {
        // Same scheduling as requestRenderGl, except the GL-thread task only posts runUI back to
        // the UI thread. runUI therefore runs after the GL thread has handled the events queued
        // ahead of it.
        if (mSurfaceRender.isFrameReady()) {
            requestRender();
        }

        if (mSurfaceRender.isDrawing() || mSurfaceRender.isFrameReady()) {
            queueEvent(new java.lang.Runnable() {
                @Override
                public void run() {
                    post(runUI);
                }
            });
        } else {
            postDelayed(new java.lang.Runnable() {
                @Override
                public void run() {
                    if (mSurfaceRender.isDrawing() || mSurfaceRender.isFrameReady()) {
                        queueEvent(new java.lang.Runnable() {
                            @Override
                            public void run() {
                                post(runUI);
                            }
                        });
                    } else {
                        postDelayed(this, 30);
                    }
                }
            }, 30);
        }
    }


    /**
     * Sends the renderer's current size through surfaceChanged again so it repeats its
     * surface-changed handling without a real resize.
     */
    void resetRenderContext() {
        surfaceChanged(null, 1, mSurfaceRender.getViewWidth(), mSurfaceRender.getViewHeight());
    }

    /**
     * @param canDraw 可以渲染
     */
    public void setCanDraw(boolean canDraw) {
        mSurfaceRender.setRenderEnabled(canDraw);
    }

    /**
     * @param eglStataListener egl状态监听器
     */
    public void setGLFactoryStateListener(MSGlContextFactory.GLContextDesListener eglStataListener) {
        mEglStataListener = eglStataListener;
        if (msGlContextFactory != null) {
            msGlContextFactory.setContextDesListener(eglStataListener);
        }
    }

    /**
     * @param isSpecific 是否镜像
     */
    public void setIsSpecific(boolean isSpecific) {
        // The flag is passed to the renderer as its mirroring switch.
        mSurfaceRender.setMirrored(isSpecific);
    }

    /**
     * @param listener 监听渲染动作
     */
    public void setRenderEventListener(SurfaceRender.RenderEventCallback listener) {
        mRenderListener = listener;
    }

    /**
     * 显示原始视图
     */
    public void showOriginalView() {
        // Unlike requestRender, this sets the external-output flag before redrawing; it calls
        // super so the override does not clear the flag again.
        mSurfaceRender.setExternalOutput(true);
        mSurfaceRender.resetFrameReady();
        super.requestRender();
    }

    /**
     * @param pivotX x轴缩放点
     * @param pivotY y轴缩放点
     */
    public void updatePivot(float pivotX, float pivotY) {
        // Runs only after the renderer knows its view width. The pivot is measured from the view
        // centre: with a 1000x800 view and input (200,100), the pivot becomes (300,300).
        if (mSurfaceRender.getViewWidth() > 0) {
            float endPivotX = mSurfaceRender.getViewWidth() / 2f - pivotX;
            float endPivotY = mSurfaceRender.getViewHeight() / 2f - pivotY;
            setPivotX(endPivotX);
            setPivotY(endPivotY);
        }
    }

    /**
     * 渲染指定的GL纹理
     *
     * @param width     指定宽度
     * @param height    指定高度
     * @param textureId gl纹理
     * @param refBmp    用来参考尺寸的bitmap，避免重复创建或浪费空间
     * @return 返回bitmap
     */
    public Bitmap downloadBitmapFromTexture(int width, int height, int textureId, Bitmap refBmp) {
        // refBmp is handed on so the renderer can reuse a bitmap of a matching size instead of
        // allocating one.
        return mSurfaceRender.captureBitmapWithBuffer(width, height, textureId, refBmp);
    }

    public NvSize getTextureSize(boolean useEffectSize) {
        return mSurfaceRender.getFrameSize(useEffectSize);
    }

    /**
     * @param width     指定宽度
     * @param height    指定高度
     * @param refBmp    用来参考尺寸的bitmap，避免重复创建或浪费空间
     * @return 返回bitmap
     */
    public Bitmap downloadBitmapFromTexture(final int width, final int height, final Bitmap refBmp) {
        return mSurfaceRender.captureThumbnail(width, height, refBmp);
    }

    public void downloadBitmapFromTexture(final EffectEditor editor) {
        queueEvent(new java.lang.Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * @param openglConstant 请求的类型
     * @return 返回相关数据
     */
    public Bitmap downloadBitmapFromTexture(int openglConstant) {
        // The requested kind is passed to the renderer unchanged.
        return mSurfaceRender.getFrameBitmap(openglConstant);
    }

    public PointF mapViewByMatrix(PointF pointF) {
        float[] points = {pointF.x, pointF.y};
        mapViewByMatrix(points);
        return new PointF(points[0], points[1]);
    }

    /**
     * Relays renderer events to the listener set through setRenderEventListener; each event is
     * dropped while no listener is set.
     */
    private final SurfaceRender.RenderEventCallback mRenderCallback = new SurfaceRender.RenderEventCallback() {
        @Override
        public void onSurfaceSizeChanged(int newSurfaceWidth, int newSurfaceHeight) {
            if (mRenderListener != null) {
                mRenderListener.onSurfaceSizeChanged(newSurfaceWidth, newSurfaceHeight);
            }
        }

        @Override
        public void onBeforeDrawFrame() {
            if (mRenderListener != null) {
                mRenderListener.onBeforeDrawFrame();
            }
        }

        @Override
        public void onDrawFrame(RenderOutput renderOutput) {
            if (mRenderListener != null) {
                mRenderListener.onDrawFrame(renderOutput);
            }
        }
    };

    private final EGLWindowSurfaceFactory mWindowSurfaceFactory = new EGLWindowSurfaceFactory() {

        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
                                              Object nativeWindow) {
            // Assumes success first; an IllegalArgumentException from EGL marks the surface
            // invalid and returns null, which GLSurfaceView treats as a failed surface creation.
            mGLSurfaceIsValid = true;
            EGLSurface result = null;
            try {
                result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            } catch (IllegalArgumentException e) {
                new StringBuilder().append("eglCreateWindowSurface=").append(e);
                mGLSurfaceIsValid = false;
            }
            return result;
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display,
                                   EGLSurface surface) {
            // Besides destroying the EGL surface, this releases the renderer's resources and marks
            // the surface invalid, so later checkRenderContext calls switch to the offscreen
            // context.
            egl.eglDestroySurface(display, surface);
            mSurfaceRender.release();
            mGLSurfaceIsValid = false;
        }
    };
    private final EditorCallbackObserver mEditorCallbackObserver = new EditorCallbackObserver() {
        @Override
        public String getName() {
            return "gl";
        }

        // Events are delivered only while the view is attached to a window.
        @Override
        public boolean shouldNotify() {
            return isAttachedToWindow();
        }

        // Manager tasks run on this view's GL thread; a null task is ignored.
        @Override
        public void onDispatch(Runnable runnable) {
            if (runnable != null) {
                queueEvent(runnable);
            }
        }

        @Override
        public void onEditorChanged(EffectEditor editor, boolean newFile, long pts) {
            // Acts only for the connected editor or an editor whose linked id matches it. Content
            // changes turn mirroring off, a new file shows the original view, and any other change
            // does a normal redraw.
            Editor preview = mSurfaceRender.getEditor();
            if (editor == preview || TextUtils.equals(editor.getLinkedId(),
                    preview.getId())) {
                setIsSpecific(false);
                if (newFile) {
                    showOriginalView();
                } else {
                    requestRender();
                }
            }
        }

        @Override
        public void onEditorStateChanged(EffectEditor editor, boolean newFile, long pts) {
            // Same matching and redraw choice as onEditorChanged, but a state change turns
            // mirroring on.
            Editor preview = mSurfaceRender.getEditor();
            if (editor == preview || TextUtils.equals(editor.getLinkedId(),
                    preview.getId())) {
                setIsSpecific(true);
                if (newFile) {
                    showOriginalView();
                } else {
                    requestRender();
                }
            }
        }
    };
}
