/*
 * Adjusts the brightness, sharpness, saturation and contrast of one bitmap on the GPU through the
 * GPUImage library. The constructor binds the bitmap to a GPUImage and chains the four filters
 * into one group in that order. adjustImage maps four slider values onto the filters, sets the
 * group and renders a filtered bitmap. Each call sets all four parameters again, so no earlier
 * call's arguments carry over. toContrast is the static helper for the contrast mapping.
 */
package com.aliyun.tongyi.widget.img.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * GPUImage工具类
 */
public class GPUImageUtils {
    private static transient ISurgeon $surgeonFlag;

    // GPU工具类
    private final GPUImage gpuImage;
    // 亮度滤镜
    private final GPUImageBrightnessFilter brightnessFilter;
    // 锐化滤镜
    private final GPUImageSharpenFilter sharpenFilter;
    // 饱和滤镜
    private final GPUImageSaturationFilter saturationFilter;
    // 对比滤镜
    private final GPUImageContrastFilter contrastFilter;
    // 滤镜组
    private final GPUImageFilterGroup filterGroup;

    private static final String TAG = "GPUImageUtil";

    static {
        ReportUtil.addClassCallTime(416972793);
    }

    public GPUImageUtils(Context context, Bitmap bitmap) {
        // 创建GPUImageUtil，并传入原图片
        gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);

        // 创建亮度滤镜
        brightnessFilter = new GPUImageBrightnessFilter();
        // 创建锐化滤镜
        sharpenFilter = new GPUImageSharpenFilter();
        // 创建饱和滤镜
        saturationFilter = new GPUImageSaturationFilter();
        // 创建对比滤镜
        contrastFilter = new GPUImageContrastFilter();
        // 创建滤镜组，并将各个调整添加到滤镜组中
        filterGroup = new GPUImageFilterGroup();
        // The group runs its filters in the order they are added, so brightness is applied first
        // and contrast last.
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(sharpenFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(contrastFilter);
    }

    public enum AdjustMode {
        BRIGHTNESS, SHARPEN, SATURATION, CONTRAST
    }

    // 调整图像的亮度、锐度、饱和度、对比度
    public Bitmap adjustImage(int brightness, int sharpen, int saturation, int contrast) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{this, brightness, sharpen, saturation, contrast});
        }
        // 设置各个调整的参数
        brightnessFilter.setBrightness((brightness - 50) / 100f);
        // Brightness (b - 50) / 100 gives -0.5 at 0, 0 at 50 and 0.5 at 100. Sharpness (s - 50) /
        // 20 gives -2.5 to 2.5, with 0 at 50. Saturation s / 50 gives 0 at 0, 1 at 50 and 2 at
        // 100.
        sharpenFilter.setSharpness((sharpen - 50) / 20f);
        saturationFilter.setSaturation((saturation / 50.0f));
        contrastFilter.setContrast(toContrast(contrast));

        gpuImage.setFilter(filterGroup);
        // Renders the source bitmap through the whole filter chain and returns the result as a
        // bitmap.
        return gpuImage.getBitmapWithFilterApplied();
    }

    public static float toContrast(int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Float) surgeon.surgeon$dispatch("1", new Object[]{progress});
        }
        float contrast;
        // From 0 to 50 the mapping is linear from 0.5 to 1.0; e.g. 20 gives 0.7. Above 50,
        // progress / 25 - 1 applies, so 51 gives 1.04 and 100 gives 3.0. Negative values also take
        // this second formula; e.g. -10 gives -1.4.
        if (progress >= 0 && progress <= 50) {
            // [0, 50] => [0.5, 1]
            contrast = 1.0f * progress / 100 + 0.5f;
        } else {
            // [51, 100] => (1, 3]
            contrast = 1.0f * progress / 25 + (-1);
        }

        return contrast;
    }

}
