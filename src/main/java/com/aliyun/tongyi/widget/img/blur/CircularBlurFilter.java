/*
 * Blurs an image in two passes with a nine-tap weighted kernel whose strength depends on each
 * pixel's distance from a chosen center. The constructor only stores the blur size, center and
 * radius. onInitialized then sends them to the GPU through queued draw tasks, and
 * onOutputSizeChanged recomputes the per-pass sampling steps. The first pass samples horizontally
 * and the second vertically, and the only difference between them is their texelWidthOffset and
 * texelHeightOffset uniforms. The setters update the shared fields at once and leave the GL
 * uniform uploads to the draw thread.
 */
package com.aliyun.tongyi.widget.img.blur;

import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoPassTextureSamplingFilter;

public class CircularBlurFilter extends GPUImageTwoPassTextureSamplingFilter {
    
    // 顶点着色器
    public static final String VERTEX_SHADER = 
        "attribute vec4 position;\n" +
        "attribute vec4 inputTextureCoordinate;\n" +
        "\n" +
        "const int GAUSSIAN_SAMPLES = 9;\n" +
        "\n" +
        "uniform float texelWidthOffset;\n" +
        "uniform float texelHeightOffset;\n" +
        "uniform vec2 center;\n" +
        "uniform float radius;\n" +
        "\n" +
        "varying vec2 textureCoordinate;\n" +
        "varying vec2 blurCoordinates[GAUSSIAN_SAMPLES];\n" +
        "varying vec2 offsetFromCenter;\n" +
        "\n" +
        "void main()\n" +
        "{\n" +
        "    gl_Position = position;\n" +
        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
        "\n" +
        "    // 计算当前像素到中心点的距离\n" +
        "    vec2 currentPos = (inputTextureCoordinate.xy * 2.0 - 1.0) * vec2(1.0, -1.0);\n" +
        "    vec2 centerPos = (center * 2.0 - 1.0) * vec2(1.0, -1.0);\n" +
        "    offsetFromCenter = currentPos - centerPos;\n" +
        "\n" +
        "    // 计算模糊步长\n" +
        "    int multiplier = 0;\n" +
        "    vec2 blurStep;\n" +
        "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
        "\n" +
        "    for (int i = 0; i < GAUSSIAN_SAMPLES; i++)\n" +
        "    {\n" +
        "        multiplier = (i - ((GAUSSIAN_SAMPLES - 1) / 2));\n" +
        "        blurStep = float(multiplier) * singleStepOffset;\n" +
        "        blurCoordinates[i] = inputTextureCoordinate.xy + blurStep;\n" +
        "    }\n" +
        "}\n";
    
    // 片段着色器
    public static final String FRAGMENT_SHADER = 
        "precision mediump float;\n" +
        "uniform sampler2D inputImageTexture;\n" +
        "uniform float radius;\n" +
        "\n" +
        "const lowp int GAUSSIAN_SAMPLES = 9;\n" +
        "\n" +
        "varying highp vec2 textureCoordinate;\n" +
        "varying highp vec2 blurCoordinates[GAUSSIAN_SAMPLES];\n" +
        "varying highp vec2 offsetFromCenter;\n" +
        "\n" +
        "void main()\n" +
        "{\n" +
        "    lowp vec3 sum = vec3(0.0);\n" +
        "    lowp vec4 fragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
        "\n" +
        "    // 根据距离调整模糊程度\n" +
        "    highp float distanceFromCenter = length(offsetFromCenter);\n" +
        "    float blurFactor = clamp(distanceFromCenter / radius, 0.0, 1.0);\n" +
        "\n" +
        "    // 超出半径的像素保持原图\n" +
        "    if (distanceFromCenter > radius) {\n" +
        "        gl_FragColor = fragColor; // 如果超出半径，显示原图\n" +
        "    } else {\n" +
        "        // 计算模糊\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[0]).rgb * 0.05 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[1]).rgb * 0.09 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[2]).rgb * 0.12 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[3]).rgb * 0.15 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[4]).rgb * 0.18 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[5]).rgb * 0.15 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[6]).rgb * 0.12 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[7]).rgb * 0.09 * blurFactor;\n" +
        "        sum += texture2D(inputImageTexture, blurCoordinates[8]).rgb * 0.05 * blurFactor;\n" +
        "        sum += fragColor.rgb * (1.0 - blurFactor);\n" +
        "\n" +
        "        // 输出最终颜色\n" +
        "        gl_FragColor = vec4(sum, fragColor.a);\n" +
        "    }\n" +
        "}\n";
    
    // 模糊尺寸
    protected float blurSize;
    // 中心点坐标，范围[0,1]，[0.5, 0.5]表示中心点
    protected float[] center;
    // 影响半径
    protected float radius;
    
    public CircularBlurFilter() {
        this(1.0f, 0.5f, 0.5f, 0.3f);
    }
    
    /**
     * Nothing reaches the GPU here; the values are pushed from onInitialized.
     */
    public CircularBlurFilter(float blurSize, float centerX, float centerY, float radius) {
        // Both passes use the same shader pair, and the texel offsets set in initTexelOffsets
        // alone decide each pass's direction.
        super(VERTEX_SHADER, FRAGMENT_SHADER, VERTEX_SHADER, FRAGMENT_SHADER);
        this.blurSize = blurSize;
        this.center = new float[]{centerX, centerY};
        this.radius = radius;
    }
    
    /**
     * Re-applies the stored values through the setters so their uniform uploads are queued after
     * super.onInitialized has set up the pass programs.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setBlurSize(blurSize);
        setCenter(center[0], center[1]);
        setRadius(radius);
    }
    
    /**
     * Both directions return the same blurSize; initTexelOffsets divides it by the output height
     * or width, so 1.0 means one texel between neighbouring samples.
     */
    @Override
    public float getVerticalTexelOffsetRatio() {
        // 垂直方向模糊
        return blurSize;
    }
    
    @Override
    public float getHorizontalTexelOffsetRatio() {
        // 水平方向模糊
        return blurSize;
    }
    
    /**
     * 设置模糊尺寸
     * @param size 模糊尺寸
     */
    public void setBlurSize(float size) {
        this.blurSize = size;
        // GL calls need the GL thread, so the recomputation is queued to run before the next draw.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                initTexelOffsets();
            }
        });
    }
    
    /**
     * 设置模糊中心点
     * @param x 中心点x坐标，范围[0,1]，0.5表示中心
     * @param y 中心点y坐标，范围[0,1]，0.5表示中心
     */
    public void setCenter(float x, float y) {
        center[0] = x;
        center[1] = y;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // 更新着色器中的中心点
                setUniformsForProgram();
            }
        });
    }
    
    /**
     * 设置影响半径
     * @param radius 影响半径
     */
    public void setRadius(float radius) {
        this.radius = radius;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // 更新着色器中的半径
                setUniformsForProgram();
            }
        });
    }
    
    /**
     * 设置着色器中的uniform值
     */
    private void setUniformsForProgram() {
        // Checks this filter's own program handle; when it is 0, nothing is uploaded and an error
        // is only logged.
        if (getProgram() != 0) {
            for (GPUImageFilter filter : getFilters()) {
                // glUniform affects the program currently in use, so each pass is bound first; a
                // uniform a pass lacks has location -1, which GL ignores.
                GLES20.glUseProgram(filter.getProgram());
                int centerLoc = GLES20.glGetUniformLocation(filter.getProgram(), "center");
                int radiusLoc = GLES20.glGetUniformLocation(filter.getProgram(), "radius");
                
                GLES20.glUniform2f(centerLoc, center[0], center[1]);
                GLES20.glUniform1f(radiusLoc, radius);
            }
        } else {
            Log.e("CircularBlurFilter", "Program is not initialized");
        }
    }
    
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // super runs first so getOutputWidth and getOutputHeight already hold the new size when
        // the steps are divided by them.
        super.onOutputSizeChanged(width, height);
        initTexelOffsets();
    }
    
    @Override
    protected void initTexelOffsets() {
        float ratio = getHorizontalTexelOffsetRatio();
        // Index 0 is the first pass, with step (ratio/width, 0); blurSize 1 at width 1080 gives
        // 1/1080 per sample.
        GPUImageFilter horizontalFilter = getFilters().get(0);
        int horizontalWidthLoc = GLES20.glGetUniformLocation(horizontalFilter.getProgram(), "texelWidthOffset");
        int horizontalHeightLoc = GLES20.glGetUniformLocation(horizontalFilter.getProgram(), "texelHeightOffset");
        
        setUniformValue(horizontalFilter, horizontalWidthLoc, ratio / getOutputWidth());
        setUniformValue(horizontalFilter, horizontalHeightLoc, 0);
        
        ratio = getVerticalTexelOffsetRatio();
        // Index 1 is the second pass, which blurs the first pass's output vertically with step (0,
        // ratio/height).
        GPUImageFilter verticalFilter = getFilters().get(1);
        int verticalWidthLoc = GLES20.glGetUniformLocation(verticalFilter.getProgram(), "texelWidthOffset");
        int verticalHeightLoc = GLES20.glGetUniformLocation(verticalFilter.getProgram(), "texelHeightOffset");
        
        setUniformValue(verticalFilter, verticalWidthLoc, 0);
        setUniformValue(verticalFilter, verticalHeightLoc, ratio / getOutputHeight());
    }
    
    private void setUniformValue(GPUImageFilter filter, int location, float value) {
        // A negative location means the program has no such active uniform, so the upload is
        // skipped; the program is bound first because glUniform1f writes to the current program.
        if (location >= 0) {
            GLES20.glUseProgram(filter.getProgram());
            GLES20.glUniform1f(location, value);
        }
    }
}
