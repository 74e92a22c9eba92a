/*
 * Hosts a WebCompass panel for the url and parameters sent by pushPanel in a PushParams extra.
 * onCreate builds the panel with a host that can close this activity and switch immersive layout,
 * attaches and shows its view, then connects the panel's lifecycle to a
 * CompassActivityLifecycleHelper. Each later activity callback is passed to that helper, which is
 * set only in onCreate.
 */
package com.uc.compass.router.customize;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.CompassBuilder;
import com.uc.compass.export.WebCompass;
import com.uc.compass.page.lifecycle.CompassActivityLifecycleHelper;
import com.uc.compass.router.PushParams;

public class DefaultPanelActivity extends Activity {
    private static final String TAG = "DefaultPanelActivity";
    private WebCompass.Panel mApp;
    private CompassActivityLifecycleHelper mLifecycleHelper;

    static {
        ReportUtil.addClassCallTime(1427546854);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the close animation for every finish, including one that the panel requests
        // through finishApp.
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        // The panel gets the first chance to handle back; only when it is missing or returns false
        // does the default back behaviour run.
        boolean result = mApp == null ? false : mApp.onBackPressed();

        if (!result) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushParams pushParams = (PushParams)getIntent().getSerializableExtra("params");
        mApp = CompassBuilder.obtainPanel(this,pushParams.getUrl())
                .setParams(pushParams.getParams())
                .setAppHost(new WebCompass.AppHostAdapter() {
                    @Override
                    public void finishApp() {
                        DefaultPanelActivity.this.finish();
                    }

                    @Override
                    public void setupImmersive(@NonNull WebCompass.App app, boolean immersive) {
                        app.getView().setFitsSystemWindows(!immersive);
                    }
                }).build();
        mLifecycleHelper = new CompassActivityLifecycleHelper();
        // Attaching the panel's lifecycle comes first, so the perform calls from here on reach the
        // panel.
        mLifecycleHelper.setLifecycle(mApp.getLifecycle());

        setContentView(mApp.getView());

        mApp.show();

        // The create event goes out only after the panel view is in place and shown.
        mLifecycleHelper.performCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLifecycleHelper.performDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLifecycleHelper.performPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleHelper.performResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleHelper.performStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLifecycleHelper.performStop();
    }
}
