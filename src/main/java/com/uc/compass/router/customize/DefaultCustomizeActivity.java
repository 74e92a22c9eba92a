/*
 * Shows an ICustomizeView that was stored in ViewCache under the intent's "viewId" extra and
 * passes the activity's start, stop and destroy events on to it. The activity also registers with
 * ActivityStackManager while it lives, so the navigator's pop can finish it.
 */
package com.uc.compass.router.customize;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.router.ViewCache;
import com.uc.compass.router.activityimpl.ActivityStackManager;

public class DefaultCustomizeActivity extends Activity {

    private ICustomizeView mContent;

    static {
        ReportUtil.addClassCallTime(116751486);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing zero for both animations turns off the close transition.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy keeps the stack limited to live activities
        // for pop.
        ActivityStackManager.getManager().push(this);
        String viewId = getIntent().getExtras().getString("viewId");
        // popCache removes the entry, so if this activity is created again with the same intent,
        // the lookup finds nothing and the screen stays empty.
        mContent = (ICustomizeView) ViewCache.getInstance().popCache(viewId);
        // If no view was cached, mContent stays null, and each lifecycle forward below is skipped.
        if (mContent != null) {
            setContentView(mContent.getView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContent != null) {
            mContent.onDestroy();
        }
        ActivityStackManager.getManager().remove(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mContent != null) {
            mContent.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mContent != null) {
            mContent.onStop();
        }
    }
}
