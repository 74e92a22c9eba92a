package com.alrivik.feature.searchpage;

import com.alrivik.feature.searchpage.cms.AiVideoCmsData;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoFeatureData;
import com.alrivik.feature.searchpage.cms.MellaZoFunListData;
import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The AI video panel's options from its remote config: each default is the configured one where an
 * option has that id, else the first option; the function chips follow the configured order, only
 * for the options given, and the frames chip is greyed once both frames are chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AiVideoCmsModelTest {

    private static AiVideoFeatureData option(String id, String title) {
        AiVideoFeatureData option = new AiVideoFeatureData();
        option.id = id;
        option.title = title;
        return option;
    }

    private static void deliver(AiVideoCmsData data) {
        CMSMultiData<AiVideoCmsData> delivery = new CMSMultiData<>();
        List<AiVideoCmsData> list = new ArrayList<>();
        list.add(data);
        delivery.setBizDataList(list);
        // The panel read its config once (none held); this is an update of it.
        AiVideoCmsModel.getInstance().ensureLoaded();
        AiVideoCmsModel.getInstance().onMultiDataChanged(AiVideoCmsModel.getInstance().getCmsKey(), delivery, false);
    }

    @After
    public void forgetConfig() {
        AiVideoCmsModel.getInstance().onMultiDataChanged(AiVideoCmsModel.getInstance().getCmsKey(), null, false);
    }

    @Test
    public void defaultsAndFunctionChipsComeFromTheConfig() {
        AiVideoCmsData data = new AiVideoCmsData();
        data.scaleList = List.of(option("16:9", "16:9"), option("4:3", "4:3"));
        data.defaultSizeId = "9:16";
        data.bgmList = List.of(option("autoBgm", "自动配乐"), option("disableAutoBgm", "无配乐"));
        data.defaultBgmId = "disableAutoBgm";
        data.featureList = List.of(option("headTailFrame", "首尾帧"));
        data.funcList = "polish,size,headTailFrame,bgm";
        deliver(data);
        AiVideoCmsModel model = AiVideoCmsModel.getInstance();

        assertEquals("16:9", model.getDefaultSizeId());
        assertEquals("disableAutoBgm", model.getDefaultBgmId());
        assertEquals("", model.getDefaultPolishId());
        assertEquals("原图比例", model.getSizeItem("origin").title);

        List<MellaZoFunListData> chips = model.buildFuncList(model.getModelItem(), model.getHeadTailFrameItem(),
                model.getSizeItem(model.getDefaultSizeId()), model.getBgmItem(model.getDefaultBgmId()),
                model.getPolishItem(model.getDefaultPolishId()), 2);
        assertEquals(3, chips.size());
        assertEquals("size", chips.get(0).getId());
        assertEquals("比例 16:9", chips.get(0).getTitle());
        assertEquals("headTailFrame", chips.get(1).getId());
        assertTrue(chips.get(1).isDisable());
        assertEquals("无配乐", chips.get(2).getTitle());
        assertFalse(chips.get(2).isDisable());
    }
}
