/*
 * Builds crop contexts for the error-book flow: a CameraCropController.CropContext subtype whose
 * only added behaviour is a factory that puts an image cache entry on a fresh instance.
 */
package com.alrivik.feature.study.main.errorbook;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.crop.CameraCropController;
import com.alrivik.brivanix.cache.ImageCacheData;

public class WrongCropContext extends CameraCropController.CropContext {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(687144563);
    }

    /**
     * If the instrumentation hook supports id "1", its result is returned instead of the body.
     * Otherwise the given reference, null included, is stored on a new context.
     */
    public static WrongCropContext createFromImageCache(ImageCacheData imageCacheData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WrongCropContext) surgeon.surgeon$dispatch("1", new Object[]{imageCacheData});
        }
        WrongCropContext cropContext = new WrongCropContext();
        cropContext.imageCacheData = imageCacheData;
        return cropContext;
    }
}
