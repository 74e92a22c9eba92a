/*
 * Renders the editor's current frame into a GLSurfaceView and maps touch points back into the
 * frame's coordinate space. On the GL thread, onSurfaceCreated makes the drawer, onSurfaceChanged
 * records the view size and viewport, and onDrawFrame either draws a texture the editor supplies
 * or asks EffectEditorManager to render one, recording the frame size and scale from it. Volatile
 * flags for drawing, frame readiness, render enablement and frame scale let other threads poll
 * progress while the editor, mirroring and output mode are set from outside. normalizePoint
 * combines the recorded sizes with the editor's crop and transform effects to express a view
 * coordinate relative to the resource's half size.
 */
package com.veltatix.editor.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.veltatix.engine.bean.EffectPointF;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.OutputTexture;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.core.editor.GLDrawer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.command.VideoFxCommand;
import com.veltatix.engine.utils.EGLHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceRender implements GLSurfaceView.Renderer {
    /**
     * Updated in onDrawFrame from the last rendered texture; it only changes once a frame has been
     * rendered through the manager.
     */
    private final NvSize frameSize = new NvSize();
    private final RenderEventCallback eventCallback;
    private GLDrawer drawer;
    private EffectEditor editor;
    /**
     * 1080x1920 stands until onSurfaceChanged reports the real surface size.
     */
    private int viewWidth = 1080;
    private int viewHeight = 1920;
    /**
     * A single framebuffer id, created on the first createTexture call and reused for every later
     * texture.
     */
    private int[] framebuffers = null;
    private volatile boolean renderEnabled = true;
    private volatile boolean drawing;
    private volatile boolean frameReady;
    /**
     * The render output scale truncated to an int; getFrameSize and normalizePoint multiply
     * frameSize by it.
     */
    private volatile int frameScale = 1;
    /**
     * When true, onDrawFrame draws the texture from editor.createOutputTexture instead of
     * rendering through EffectEditorManager.
     */
    private boolean externalOutput;
    /**
     * Zero means no surface change has been handled yet; otherwise it drives the 200 ms filter in
     * onSurfaceChanged.
     */
    private long lastSurfaceChangeTime;
    private boolean mirrored;

    public SurfaceRender(RenderEventCallback callback) {
        eventCallback = callback;
    }

    /**
     * Allocates an empty RGBA texture of the given size, attaches it to the shared framebuffer
     * through EGLHelper and clears the colour buffer to transparent black; it must run on the GL
     * thread with a current context.
     */
    private int createTexture(int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        EGLHelper.checkGlError("Texture generate");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        if (framebuffers == null) {
            //generate fbo id
            framebuffers = new int[1];
            GLES20.glGenFramebuffers(1, framebuffers, 0);
        }

        int level = 0;
        int border = 0;
        // Passing null data allocates storage without uploading any pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, level, GLES20.GL_RGBA, width, height,
                border, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        EGLHelper.bindTextureToFramebuffer(textures[0], framebuffers[0], width, height);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        return textures[0];
    }

    private long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }


    /**
     * Builds the forward mapping from effect space to view space and maps the points through its
     * inverse, in place. Each post call applies after the earlier ones, so the order is fore
     * rotation, 2D transform about the anchor, crop-centre shift, horizontal scale, then display
     * scale, and the inverse undoes them in reverse.
     */
    private void transformPoints(float[] points, float scale) {
        Matrix m = new Matrix();
        // With no editor only the display scale is undone; e.g. scale 2 maps (100, 50) to (50,
        // 25).
        if (editor == null) {
            m.postScale(scale, scale);
            // verse,inverse transform for mapping touch to video points.
            Matrix inverse = new Matrix();
            m.invert(inverse);
            inverse.mapPoints(points);
            return;
        }

        // Each effect lookup is optional: a missing effect, or one that is not a VideoFxCommand,
        // just leaves its step out.
        final EffectFx fx1 = editor.getEffectByNames("Transform 2D", "cropper_fore_transform_rotation");
        if (fx1 instanceof VideoFxCommand) {
            VideoFxCommand fxCommand = (VideoFxCommand) fx1;
            float rotation = fxCommand.getFloatValue("Rotation", 0.0f);
            if (rotation != 0.0f) {
                m.postRotate(rotation);
            }
        }

        final EffectFx fx2 = editor.getEffectByNames("Transform 2D", "cropper_transform");
        if (fx2 instanceof VideoFxCommand) {
            VideoFxCommand fxCommand = (VideoFxCommand) fx2;
            float transX = fxCommand.getFloatValue("Trans X", 0.0f);
            float transY = fxCommand.getFloatValue("Trans Y", 0.0f);
            float anchorX = fxCommand.getFloatValue("Anchor X", 0.0f);
            float anchorY = fxCommand.getFloatValue("Anchor Y", 0.0f);
            float scaleX = fxCommand.getFloatValue("Scale X", 1.0f);
            float scaleY = fxCommand.getFloatValue("Scale Y", 1.0f);
            float rotation = fxCommand.getFloatValue("Rotation", 0.0f);

            // Shifting by minus the anchor first and back by the anchor last makes scaling and
            // rotation pivot on the anchor point.
            m.postTranslate(-anchorX,-anchorY);
            m.postScale(scaleX, scaleY);
            m.postRotate(rotation);
            m.postTranslate(transX,transY);
            m.postTranslate(anchorX,anchorY);
        }

        final EffectFx fx3 = editor.getEffectByNames("Crop", "cropper");
        if (fx3 instanceof VideoFxCommand) {
            VideoFxCommand fxCommand = (VideoFxCommand) fx3;
            float left = fxCommand.getFloatValue("Bounding Left", 0.0f);
            float right = fxCommand.getFloatValue("Bounding Right", 0.0f);
            float top = fxCommand.getFloatValue("Bounding Top", 0.0f);
            float bottom = fxCommand.getFloatValue("Bounding Bottom", 0.0f);
            // Moves the crop box centre to the origin; e.g. left -200 and right 600 shift x by
            // -200.
            m.postTranslate(-(left + right) / 2, -(top + bottom) / 2);
        }

        final EffectFx fx4 = editor.getEffectByNames("Transform 2D", "cropper_fore_transform_reverse");
        if (fx4 instanceof VideoFxCommand) {
            VideoFxCommand inverse = (VideoFxCommand) fx4;
            float scaleX = inverse.getFloatValue("Scale X", 0.0f);
            // A zero Scale X would make the matrix singular, so only a nonzero value is applied;
            // -1 mirrors horizontally.
            if (scaleX != 0.0f) {
                m.postScale(scaleX, 1.0f);
            }
        }

        m.postScale(scale, scale);

        // verse,inverse transform for mapping touch to video points.
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert leaves the new identity matrix as it is, so the
        // points come back unchanged.
        m.invert(inverse);
        inverse.mapPoints(points);
    }

    public void setEditor(EffectEditor editor) {
        this.editor = editor;
    }

    public void clearEditor() {
        this.editor = null;
    }

    /**
     * reqSize goes in as captureBitmap's cur argument, with the current view size as the requested
     * width and height.
     */
    public Bitmap getFrameBitmap(int reqSize) {
        return captureBitmap(reqSize, viewWidth, viewHeight);
    }


    /**
     * This and the other two capture methods return null while no editor is set.
     */
    public Bitmap captureBitmap(int cur, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (editor != null) {
            bitmap = editor.captureBitmap(cur, reqWidth, reqHeight);
        }
        return bitmap;
    }

    public Bitmap captureBitmapWithBuffer(int cur, int reqWidth, int reqHeight, Bitmap buffer) {
        Bitmap bitmap = null;
        if (editor != null) {
            bitmap = editor.grabBitmapIntoBuffer(cur, reqWidth, reqHeight, buffer);
        }
        return bitmap;
    }

    public Bitmap captureThumbnail(int reqSize, int factor, Bitmap buffer) {
        Bitmap bitmap = null;
        if (editor != null) {
            bitmap = editor.grabThumbnail(reqSize, factor, buffer);
        }
        return bitmap;
    }


    public boolean isDrawing() {
        return drawing;
    }

    public EffectEditor getEditor() {
        return editor;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Fits the frame inside the view keeping its aspect: a view wider than the frame fills the
     * height, otherwise the width. E.g. a 1080x1920 view (0.5625) with a 1920x1080 frame (1.778)
     * fills width 1080 and height 1080 / 1.778 = 607 after truncation.
     */
    public NvSize getFitSize() {
        NvSize size = new NvSize();
        float ratio = 1.0F * getViewWidth() / getViewHeight();
        float ratio1 = 1.0F * frameSize.getWidth() / frameSize.getHeight();
        float nw;
        float nh;
        if (ratio > ratio1) {
            nh = getViewHeight();
            nw = nh * ratio1;
        } else {
            nw = getViewWidth();
            nh = nw / ratio1;
        }
        size.setHeight((int) nh);
        size.setWidth((int) nw);
        return size;
    }

    /**
     * E.g. a 960x540 frame with frameScale 2 gives 1920x1080 when scaled, 960x540 otherwise.
     */
    public NvSize getFrameSize(boolean scaled) {
        int scale = scaled ? frameScale : 1;
        return new NvSize(frameSize.getWidth() * scale, frameSize.getHeight() * scale);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    /**
     * Runs on the GL thread; drawing stays true for the whole call so other threads can see a
     * frame is in progress.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        drawing = true;

        // When rendering is disabled nothing is drawn and frameReady ends false, so pollers do not
        // see a new frame.
        if (!renderEnabled) {
            frameReady = true;
            frameReady = false;
            drawing = false;
            return;
        }

        RenderEventCallback renderEventCallback = eventCallback;
        if (renderEventCallback != null) {
            renderEventCallback.onBeforeDrawFrame();
        }

        if (editor != null) {
            // The external path draws only when the index is non-negative and a size is known; it
            // updates neither frameSize nor frameScale and does not call the listener's
            // onDrawFrame.
            if (externalOutput) {
                RenderOutput externalTexture = editor.createOutputTexture();
                if (externalTexture != null && externalTexture.getIndex() >= 0) {
                    final NvSize externalTextureSize = externalTexture.getSize();
                    if (externalTextureSize != null) {
                        drawer.drawTexture(externalTexture.getIndex(), externalTextureSize.getWidth(), externalTextureSize.getHeight(), viewWidth, viewHeight);
                    }
                }
            } else {
                // Cleared before rendering so a thread waiting on it sees true only once this
                // frame is done.
                frameReady = false;

                RenderOutput renderOutput = EffectEditorManager.getInstance().renderEditorFrame(editor, mirrored, 0L);
                if (renderOutput instanceof OutputTexture) {
                    final OutputTexture outputTexture = (OutputTexture) renderOutput;
                    final NvSize textureSize = outputTexture.getSize();
                    if (textureSize != null) {
                        // The texture is drawn stretched to the view size, and the frame size and
                        // scale are recorded only for an OutputTexture that reports a size.
                        drawer.drawTexture(outputTexture.getIndex(), textureSize.getWidth(), textureSize.getHeight(), viewWidth, viewHeight);
                        frameSize.setHeight(textureSize.getHeight());
                        frameSize.setWidth(textureSize.getWidth());
                        // Truncation drops fractions; e.g. a scale of 1.5 is stored as 1.
                        frameScale = (int) renderOutput.getScale();
                    }
                }

                // The listener gets any non-null output, including one that is not an
                // OutputTexture.
                if (eventCallback != null && renderOutput != null) {
                    eventCallback.onDrawFrame(renderOutput);
                }
            }
        }
        // Also reached when no editor is set, so frameReady turns true even though nothing was
        // drawn.
        frameReady = true;
        drawing = false;
    }

    /**
     * A repeated change to the same size within 200 ms of the last accepted one is dropped without
     * a viewport reset or callback; the first call is always handled. E.g. 1080x1920 reported
     * again after 150 ms is ignored, after 250 ms it is applied.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        boolean firstChange = lastSurfaceChangeTime <= 0;
        if (firstChange) {
            lastSurfaceChangeTime = SystemClock.uptimeMillis();
        }
        long curTime = SystemClock.uptimeMillis();
        if (!firstChange && isSameSize(width, height)) {
            long delay = curTime - lastSurfaceChangeTime;
            if (delay <= 200) {
                return;
            }
        }
        // Refreshed on every accepted change, so the 200 ms window counts from the latest one.
        lastSurfaceChangeTime = SystemClock.uptimeMillis();
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);

        if (eventCallback != null) {
            eventCallback.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // The drawer is created once and kept when the surface is created again.
        if (drawer == null)
            drawer = new GLDrawer();
    }

    /**
     * Rewrites a view-pixel point in place as coordinates relative to the resource's half size,
     * centred on the view with y pointing up. The editor must be set, since it is used here
     * without a null check.
     */
    public void normalizePoint(EffectPointF point) {
        final float ratio = 1.0F * getViewWidth() / getViewHeight();
        int frameW = frameSize.getWidth() * frameScale;
        int frameH = frameSize.getHeight() * frameScale;

        // With a cropper, the crop box size replaces the scaled frame size; e.g. left -200 and
        // right 600 give a width of 800.
        final EffectFx cropper = editor.getEffectByNames("Crop", "cropper");
        if (cropper instanceof VideoFxCommand) {
            VideoFxCommand cropCommand = (VideoFxCommand) cropper;
            float left = cropCommand.getFloatValue("Bounding Left", 0.0f);
            float right = cropCommand.getFloatValue("Bounding Right", 0.0f);
            float top = cropCommand.getFloatValue("Bounding Top", 0.0f);
            float bottom = cropCommand.getFloatValue("Bounding Bottom", 0.0f);
            frameW = (int) Math.abs(right - left);
            frameH = (int) Math.abs(top - bottom);
        }

        float scale = 1.0f;
        // Same fit rule as getFitSize; e.g. a 1080x1920 view with a 1920x1080 frame takes the
        // width branch, giving scale 1080 / 1920 = 0.5625.
        if (ratio > (1.0f * frameW) / frameH) {
            scale = (float) getViewHeight() / frameH;
        } else {
            scale = (float) getViewWidth() / frameW;
        }

        float res[] = new float[2];
        // Moves the origin to the view centre and flips y; e.g. a tap at (540, 0) in a 1080x1920
        // view becomes (0, 960).
        res[0] = point.x - getViewWidth() / 2.0f;
        res[1] = -(point.y - getViewHeight() / 2.0f);
        transformPoints(res, scale);
        float x = res[0];
        float y = res[1];
        NvSize resourceSize = editor.getResourceSize();
        // E.g. a resource width of 1920 and a mapped x of 960 give 1.0.
        point.x = x / (resourceSize.getWidth() / 2.0f);
        point.y = y / (resourceSize.getHeight() / 2.0f);
    }

    public void release() {
        if (drawer != null)
            drawer.release();
    }


    /**
     * Compares against the last size onSurfaceChanged accepted, not the size last reported.
     */
    public boolean isSameSize(int width, int height) {
        return (width == viewWidth && height == viewHeight);
    }

    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    /**
     * Lets a caller clear the flag and then wait for the next completed onDrawFrame to set it
     * again.
     */
    public void resetFrameReady() {
        frameReady = false;
    }

    public void setMirrored(boolean mirror) {
        mirrored = mirror;
    }

    public void setExternalOutput(boolean externalOutput) {
        this.externalOutput = externalOutput;
    }

    public interface RenderEventListener {
        void onBeforeDrawFrame();

        void onDrawFrame(RenderOutput renderOutput);
    }

    /**
     * Listener methods stay abstract; onSurfaceSizeChanged forwards to onSurfaceChanged, which
     * does nothing unless a subclass overrides one of them.
     */
    public static abstract class RenderEventCallback implements RenderEventListener {
        /**
         * Called when the surface size changes.
         */
        public void onSurfaceSizeChanged(int osdWidth, int osdHeight) {
            onSurfaceChanged(osdWidth, osdHeight);
        }

        /** The editor page takes the size change under this name. */
        public void onSurfaceChanged(int width, int height) {
        }
    }
}
