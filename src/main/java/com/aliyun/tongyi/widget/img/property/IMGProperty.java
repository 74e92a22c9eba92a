/*
 * Holds four image-adjustment levels where 100 means unchanged, and turns brightness, saturation
 * and contrast into one ColorMatrixColorFilter by mapping each level v to a factor v/100 before
 * building its matrix. Separate helpers build contrast, grayscale and inversion matrices on their
 * own. Sharpening runs as a GPUImage filter pass on a Bitmap rather than through the color matrix.
 * Every method first lets an ISurgeon hook take the call when it supports that method, returning
 * the hook's result and skipping the local body.
 */
package com.aliyun.tongyi.widget.img.property;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.SystemUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public class IMGProperty {
    /**
     * Static hook checked at the start of each method; when InstrumentAPI.support rejects a method
     * id, the local code runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Field defaults of 100 are the neutral level, though the only constructor shown overwrites
     * all four.
     */
    private float brightness = 100;
    private float saturation = 100;
    private float contrast = 100;
    private float sharpen = 100;

    private GPUImage mGpuImage;
    /**
     * One filter instance shared by every sharpening pass.
     */
    private GPUImageSharpenFilter mSharpenFilter = new GPUImageSharpenFilter();

    /**
     * Takes all four levels on the same scale, where 100 is neutral.
     */
    public IMGProperty(float brightness,
                       float saturation,
                       float contrast,
                       float sharpen) {
        this.brightness = brightness;
        this.saturation = saturation;
        this.contrast = contrast;
        this.sharpen = sharpen;
    }

    public float getSaturation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1496536859")) {
            return (Float) surgeon.surgeon$dispatch("-1496536859", new Object[]{this});
        }
        return saturation;
    }

    /**
     * Levels are stored as given, with no range check; getPropertyMatrix reads them at call time.
     */
    public void setSaturation(float saturation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-88128137")) {
            surgeon.surgeon$dispatch("-88128137", new Object[]{this, saturation});
            return;
        }
        this.saturation = saturation;
    }

    public float getBrightness() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "941175814")) {
            return (Float) surgeon.surgeon$dispatch("941175814", new Object[]{this});
        }
        return brightness;
    }

    public void setBrightness(float brightness) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1828446602")) {
            surgeon.surgeon$dispatch("-1828446602", new Object[]{this, brightness});
            return;
        }
        this.brightness = brightness;
    }

    public float getContrast() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1772388405")) {
            return (Float) surgeon.surgeon$dispatch("1772388405", new Object[]{this});
        }
        return contrast;
    }

    public void setContrast(float contrast) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20245287")) {
            surgeon.surgeon$dispatch("20245287", new Object[]{this, contrast});
            return;
        }
        this.contrast = contrast;
    }

    public float getSharpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1982585632")) {
            return (Float) surgeon.surgeon$dispatch("1982585632", new Object[]{this});
        }
        return sharpen;
    }

    public void setSharpen(float sharpen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-441096700")) {
            surgeon.surgeon$dispatch("-441096700", new Object[]{this, sharpen});
            return;
        }
        this.sharpen = sharpen;
    }

    public ColorMatrixColorFilter getPropertyMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1827168697")) {
            return (ColorMatrixColorFilter) surgeon.surgeon$dispatch("-1827168697", new Object[]{this});
        }
        // (v - 100) / 100 + 1 equals v / 100, so brightness 150 gives factor 1.5 and 100 gives 1,
        // the identity.
        ColorMatrix brightnessMatrix = getBrightnessMatrix((brightness - 100) / 100 + 1);
        ColorMatrix saturationMatrix = new ColorMatrix();
        // Factor 0 here removes all color, and 1 leaves saturation unchanged.
        saturationMatrix.setSaturation((saturation - 100) / 100 + 1);
        ColorMatrix contrastMatrix = getContrast_PSMatrix((contrast - 100) / 100 + 1);
        ColorMatrix colorMatrix = new ColorMatrix();
        // postConcat applies each added matrix after those already present, so a pixel is
        // brightened first, then saturated, then contrasted.
        colorMatrix.postConcat(brightnessMatrix);
        colorMatrix.postConcat(saturationMatrix);
        colorMatrix.postConcat(contrastMatrix);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * 获取亮度控制值
     */
    public ColorMatrix getBrightnessMatrix(float brightness) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1050409562")) {
            return (ColorMatrix) surgeon.surgeon$dispatch("1050409562", new Object[]{this, brightness});
        }
        ColorMatrix matrix = new ColorMatrix();
        // The factor becomes an additive offset on the 0 to 255 scale: factor 1.5 adds 127.5 to
        // each color channel, and factor 0.5 subtracts 127.5.
        float bright = (255 * brightness) - 255;
        // Indices 4, 9 and 14 are the constant column of the red, green and blue rows of the 4x5
        // matrix; alpha is left untouched.
        matrix.getArray()[4] = bright;
        matrix.getArray()[9] = bright;
        matrix.getArray()[14] = bright;
        return matrix;
    }

    /**
     * 获取对比度控制（photoShop算法）
     */
    public ColorMatrix getContrast_PSMatrix(float contrast) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1737223815")) {
            return (ColorMatrix) surgeon.surgeon$dispatch("1737223815", new Object[]{this, contrast});
        }
        ColorMatrix matrix = new ColorMatrix();
        // Scales R, G and B by the factor around zero; the offset below moves the fixed point to
        // 128.
        matrix.setScale(contrast, contrast, contrast, 1);
        // Example: factor 1.5 gives offset -64, so 128 maps to 192 - 64 = 128 and stays put, while
        // 200 maps to 300 - 64 = 236.
        float translate = (1.0f - contrast) * 128;
        matrix.getArray()[4] = translate;
        matrix.getArray()[9] = translate;
        matrix.getArray()[14] = translate;
        return matrix;
    }

    /**
     * 获取对比度控制(gpuimage算法)
     */
    public ColorMatrix getContrast_GPUMatrix(float contrast) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-489786724")) {
            return (ColorMatrix) surgeon.surgeon$dispatch("-489786724", new Object[]{this, contrast});
        }
        ColorMatrix matrix = new ColorMatrix();
        // After setScale the diagonal holds the factor and the other color entries are 0; the
        // steps below turn each 3x3 color entry into (entry - 0.5) * factor + 0.5, leaving the
        // offset column alone.
        matrix.setScale(contrast, contrast, contrast, 1);
        // With factor 1 the diagonal stays 1 and the rest stay 0, the identity; with factor 2 the
        // diagonal becomes 3.5 and the other color entries -0.5.
        matrix.getArray()[0] = (matrix.getArray()[0] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[1] = (matrix.getArray()[1] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[2] = (matrix.getArray()[2] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[5] = (matrix.getArray()[5] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[6] = (matrix.getArray()[6] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[7] = (matrix.getArray()[7] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[10] = (matrix.getArray()[10] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[11] = (matrix.getArray()[11] - 0.5f) * contrast + 0.5f;
        matrix.getArray()[12] = (matrix.getArray()[12] - 0.5f) * contrast + 0.5f;
        return matrix;
    }

    /**
     * 获去色的控制
     */
    public ColorMatrix getDecolorizationMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1977748449")) {
            return (ColorMatrix) surgeon.surgeon$dispatch("1977748449", new Object[]{this});
        }
        ColorMatrix mColorMatrix = new ColorMatrix();
        // Every color row uses the same weights on R, G and B, so all three outputs get one shared
        // weighted sum and the image turns gray; the alpha row passes through.
        mColorMatrix.set(new float[]{
                0.3086f, 0.6094f, 0.0820f, 0, 0,
                0.3086f, 0.6094f, 0.0820f, 0, 0,
                0.3086f, 0.6094f, 0.0820f, 0, 0,
                0, 0, 0, 1.0f, 0
        });
        return mColorMatrix;
    }

    /**
     * 获取反色的控制
     */
    public ColorMatrix getReversecolorMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "699279168")) {
            return (ColorMatrix) surgeon.surgeon$dispatch("699279168", new Object[]{this});
        }
        ColorMatrix mColorMatrix = new ColorMatrix();
        // Each color channel becomes 255 minus itself, so 0 turns into 255 and 200 into 55; alpha
        // is kept.
        mColorMatrix.set(new float[]{
                -1.0f, 0, 0, 0, 255f,
                0, -1.0f, 0, 0, 255f,
                0, 0, -1.0f, 0, 255f,
                0, 0, 0, 1.0f, 0
        });
        return mColorMatrix;
    }

    /**
     * 图片锐化（GPUImage 锐化滤镜）
     */
    public Bitmap sharpenImageAmeliorate(Bitmap bmp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1968706112")) {
            return (Bitmap) surgeon.surgeon$dispatch("-1968706112", new Object[]{this, bmp});
        }
        // The GPUImage is built once from the application context held by SystemUtils and reused
        // on later calls.
        if (mGpuImage == null) {
            mGpuImage = new GPUImage(SystemUtils.sApplication);
        }
        mGpuImage.setImage(bmp);
        // Sharpness is set to 1 on every call before the filter is attached.
        mSharpenFilter.setSharpness(1f);
        mGpuImage.setFilter(mSharpenFilter);
        // Renders the given bitmap through the sharpen filter and returns the filtered result as a
        // Bitmap.
        return mGpuImage.getBitmapWithFilterApplied();
    }
}
