/*
 * Checks that SearchCustomizePanelCmsModel finds a panel by both its business id and its panel id.
 * Two panels that share one business id are delivered in one config through onMultiDataChanged
 * under the model's own key. Each must then be returned by its own panel id.
 */
package com.alrivik.feature.searchpage.cms;

import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The search page's customize panels from their config, found by business id and panel id. */
@RunWith(RobolectricTestRunner.class)
public class SearchCustomizePanelCmsModelTest {

    /**
     * Builds a panel with an empty tab list, since the test only compares titles.
     */
    private static SearchCustomizePanelConfig.Panel panel(String bizId, String panelId, String title) {
        SearchCustomizePanelConfig.Panel panel = new SearchCustomizePanelConfig.Panel();
        panel.setBizId(bizId);
        panel.setPanelId(panelId);
        panel.setTitle(title);
        panel.setTabList(Collections.emptyList());
        return panel;
    }

    @Test
    public void panelsOfOneBusinessAreEachFoundByTheirPanelId() {
        SearchCustomizePanelCmsModel model = SearchCustomizePanelCmsModel.INSTANCE;
        model.ensureLoaded();
        SearchCustomizePanelConfig config = new SearchCustomizePanelConfig();
        config.setPanelList(Arrays.asList(
                panel("study", "study_query", "学习问题"),
                panel("study", "study_major", "专业推荐")));
        CMSMultiData<SearchCustomizePanelConfig> delivery = new CMSMultiData<>();
        delivery.setBizDataList(Collections.singletonList(config));
        model.onMultiDataChanged(model.getCmsKey(), delivery, false);

        // Both panels use the business id "study", so a lookup keyed by business id alone would
        // return one title for both; each must come back with its own title.
        assertEquals("学习问题", model.getPanel("study", "study_query").getTitle());
        assertEquals("专业推荐", model.getPanel("study", "study_major").getTitle());
    }
}
