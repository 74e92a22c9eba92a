/*
 * Pushes an app badge count to the Huawei launcher. A CMS boolean gates the update. When the
 * switch is on, the method builds a bundle with the app's package, its launch activity class and
 * the count, then calls the launcher's content provider with it.
 */
package com.alrivik.push.badge;

import android.net.Uri;
import android.os.Bundle;

import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

public class HuaweiBadgeProcessor implements IBadgeProcessor {

    private static final String TAG = "HuaweiBadgeProcessor";

    @Override
    public boolean executeBadge(final int badgeCount) {
        try {
            // The provider is only called while this CMS switch reads true; true is passed as the
            // second argument.
            boolean shouldDismissBadge = CMSServiceUtil.getBoolean(BadgeConstant.CMS_HUAWEI_BADGE_DISMISS_ENABLE, true);
            if (shouldDismissBadge) {
                // Sets the badge number through the Huawei launcher's content provider
                Bundle bundle = new Bundle();
                bundle.putString("package", ContextManager.getApplicationContext().getPackageName());
                // The launch intent comes from the package manager; if it is null the resulting
                // exception lands in the empty catch.
                bundle.putString("class", ContextManager.getApplicationContext().getPackageManager().getLaunchIntentForPackage(ContextManager.getApplicationContext().getPackageName()).getComponent().getClassName());
                bundle.putInt("badgenumber", badgeCount);
                ContextManager.getApplicationContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
            }
        } catch (Exception e) {
        }
        // Returns false on every path, whether the provider call ran, was skipped or threw.
        return false;
    }
}
