package com.alrivik.feature.navigation;

import com.alrivik.feature.navigation.database.NavigationDbHelper;
import com.alrivik.feature.navigation.database.NavigationItem;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.model.WidgetData;
import com.alrivik.feature.navigation.model.WidgetInfoBean;
import com.uc.browser.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The navigation's data: its sites added, moved and removed in the navigation database (positions
 * stay 0..n-1, a site stands once, one the user removed is recorded), and its widgets saved and
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDataTest {

    private static List<String> order(NavigationDbHelper db) {
        List<String> ids = new ArrayList<>();
        List<NavigationItem> items = db.getAllItems();
        for (int i = 0; i < items.size(); i++) {
            assertEquals(i, items.get(i).getPosition());
            ids.add(items.get(i).getBizId());
        }
        return ids;
    }

    @Test
    public void sitesAddedMovedAndRemovedKeepTheirOrder() {
        NavigationDbHelper db = EvoNavigationManager.getDbHelper();
        db.appendItem("a", false);
        db.appendItem("b", true);
        db.appendItem("c", false);
        db.insertItemAt("d", 1, false);
        db.appendItem("a", false);
        assertEquals(List.of("a", "d", "b", "c"), order(db));

        db.removeItem("d");
        db.insertItemAt("d", 20, false);
        assertEquals(List.of("a", "b", "c", "d"), order(db));

        EvoNavigationManager.removeBizNavigations(List.of("b"));
        assertEquals(List.of("a", "c", "d"), order(db));
        assertTrue(EvoNavigationManager.INSTANCE.isDeletedByUser("b"));
        assertFalse(EvoNavigationManager.INSTANCE.isDeletedByUser("a"));
    }

    @Test
    public void savedWidgetsAreReadBack() {
        WidgetData data = new WidgetData();
        WidgetInfoBean folder = new WidgetInfoBean();
        folder.setWidgetId(7);
        folder.setTitle("常用");
        folder.setType(3);
        folder.setFolder(true);
        WidgetInfoBean site = new WidgetInfoBean();
        site.setWidgetId(8);
        site.setParentWidgetId(7);
        site.setTitle("示例");
        site.setUrl("https://www.example.com");
        site.setPos(1);
        site.addExtendInfo("cms_mid", "m1");
        data.getWidgetInfoBeans().add(folder);
        data.getWidgetInfoBeans().add(site);
        assertTrue(DataService.save("navigation", "data", data));

        WidgetData read = DataService.load("navigation", "data", WidgetData.class);
        assertEquals(2, read.getWidgetInfoBeans().size());
        WidgetInfoBean readFolder = read.getWidgetInfoBeans().get(0);
        WidgetInfoBean readSite = read.getWidgetInfoBeans().get(1);
        assertTrue(readFolder.isFolder());
        assertEquals(3, readFolder.getType());
        assertEquals("常用", readFolder.getTitle());
        assertEquals(7, readSite.getParentWidgetId());
        assertEquals("https://www.example.com", readSite.getUrl());
        assertEquals(1, readSite.getPos());
        Iterator<Map.Entry<String, String>> extend = readSite.getExtendIterator();
        Map.Entry<String, String> entry = extend.next();
        assertEquals("cms_mid", entry.getKey());
        assertEquals("m1", entry.getValue());
        assertFalse(extend.hasNext());
    }
}
