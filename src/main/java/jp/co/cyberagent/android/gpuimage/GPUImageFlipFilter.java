/*
 * Draws a texture onto a quad that fills the viewport, using OpenGL ES 2.0. It uses its own
 * interleaved vertex buffer instead of the cube and texture buffers passed to n(), and its vertex
 * shader multiplies each position by the uPosMtx uniform. p() caches that uniform's location. n()
 * then binds the attributes, the matrix and the texture, and draws. Static helpers build identity
 * and mirrored matrices and read the viewport back into a Bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageFlipFilter extends GPUImageFilter {

    /**
     * With both flags false, applyFlip returns the identity unchanged, so n() uploads an identity
     * uPosMtx and positions pass through as given.
     */
    private final float[] textureMatrix = applyFlip(createIdentityMatrix(), false, false);
    private FloatBuffer vertexBuffer = createVertexBuffer();
    private int positionMatrixLocation;

    static {
        ReportUtil.addClassCallTime(1997173720);
    }

    /**
     * Matrix.setIdentityM fills the 16-float column-major array with ones at indices 0, 5, 10 and
     * 15.
     */
    public static float[] createIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }
    public static FloatBuffer createVertexBuffer() {
        // each vertex: x, y, z, then texture s, t
        float[] VERTICES = {
                -1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
                -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
                1.0f, 1.0f, 0.0f, 1.0f, 1.0f,
                1.0f, -1.0f, 0.0f, 1.0f, 0.0f
        };
        // The buffer holds 4 vertices × 5 floats × 4 bytes = 80 bytes. It is direct and in native
        // order so that GL can read the floats straight from native memory.
        ByteBuffer buffer = ByteBuffer.allocateDirect(VERTICES.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer vertices = buffer.asFloatBuffer();
        vertices.put(VERTICES);
        vertices.position(0);
        return vertices;
    }
    /**
     * Scales the given array in place and returns that same array. An x scale of -1 mirrors left
     * to right and a y scale of -1 mirrors top to bottom; with neither flag set the array is
     * returned untouched.
     */
    public static float[] flipMatrix(final float[] matrix,
                                     final boolean addHorizontal,
                                     final boolean addVertical) {
        if (!addHorizontal && !addVertical) {
            return matrix;
        }
        Matrix.scaleM(matrix, 0, addHorizontal ? -1 : 1, addVertical ? -1 : 1, 1);

        return matrix;
    }
    /**
     * Uses the same in-place scaling as flipMatrix, so applying the same flag twice to one array
     * flips it back to where it started.
     */
    public static float[] applyFlip(float[] matrix, boolean flipHorizontal, boolean flipVertical) {
        if (!flipHorizontal && !flipVertical) {
            return matrix;
        }

        Matrix.scaleM(
                matrix,
                0,
                flipHorizontal ? -1 : 1,
                flipVertical ? -1 : 1,
                1
        );
        return matrix;
    }
    private Bitmap bitmap;

    public GPUImageFlipFilter() {
        super(SHADER_DEFAULT_VERTEX, SHADER_DEFAULT_FRAGMENT_NOT_OES);
    }
    /**
     * Must run on a thread with a current GL context. It reads the current viewport as RGBA bytes;
     * a 1080×1920 viewport, for example, needs 8,294,400 bytes. That layout matches the in-memory
     * byte order of ARGB_8888 that copyPixelsFromBuffer expects.
     */
    public static Bitmap captureBitmap(){
        int[] iA = new int[4];GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, iA, 0);
        int x = iA[0], y = iA[1], w = iA[2], h = iA[3];
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4);
        buffer.order(ByteOrder.nativeOrder());
        // GL returns rows starting at the lower-left corner of the viewport, so the first row of
        // the bitmap is the bottom of the rendered image.
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE, buffer);
         Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void m() {
        super.m();

    }

    @Override
    public void n(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(g());
        t();

        // reading the error also clears the GL error flag
        new StringBuilder().append("gl4 checkout error ").append(GLES20.glGetError());
        // Both attributes read from one interleaved buffer with a stride of 5 * 32 / 8 = 20 bytes.
        // Position 0 starts at x, y, z, which feed the index from c().
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(c(), 3, GLES20.GL_FLOAT, false,
                5 * Float.SIZE / 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(c());
        new StringBuilder().append("gl3 checkout error ").append(GLES20.glGetError());
        // Position 3 skips x, y, z so that the index from d() reads s, t. glVertexAttribPointer
        // captures the buffer's position at the moment it is called.
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(d(), 2, GLES20.GL_FLOAT, false,
                5 * Float.SIZE / 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(d());
        new StringBuilder().append("gl2 checkout error ").append(GLES20.glGetError());
        // This field holds 0 until p() runs. After that, GL's -1 for a missing or inactive uniform
        // makes this check skip the upload.
        if (positionMatrixLocation >= 0) {
            GLES20.glUniformMatrix4fv(positionMatrixLocation, 1, false, textureMatrix, 0);
        }
        // A textureId of -1 skips binding, so sampling uses whatever is bound at that moment.
        // Otherwise the sampler uniform at h() is set to 0 to match GL_TEXTURE0.
        if (textureId != -1) {
            // 绑定到纹理生个单位
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(h(), 0);

        }
        new StringBuilder().append("gl1 checkout error ").append(GLES20.glGetError());
        // 按顺序的坐标点，从0取4个点
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling both arrays and unbinding the texture leaves no state from this draw behind
        // for the next GL user.
        GLES20.glDisableVertexAttribArray(c());
        GLES20.glDisableVertexAttribArray(d());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        new StringBuilder().append("gl checkout error ").append(GLES20.glGetError());
    }

    @Override
    public void p() {
        super.p();
        // Runs after super.p() and queries the program from g(). The location is cached so that
        // n() does not look it up on every frame.
        positionMatrixLocation = GLES20.glGetUniformLocation(g(), "uPosMtx");
    }

    /**
     * Only positions are transformed, by uPosMtx; texture coordinates pass through unchanged.
     */
    public static final String SHADER_DEFAULT_VERTEX = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "uniform   mat4 uPosMtx;\n" +
            "varying   vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_Position = uPosMtx * position;\n" +
            "   textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Samples a plain sampler2D, so textureId must name a GL_TEXTURE_2D texture rather than an
     * external OES one.
     */
    public static final String SHADER_DEFAULT_FRAGMENT_NOT_OES =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";
}
