/*
 * Checks the fallback rules behind MellaZoCmsModel's default ids and chip titles. With no config
 * delivered, the built-in defaults and titles are asserted first. A config with scale, clarity,
 * polish and feature lists is then delivered and the same getters are asked again. After each test
 * a delivery with a null list clears the shared singleton.
 */
package com.alrivik.feature.searchpage.cms;

import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The AI picture panel's options from its config: a default id is the configured one, else the
 * first option offered, else the built-in one; a chip shows its option's title, else its id.
 */
@RunWith(RobolectricTestRunner.class)
public class MellaZoCmsModelTest {

    private static MellaZoFeatureData option(String id, String title) {
        MellaZoFeatureData option = new MellaZoFeatureData();
        option.id = id;
        option.title = title;
        return option;
    }

    /**
     * Wraps the data in a delivery under the config key; null data gives a null list, which is how
     * forgetConfig clears the model.
     */
    private static void deliver(MellaZoCmsData data) {
        CMSMultiData<MellaZoCmsData> delivery = new CMSMultiData<>();
        delivery.setBizDataList(data == null ? null : Collections.singletonList(data));
        MellaZoCmsModel.getInstance().onMultiDataChanged("cms_search_page_ai_pic_config", delivery, false);
    }

    @After
    public void forgetConfig() {
        deliver(null);
    }

    @Test
    public void defaultsFallFromConfiguredToFirstOptionToBuiltIn() {
        MellaZoCmsModel model = MellaZoCmsModel.getInstance();
        model.getSubtitle();
        // Before any delivery the feature default is "default", the polish default is autoPolish,
        // there is no size default, and the titles come from the built-in ones.
        assertEquals("default", model.getDefaultFeatureId());
        assertEquals("autoPolish", model.getDefaultPolishId());
        assertEquals("", model.getDefaultSizeId());
        assertEquals("风格", model.getStyleExtraItem(model.getDefaultFeatureId()));
        assertEquals("原图比例", model.getSizeItem("origin"));

        MellaZoCmsData data = new MellaZoCmsData();
        data.scaleList = Arrays.asList(option("3:4", "3:4"), option("origin", "原图"));
        data.clarityList = Collections.singletonList(option("high", "高清"));
        data.polishList = Arrays.asList(option("autoPolish", "自动润色"), option("disableAutoPolish", "关闭润色"));
        data.defaultPolishId = "disableAutoPolish";
        data.featureList = Collections.singletonList(option("film", "胶片"));
        deliver(data);

        // No default size is configured, so the first scale option, 3:4, becomes the default; the
        // polish default is the configured one.
        assertEquals("3:4", model.getDefaultSizeId());
        assertEquals("disableAutoPolish", model.getDefaultPolishId());
        assertEquals("关闭润色", model.getPolishItem(model.getDefaultPolishId()));
        // Clarity has no configured default either, so its default is the only option, high, and
        // its chip shows that option's title.
        assertEquals("高清", model.getClarityItem(model.getDefaultClarityId()));
        assertEquals("原图", model.getSizeItem("origin"));
        // An id with a configured option shows that option's title.
        assertEquals("胶片", model.getStyleExtraItem("film"));
        // ultra has no option in the clarity list, so its chip falls back to the id itself.
        assertEquals("ultra", model.getClarityItem("ultra"));
    }
}
