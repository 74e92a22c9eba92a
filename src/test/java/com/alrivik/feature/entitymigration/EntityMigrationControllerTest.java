/*
 * Sets up the browser and sends a home page display notification once before any migration state
 * exists. It then stores an account uid, switches the migration on through the CMS model's change
 * callback, and sets a migration state. After that it sends the display notification again and
 * polls for the migration dialog, which must be showing. The finally block resets the state, the
 * uid and the switch and destroys the activity, so later tests start without them.
 */
package com.alrivik.feature.entitymigration;

import android.app.Dialog;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.entitymigration.cms.EntityMigrationConfigCmsData;
import com.alrivik.feature.entitymigration.cms.EntityMigrationConfigCmsModel;
import com.uc.sdk.cms.data.CMSMultiData;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

/**
 * With the migration switched on and the account's kept state asking for a confirmation, the home
 * page's display (after the first) reaches the migration controller, which shows its notice.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityMigrationControllerTest {

    /**
     * Builds the payload the CMS model receives, a single config item whose enableMigration is the
     * given value, and delivers it as a change under the migration config key.
     */
    private static void setEnabled(boolean enabled) {
        EntityMigrationConfigCmsData config = new EntityMigrationConfigCmsData();
        config.enableMigration = enabled;
        CMSMultiData<EntityMigrationConfigCmsData> data = new CMSMultiData<>();
        data.setBizDataList(new ArrayList<>(Collections.singletonList(config)));
        EntityMigrationConfigCmsModel.getInstance().onMultiDataChanged("cms_subject_migration_config", data, false);
    }

    @Test
    public void theHomePageShowsTheMigrationNotice() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_HOMEPAGE_DISPLAY);
        ShadowLooper.idleMainLooper();
        ProcessSafeSPUtil.putString("account_uid", "42");
        setEnabled(true);
        // The state is set last, after the uid and the switch, just before the second
        // notification. setMigrationState(0) in finally undoes it.
        EntityMigrationHelper.setMigrationState(2000000);
        try {
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_HOMEPAGE_DISPLAY);
            Dialog dialog = null;
            // Up to 40 rounds of 25 ms, about one second, idling the main looper so that a dialog
            // posted there gets created and shown.
            for (int i = 0; i < 40 && !(dialog instanceof EntityMigrationDialog); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
                dialog = ShadowDialog.getLatestDialog();
            }
            // On failure the message prints the latest dialog, or null, to show what appeared
            // instead.
            assertTrue(String.valueOf(dialog), dialog instanceof EntityMigrationDialog && dialog.isShowing());
            dialog.dismiss();
        } finally {
            EntityMigrationHelper.setMigrationState(0);
            ProcessSafeSPUtil.putString("account_uid", "");
            setEnabled(false);
            activity.pause().stop().destroy();
        }
    }
}
