/*
 * Exercises NavigationDbHelper directly, and through EvoNavigationManager and EvoLocalDataSource.
 * The order helper reads all items, checks that each item's position equals its index, and returns
 * the biz ids in that order. Every order check therefore also verifies that positions stay
 * contiguous.
 */
package com.alrivik.feature.navigation;

import com.alrivik.feature.navigation.database.NavigationDbHelper;
import com.alrivik.feature.navigation.database.NavigationItem;
import com.alrivik.feature.navigation.evo.EvoLocalDataSource;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The navigation's data: its sites added, moved and removed in the navigation database (positions
 * stay 0..n-1, a site stands once, one the user removed is recorded).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDataTest {

    /**
     * Returns the ids in stored order and fails at the first item whose position differs from its
     * index.
     */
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
        // Inserting d at position 1 shifts b and c down by one, so the list becomes a, d, b, c.
        db.insertItemAt("d", 1, false);
        // Appending an id that is already present changes nothing, so no second a appears.
        db.appendItem("a", false);
        assertEquals(List.of("a", "d", "b", "c"), order(db));

        db.removeItem("d");
        // Position 20 exceeds the three remaining items, so d goes to the end with position 3.
        db.insertItemAt("d", 20, false);
        assertEquals(List.of("a", "b", "c", "d"), order(db));

        // Removing through the manager rather than the helper also records b as deleted by the
        // user.
        EvoNavigationManager.removeBizNavigations(List.of("b"));
        assertEquals(List.of("a", "c", "d"), order(db));
        assertTrue(EvoNavigationManager.INSTANCE.isDeletedByUser("b"));
        assertFalse(EvoNavigationManager.INSTANCE.isDeletedByUser("a"));
    }

    @Test
    public void aSiteAddedAtAPlacePastTheEndGoesToTheEnd() {
        EvoLocalDataSource home = new EvoLocalDataSource(null);
        int count = home.getWidgets().size();
        // Precondition on the existing widget count; the failure message gives the count.
        assertTrue(String.valueOf(count), count + 2 < 9);
        // Asking for index count + 2 in a list of count sites places the new site at index count,
        // the end, instead of leaving a gap.
        home.addNavigation("x", "站点", "https://x.example.com/", "https://x.example.com/icon.png", count + 2, true);
        assertEquals(count + 1, home.getWidgets().size());
        assertEquals("x", home.getWidgets().get(count).getBizId());
    }
}
