/*
 * Hosts a WebCompass app as the whole content of an Android activity. onCreate builds the app from
 * the intent's "url" extra and gives it a host that lets the app close this activity, set the
 * status bar icon style and switch immersive layout. Each later activity callback is forwarded,
 * after the framework's own handling, to the app's lifecycle through a helper.
 */
package com.uc.compass.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.CompassBuilder;
import com.uc.compass.export.WebCompass;
import com.uc.compass.page.lifecycle.CompassActivityLifecycleHelper;

public class CompassAppActivity extends AppCompatActivity {
    private static final String TAG = CompassAppActivity.class.getSimpleName();
    /**
     * Built in onCreate, so the host callbacks and lifecycle forwarding rely on onCreate having
     * run first.
     */
    private WebCompass.App mApp;
    /**
     * Receives the app's lifecycle in onCreate; each activity callback below drives it.
     */
    private CompassActivityLifecycleHelper mLifecycleHelper = new CompassActivityLifecycleHelper();
    /**
     * Callbacks handed to the app at build time; any not overridden here keep the adapter's
     * behaviour.
     */
    private WebCompass.AppHost mAppHost = new WebCompass.AppHostAdapter() {
        @Override
        public void  finishApp() {
            CompassAppActivity.this.finish();
        }

        @Override
        public void setStatusBarStyle(boolean dark) {
            // The adapter's default runs first, then the flag is updated on this activity's own
            // window.
            super.setStatusBarStyle(dark);
            setAndroidMAboveStatusBarTextColor(CompassAppActivity.this.getWindow(), dark);
        }

        @Override
        public void setupImmersive(@NonNull WebCompass.App app, boolean immesive) {
            // Immersive turns fitsSystemWindows off, so the app view lays out under the system
            // bars instead of being padded for them.
            app.getView().setFitsSystemWindows(!immesive);
        }
    };

    static {
        ReportUtil.addClassCallTime(850181015);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setAndroidMAboveStatusBarTextColor(Window window, boolean dark) {
        View decorView = window.getDecorView();
        if (decorView != null) {
            // A read-modify-write keeps all other visibility flags. OR adds the light-status-bar
            // flag, which gives dark icons; AND with the complement removes only that bit.
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is set before build so the app can call back into this activity from the start.
        mApp = CompassBuilder.obtainApp(this, getIntent().getExtras().getString("url"))
                .setAppHost(mAppHost)
                .build();
        setContentView(mApp.getView());
        // The lifecycle is attached before performCreate so the create step reaches the app.
        mLifecycleHelper.setLifecycle(mApp.getLifecycle());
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
