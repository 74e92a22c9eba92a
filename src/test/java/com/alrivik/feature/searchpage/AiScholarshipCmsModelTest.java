/*
 * Checks the built-in ranges and libraries that AiScholarshipCmsModel offers with no remote
 * config, and how it maps a set of chosen libraries to a parent range. titles flattens items to
 * their titles so the lists compare in order.
 */
package com.alrivik.feature.searchpage;

import com.alrivik.feature.searchpage.cms.AiScholarshipCmsModel;
import com.alrivik.feature.searchpage.cms.AiScholarshipData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The academic search filter with no remote config: the built-in ranges and libraries, and the
 * range that a choice of libraries falls in (one range, or "all" across ranges).
 */
@RunWith(RobolectricTestRunner.class)
public class AiScholarshipCmsModelTest {

    /**
     * Keeps item order, so each list equality also checks order.
     */
    private static List<String> titles(List<AiScholarshipData.ListData> items) {
        List<String> titles = new ArrayList<>();
        for (AiScholarshipData.ListData item : items) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void builtInRangesAndTheRangeOfChosenLibraries() {
        AiScholarshipCmsModel model = AiScholarshipCmsModel.getInstance();
        assertEquals(List.of("全部", "中文库", "英文库"), titles(model.getRangeItems()));

        List<AiScholarshipData.ListData> chinese = model.getLibraryItemsByRange("cn");
        assertEquals(List.of("全部", "CSSCI", "CSCD", "北大核心"), titles(chinese));
        // Index 1 because index 0 is the all entry; a real library carries its range id as
        // parentId.
        assertEquals("cn", chinese.get(1).parentId);

        // Two libraries both under cn map to the Chinese range; mixing a cn and an en library
        // gives the item with id all, and an empty choice gives null.
        assertEquals("中文库", model.getSelectedParentItem(List.of(chinese.get(1), chinese.get(2))).title);
        AiScholarshipData.ListData english = model.getLibraryItemsByRange("en").get(1);
        assertEquals("all", model.getSelectedParentItem(List.of(chinese.get(1), english)).id);
        assertNull(model.getSelectedParentItem(List.of()));
    }
}
