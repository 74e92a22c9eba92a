package com.alrivik.feature.quarkchoice;

import android.os.Looper;

import com.alrivik.feature.quarkchoice.oldmodel.DataMigrationHelper;
import com.alrivik.feature.quarkchoice.oldmodel.FeedItemBean;
import com.alrivik.feature.quarkchoice.oldmodel.FeedItemData;
import com.uc.browser.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The followed accounts of the old local cache go to the cloud once: with none kept the
 * migration is done at once; with some, it stays to do until the cloud has taken them (its answer
 * 200), so a start without the cloud tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationHelperTest {

    private static void waitFor(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void keptAccountsWaitForTheCloudAndNoneEndsTheMigration() throws Exception {
        FeedItemData kept = new FeedItemData();
        FeedItemBean account = new FeedItemBean();
        account.setAccountId("acc-1");
        kept.getFollowedItems().add(account);
        assertTrue(DataService.save(DataMigrationHelper.mModulePath, DataMigrationHelper.mTableName, kept));

        DataMigrationHelper.getInstance().migrateIfNeeded();
        waitFor(1000, DataMigrationHelper::isMigrationDone);
        assertFalse("the cloud (not reachable here) did not take them", DataMigrationHelper.isMigrationDone());

        assertTrue(DataService.save(DataMigrationHelper.mModulePath, DataMigrationHelper.mTableName, new FeedItemData()));
        DataMigrationHelper.getInstance().migrateIfNeeded();
        waitFor(5000, DataMigrationHelper::isMigrationDone);
        assertTrue(DataMigrationHelper.isMigrationDone());
    }
}
