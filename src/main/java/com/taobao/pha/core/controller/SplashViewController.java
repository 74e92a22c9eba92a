/*
 * Shows a splash fragment over the host activity's content view and later removes it, using splash
 * settings the constructor copies once from the app controller's manifest. showSplashView adds a
 * SplashFragment tagged "splash_view" and posts hideSplashView to the main looper after the
 * manifest timeout. hideSplashView removes the fragment found by that tag. mHasShown links the two
 * calls: a second show is refused until a hide runs, and a hide does nothing unless a show
 * succeeded first.
 */
package com.taobao.pha.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.SplashViewIconModel;
import com.taobao.pha.core.phacontainer.SplashFragment;

import java.util.ArrayList;

public class SplashViewController {
    private AppController mAppController;
    /**
     * The empty default lets shouldShowSplashView check the size when there is no manifest model.
     */
    private ArrayList<SplashViewIconModel> mIcons = new ArrayList<>();
    private String mPageName;
    /**
     * Stays 0 without a manifest model, so the scheduled hide is posted with no delay.
     */
    private int mSplashViewTimeout;
    private String mSplashViewUrl;
    private String mSplashViewHtml;
    private boolean mHasShown = false;

    public SplashViewController(@NonNull AppController appController) {
        mAppController = appController;
        ManifestModel model = mAppController.getManifestModel();
        if (model != null) {
            mIcons = model.icons;
            mPageName = model.pageName;
            mSplashViewTimeout = model.splashViewTimeout;
            mSplashViewUrl = model.splashViewUrl;
            mSplashViewHtml = model.splashViewHtml;
        }
    }

    public boolean showSplashView() {
        if (!shouldShowSplashView()) {
            return false;
        }

        Context context = mAppController.getContext();
        // Returns false when a splash is already marked shown or the context cannot host
        // fragments; a paused controller also returns false without setting mHasShown, so a later
        // call can retry.
        if (!mHasShown && context instanceof FragmentActivity) {
            if (mAppController.isPaused()) {
                return false;
            }
            FragmentActivity activity = (FragmentActivity)context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment splashFragment = fragmentManager.findFragmentByTag("splash_view");
                // A fragment with this tag is already attached, so no second one is added.
                if (splashFragment != null) {
                    return false;
                }

                mAppController.getMonitorController().reportStageTime(17);

                Bundle bundle = new Bundle();
                bundle.putLong("AppControllerInstanceId",  mAppController.getAppInstanceId());
                bundle.putString("pha_splash_view_name", mPageName);
                bundle.putString("pha_splash_view_url", mSplashViewUrl);
                bundle.putString("pha_splash_view_html", mSplashViewHtml);
                bundle.putSerializable("pha_splash_view_icons", mIcons);
                Fragment fragment = Fragment.instantiate(context, SplashFragment.class.getName(), bundle);

                fragmentManager.beginTransaction()
                        .add(android.R.id.content, fragment, "splash_view")
                        .commit();

                mHasShown = true;
                //schedule hide splash view
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // If the controller is paused when this runs, hideSplashView returns false and the
                // fragment stays until hide is called again.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSplashView();
                    }
                }, mSplashViewTimeout);
            }
            return true;
        }

        return false;
    }

    @UiThread
    public boolean hideSplashView() {
        // Skips the removal and the stage report when no show succeeded.
        if (!mHasShown) {
            return false;
        }

        if (mAppController.isPaused()) {
            return false;
        }

        mAppController.getMonitorController().reportStageTime(18);

        Context context = mAppController.getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity)context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment splashFragment = fragmentManager.findFragmentByTag("splash_view");
                if (splashFragment != null) {
                    fragmentManager.beginTransaction().remove(splashFragment).commit();
                }
            }
        }

        // Clearing the flag lets showSplashView add a splash again.
        mHasShown = false;
        return true;
    }

    private boolean shouldShowSplashView() {
        // A page name needs at least one icon; HTML or a URL is enough on its own. For example, a
        // name with no icons and no HTML or URL shows nothing.
        return (!TextUtils.isEmpty(mPageName) && mIcons.size() > 0) ||
                !TextUtils.isEmpty(mSplashViewHtml) ||
                !TextUtils.isEmpty(mSplashViewUrl);
    }
}
