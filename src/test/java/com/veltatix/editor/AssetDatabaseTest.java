/*
 * Inserts one AssetEntity through the DAO from DbManager's singleton. It looks the asset up by id
 * and type, by type alone and by package id. It then updates the version and checks the new value
 * by id, and deletes the asset.
 */
package com.veltatix.editor;

import com.veltatix.editor.common.asset.db.AssetDao;
import com.veltatix.editor.common.asset.db.AssetEntity;
import com.veltatix.editor.common.asset.db.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The editor's asset database keeps a downloaded asset by id and type, and takes its updates and removal. */
@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseTest {

    @Test
    public void assetIsFoundByIdAndTypeUpdatedAndRemoved() {
        AssetDao dao = DbManager.getInstance().getAssetDao();
        // The database is reached through a singleton and may hold rows already, so it is emptied
        // first to make the list counts exact.
        dao.deleteAllAsset();
        AssetEntity caption = new AssetEntity();
        caption.setId("caption-1");
        caption.setType(2);
        caption.setPackageId("pkg-caption-1");
        caption.setVersion(1);
        dao.insertAsset(caption);

        assertNotNull(dao.getAsset("caption-1", 2));
        // The same id with another type finds nothing, so a lookup needs both to match.
        assertNull(dao.getAsset("caption-1", 3));
        assertEquals(1, dao.getAssetList(2).size());
        assertEquals(1, dao.getAssetList("pkg-caption-1").size());

        caption.setVersion(2);
        // The same entity object goes back with version 2, and a lookup by id alone then sees the
        // new version.
        dao.updateAsset(caption);
        assertEquals(2, dao.getAsset("caption-1").getVersion());

        dao.deleteAsset(caption);
        assertNull(dao.getAsset("caption-1"));
    }
}
