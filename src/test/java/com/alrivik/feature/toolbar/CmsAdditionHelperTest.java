package com.alrivik.feature.toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The device's additions to remote config items (a bubble's show count ...) outlive a config
 * update for the items still configured, and go with the items that are not.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsAdditionHelperTest {

    public static class Addition {
        public int has_show_times;
    }

    @Test
    public void additionsAreKeptPerItemAndSyncedToTheConfiguredItems() {
        Addition shown = new Addition();
        shown.has_show_times = 2;
        CmsAdditionHelper.saveAddition("cms_test_bubble", "item_a", shown);
        CmsAdditionHelper.saveAddition("cms_test_bubble", "item_b", new Addition());

        assertEquals(2, CmsAdditionHelper.getAddition("cms_test_bubble", "item_a", Addition.class).has_show_times);
        // Another config key holds its own additions.
        assertNull(CmsAdditionHelper.getAddition("cms_test_other", "item_a", Addition.class));

        // An update that configures only item_a keeps its count and drops item_b's.
        CmsAdditionHelper.syncAdditions("cms_test_bubble", Arrays.asList("item_a", "item_c"));
        assertEquals(2, CmsAdditionHelper.getAddition("cms_test_bubble", "item_a", Addition.class).has_show_times);
        assertNull(CmsAdditionHelper.getAddition("cms_test_bubble", "item_b", Addition.class));

        // No configured items: nothing is kept.
        CmsAdditionHelper.updateAdditions("cms_test_bubble", Collections.emptyList());
        assertNull(CmsAdditionHelper.getAddition("cms_test_bubble", "item_a", Addition.class));
    }
}
