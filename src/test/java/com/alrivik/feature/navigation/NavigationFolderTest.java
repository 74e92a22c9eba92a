package com.alrivik.feature.navigation;

import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.LocalDataSource;
import com.alrivik.feature.navigation.model.WidgetData;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.bririlin.browser.R;
import com.uc.browser.DataService;
import com.ucweb.common.util.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's data: sites fill the root, the next one folds into a folder with the last root
 * site, a drag merges a site into the folder, moving out and deleting keep positions in order, the
 * last site leaving a folder removes it, and what is saved is read back the same.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationFolderTest {

    private static WidgetInfo add(LocalDataSource ds, int i) {
        return ds.addWidgetInfo("站点" + i, "https://s" + i + ".example.com/", null, null, 0, null, false, false);
    }

    private static void assertPositions(List<WidgetInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            assertEquals(i, list.get(i).getPos());
        }
    }

    @Test
    public void sitesFoldIntoAFolderMoveOutAndAreSavedAndReadBack() throws Exception {
        LocalDataSource ds = new LocalDataSource((WidgetData) null);
        for (int i = 0; i < 10; i++) {
            assertNotNull(add(ds, i));
            Thread.sleep(2);
        }
        assertEquals(10, ds.getWidgetInfos(0L).size());
        assertEquals(1, ds.getFolderCount());

        // The root is full: the eleventh site and the last root site make a folder in its place.
        WidgetInfo eleventh = add(ds, 10);
        assertNotNull(eleventh);
        assertEquals(2, ds.getFolderCount());
        List<WidgetInfo> root = ds.getWidgetInfos(0L);
        assertEquals(10, root.size());
        WidgetInfo folder = root.get(9);
        assertEquals(3, folder.getType());
        assertEquals(folder.getWidgetId(), eleventh.getParentWidgetId());
        assertEquals(2, ds.getFolderWidgetCount(folder.getWidgetId()));
        assertPositions(root);

        // A site dropped on the folder goes into it.
        WidgetInfo first = root.get(0);
        assertEquals(IDataSource.MergeResult.MERGE_INTO_FOLDER, ds.merge(first, folder, 0));
        assertEquals(3, ds.getFolderWidgetCount(folder.getWidgetId()));
        assertEquals(9, ds.getWidgetInfos(0L).size());
        assertPositions(ds.getWidgetInfos(0L));
        assertPositions(ds.getWidgetInfos(folder.getWidgetId()));

        // Moved back out to the root's end.
        assertTrue(ds.moveOutOfFolder(first));
        assertEquals(0L, first.getParentWidgetId());
        assertEquals(first, ds.getWidgetInfos(0L).get(9));

        // A drag within the root reorders it.
        ds.insert(0L, first, 0);
        assertEquals(first, ds.getWidgetInfos(0L).get(0));
        assertPositions(ds.getWidgetInfos(0L));

        ds.save(ds.getWidgetInfos());
        WidgetData read = DataService.load("navigation", "data", WidgetData.class);
        LocalDataSource reread = new LocalDataSource(read);
        assertEquals(ds.fp(), reread.fp());
        assertEquals(2, reread.getFolderWidgetCount(folder.getWidgetId()));
        assertEquals("站点" + 0, reread.getWidgetInfos(0L).get(0).getTitle());

        // The folder's last site leaving removes the folder from the root.
        for (WidgetInfo inFolder : reread.getWidgetInfos(folder.getWidgetId()).toArray(new WidgetInfo[0])) {
            reread.delete(inFolder);
        }
        assertEquals(1, reread.getFolderCount());
        assertNull(reread.findWidgetInfoById(folder.getWidgetId()));
        assertFalse(reread.getWidgetInfos(0L).contains(folder));
    }

    @Test
    public void emptyingTheRootKeepsItForTheNextSite() throws Exception {
        LocalDataSource ds = new LocalDataSource((WidgetData) null);
        for (int i = 0; i < 11; i++) {
            assertNotNull(add(ds, i));
            Thread.sleep(2);
        }
        // The root holds nine sites and the folder; the folder goes last.
        for (WidgetInfo inRoot : ds.getWidgetInfos(0L).toArray(new WidgetInfo[0])) {
            ds.delete(inRoot);
        }
        assertEquals(0, ds.getWidgetInfos(0L).size());

        assertNotNull(add(ds, 11));
        assertEquals(1, ds.getWidgetInfos(0L).size());
    }

    @Test
    public void aFirstStartGetsTheDefaultSitesAndTheSavedOnesLater() {
        IDataSource first = DataLoader.read();
        List<WidgetInfo> sites = first.getWidgetInfos(0L);
        String[] titles = ContextManager.getResources().getStringArray(R.array.hardcode_navigation_titles_cn);
        assertEquals(titles.length, sites.size());
        assertEquals(titles[0], sites.get(0).getTitle());

        // The user's change is what the next start reads.
        first.delete(sites.get(0));
        first.save();
        IDataSource next = DataLoader.read();
        assertEquals(titles.length - 1, next.getWidgetInfos(0L).size());
        assertEquals(titles[1], next.getWidgetInfos(0L).get(0).getTitle());
    }
}
