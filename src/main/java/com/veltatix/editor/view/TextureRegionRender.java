/*
 * Draws a rectangular sub-region of an existing OpenGL ES 2.0 texture so that it fills a separate
 * EGL window surface. The constructor builds a full-screen quad and a textured shader program,
 * setTexture supplies the texture and a region in texel units that updateTexCoords converts into
 * normalized coordinates, and draw temporarily makes the target surface current, renders, swaps,
 * then puts back the caller's previous surfaces. The static helpers create and destroy that window
 * surface against whatever EGL display and context are current. All GL work assumes the calling
 * thread already has a current context, which is also the one draw reuses.
 */
package com.veltatix.editor.view;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 纹理区域渲染器
 */
public class TextureRegionRender {
    /**
     * Checked at the start of each method of this class except the constructor: when
     * InstrumentAPI.support accepts it for that method's key, the arguments go to surgeon$dispatch
     * and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String logTag = "TextureRegionRenderer";

    /**
     * Direct, native-order buffer holding the four clip-space corners; it is handed straight to
     * glVertexAttribPointer, so it must stay direct.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private int programId;
    private int vertexShaderId;
    private int fragmentShaderId;
    private int positionHandle;
    private int texCoordHandle;
    /**
     * Locations looked up by name after a successful link; they are only meaningful while
     * programId is non-zero.
     */
    private int textureSamplerHandle;

    /**
     * -1 means no texture yet; draw only binds and draws when the id is greater than 0, and this
     * class never deletes it.
     */
    private int textureId = -1;
    /**
     * Texture width and height in texels, used as divisors in updateTexCoords; the initial zeros
     * are rejected there as invalid.
     */
    private float[] textureSize = new float[2];
    private Rect region;
    private int width;
    private int height;
    /**
     * Surface that draw makes current for both drawing and reading; it is replaced by
     * updateSurface, and this class does not destroy it.
     */
    private EGLSurface surface;

    /**
     * 顶点着色程序
     */
    private final String vertexShaderSource =
            "attribute vec2 vertexPosition;" +
                    "attribute vec2 vertexTexCoord;" +
                    "varying vec2 texCoord;" +
                    "void main() {" +
                    "    texCoord = vertexTexCoord;" +
                    "    gl_Position = vec4(vertexPosition, 0, 1);" +
                    "}";

    /**
     * 片元着色程序
     */
    private final String fragmentShaderSource =
            "precision mediump float;" +
                    "varying vec2 texCoord;" +
                    "uniform sampler2D textureSampler;" +
                    "void main() {" +
                    "    gl_FragColor = texture2D(textureSampler, texCoord);" +
                    "}";

    static {
        ReportUtil.addClassCallTime(2066349015);
    }

    /**
     * Issues GL calls through initProgram, so it must run on a thread with a current GL context;
     * shader errors are only logged and leave programId at 0 on link failure.
     */
    public TextureRegionRender(EGLSurface surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        initBuffers();
        initProgram();
    }

    public static class Rect {
        /**
         * Top-left corner in texel units as {x, y}; width and height are in the same units.
         */
        public float[] origin;
        public float width;
        public float height;

        static {
            ReportUtil.addClassCallTime(932662072);
        }

        public Rect(float x, float y, float width, float height) {
            origin = new float[]{x, y};
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Stores the values and recomputes texture coordinates at once, so the next draw samples the
     * new region.
     */
    public void setTexture(int textureId, float[] textureSize, Rect region) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, textureId, textureSize, region});
            return;
        }
        this.textureId = textureId;
        this.textureSize = textureSize;
        this.region = region;
        updateTexCoords();
    }

    private void initBuffers() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Corners in the order top-left, top-right, bottom-left, bottom-right, which
        // GL_TRIANGLE_STRIP turns into two triangles covering the whole viewport.
        float[] vertices = {
                -1.0f, 1.0f,
                1.0f, 1.0f,
                -1.0f, -1.0f,
                1.0f, -1.0f
        };

        // Four bytes per float; native byte order is required for GL to read the floats correctly.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertices);
        // Rewinds to the start, since GL reads the buffer from its current position.
        vertexBuffer.position(0);

        // Default mapping shows the whole texture, with v = 1 at the top vertices and v = 0 at the
        // bottom ones.
        float[] texCoords = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };

        bb = ByteBuffer.allocateDirect(texCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    private void initProgram() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        programId = GLES20.glCreateProgram();

        vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        if (vertexShaderId == 0) return;

        fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        if (fragmentShaderId == 0) return;

        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId set to 0, which makes draw log and
        // return without drawing.
        if (linkStatus[0] == 0) {
            Log.e(logTag, "Error linking program: " + GLES20.glGetProgramInfoLog(programId));
            GLES20.glDeleteProgram(programId);
            programId = 0;
            return;
        }

        // Get attribute and uniform locations
        positionHandle = GLES20.glGetAttribLocation(programId, "vertexPosition");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "vertexTexCoord");
        textureSamplerHandle = GLES20.glGetUniformLocation(programId, "textureSampler");
    }

    private int compileShader(int type, String shaderSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this, type, shaderSource});
        }
        // Returns 0 on any failure; both callers treat 0 as failure and stop building the program.
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            Log.e(logTag, "Error creating shader.");
            return 0;
        }
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.e(logTag, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }

    private void updateTexCoords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Missing inputs leave the previous coordinates in place.
        if (textureSize == null || region == null) {
            return;
        }
        if (textureSize[0] <= 0 || textureSize[1] <= 0) {
            Log.e(logTag, "Invalid texture size.");
            return;
        }

        // Region origin and far edge divided by texture size; for a 512x256 texture and region
        // (128, 64, 256, 64) this gives u1 = 0.25, v1 = 0.25, u2 = 0.75, v2 = 0.5.
        float u1 = region.origin[0] / textureSize[0];
        float v1 = region.origin[1] / textureSize[1];
        float u2 = (region.origin[0] + region.width) / textureSize[0];
        float v2 = (region.origin[1] + region.height) / textureSize[1];

        // Same corner order as the vertices, keeping the default flip: the top vertices get v2 and
        // the bottom vertices get v1.
        float[] texCoords = {
                u1, v2,
                u2, v2,
                u1, v1,
                u2, v1
        };

        // clear resets position and limit so the eight new floats overwrite the old ones from
        // index 0, and position(0) rewinds for GL.
        texCoordBuffer.clear();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    /**
     * Only stores the new target and size; the viewport uses them on the next draw, and the old
     * surface is left for the caller to destroy.
     */
    public void updateSurface(EGLSurface surface, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, surface, width, height});
            return;
        }
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    public void draw() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (surface == null) {
            Log.e(logTag, "EGLSurface is null.");
            return;
        }
        if (programId == 0) {
            Log.e(logTag, "Invalid shader program.");
            return;
        }

        // Saves the caller's current display, context and surfaces so they can be restored after
        // rendering to this surface.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLSurface originDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface originReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);

        if (display != EGL14.EGL_NO_DISPLAY && context != EGL14.EGL_NO_CONTEXT) {
            // Reuses the caller's context, so the window surface must have a config compatible
            // with it, as createEglSurface arranges.
            EGL14.eglMakeCurrent(display, surface, surface, context);
            checkGlError("eglMakeCurrent");

            // Viewport covers the whole target, using the size from the constructor or
            // updateSurface.
            GLES20.glViewport(0, 0, width, height);
            checkGlError("glViewport");
            // Blue clear colour, which remains visible as the whole frame when no texture has been
            // set.
            GLES20.glClearColor(0.0f, 0.0f, 1.0f, 1.0f);
            checkGlError("glClearColor");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            checkGlError("glClear");

            GLES20.glUseProgram(programId);
            checkGlError("glUseProgram");

            GLES20.glEnableVertexAttribArray(positionHandle);
            checkGlError("glEnableVertexAttribArray - positionHandle");
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            checkGlError("glVertexAttribPointer - positionHandle");

            GLES20.glEnableVertexAttribArray(texCoordHandle);
            checkGlError("glEnableVertexAttribArray - texCoordHandle");
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            checkGlError("glVertexAttribPointer - texCoordHandle");

            // With no texture the quad is skipped, but the frame is still cleared and swapped
            // below.
            if (textureId > 0) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                checkGlError("glActiveTexture");
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                checkGlError("glBindTexture");
                GLES20.glUniform1i(textureSamplerHandle, 0);
                checkGlError("glUniform1i");

                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                checkGlError("glDrawArrays");
            }

            GLES20.glDisableVertexAttribArray(positionHandle);
            checkGlError("glDisableVertexAttribArray - positionHandle");
            GLES20.glDisableVertexAttribArray(texCoordHandle);
            checkGlError("glDisableVertexAttribArray - texCoordHandle");

            // Unbind program
            GLES20.glUseProgram(0);
            checkGlError("glUseProgram");

            // Presents the frame on the window surface.
            EGL14.eglSwapBuffers(display, surface);
            checkGlError("eglSwapBuffers");

            // Makes the caller's saved surfaces current again with the same context, so rendering
            // elsewhere continues unaffected.
            EGL14.eglMakeCurrent(display, originDrawSurface, originReadSurface, context);
        } else {
            Log.e(logTag, "No current EGL display or context.");
        }
    }

    /**
     * Deletes the program and shaders and drops the buffers; it needs the same current context and
     * leaves the texture and surface alone. Afterwards programId is 0, so draw returns early.
     */
    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        if (vertexShaderId != 0) {
            GLES20.glDeleteShader(vertexShaderId);
            vertexShaderId = 0;
        }
        if (fragmentShaderId != 0) {
            GLES20.glDeleteShader(fragmentShaderId);
            fragmentShaderId = 0;
        }
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }
    }

    private void checkGlError(String op) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, op});
            return;
        }
        int error;
        // glGetError reports one flag per call, so the loop drains and logs every pending error
        // before returning.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(logTag, op + ": glError " + error);
        }
    }

    /**
     * Builds a window surface for an Android Surface on the current display, or on the default
     * display if none is current. Returns null when no config matches or creation fails.
     */
    public static EGLSurface createEglSurface(Surface surface) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (EGLSurface) surgeon.surgeon$dispatch("10", new Object[]{surface});
        }
        EGLDisplay eglDisplay = EGL14.eglGetCurrentDisplay();
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Initializes the default display, writing the major version into index 0 and the
            // minor into index 1 of the same array.
            EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        }

        // Pick the config that the current context was created with
        EGLContext currentContext = EGL14.eglGetCurrentContext();
        // Attribute list asking for one exact config id, filled below from the current context, so
        // the new surface matches the context that draw makes current with it.
        int[] attribs = {EGL14.EGL_CONFIG_ID, 0, EGL14.EGL_NONE};
        int[] value = new int[1];
        EGL14.eglQueryContext(eglDisplay, currentContext, EGL14.EGL_CONFIG_ID, value, 0);
        attribs[1] = value[0];

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one config; numConfigs reports how many matched.
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0);
        if (numConfigs[0] <= 0) {
            Log.e(logTag, "No matching EGL configs");
            return null;
        }
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e(logTag, "EGLSurface creation failed with error: " + EGL14.eglGetError());
            return null;
        }

        return eglSurface;
    }

    /**
     * Destroys the surface only when a context and display are current, using that display;
     * otherwise, or for a null or EGL_NO_SURFACE argument, it does nothing.
     */
    public static void destroyEglSurface(EGLSurface eglSurface) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{eglSurface});
            return;
        }
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        if (context != null && context != EGL14.EGL_NO_CONTEXT && display != null && display != EGL14.EGL_NO_DISPLAY) {
            if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, eglSurface);
            }
        }
    }
}
