package com.alrivik.feature.webwindow.readmodel.model.cms;

import com.uc.sdk.cms.CMSService;

/**
 * The read mode's CMS configuration of the animation shown above the extracted content (the
 * toolbox's "extract content" panel): its Lottie animation (a name, the JSON and the folder of its
 * images), the tip under it and the number of plays before it shows. Each value is read from the
 * CMS service when asked; with no delivered value there is no animation.
 */
public class ReadModelCmsModel {
    private static final ReadModelCmsModel INSTANCE = new ReadModelCmsModel();

    public static ReadModelCmsModel getInstance() {
        return INSTANCE;
    }

    /** The animation's name (its cache key); empty when none is configured. */
    public String getSniffLottieName() {
        return CMSService.getInstance().getParamConfig("cms_read_model_sniff_lottie_name", "");
    }

    /** The folder of the animation's images. */
    public String getSniffLottieImageDir() {
        return CMSService.getInstance().getParamConfig("cms_read_model_sniff_lottie_image_dir", "");
    }

    /** The animation itself, as Lottie JSON. */
    public String getSniffLottieJson() {
        return CMSService.getInstance().getParamConfig("cms_read_model_sniff_lottie_json", "");
    }

    /** The tip shown with the animation. */
    public String getSniffLottieTip() {
        return CMSService.getInstance().getParamConfig("cms_read_model_sniff_lottie_tip", "");
    }

    /** How many times the animation has to have played before the panel shows it. */
    public int getSniffLottieShowCount() {
        try {
            return Integer.parseInt(CMSService.getInstance().getParamConfig("cms_read_model_sniff_lottie_show_count", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
