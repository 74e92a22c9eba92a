// Stand-in for the Flutter embedding's LifecycleView (io.flutter.embedding.android, the customized
// engine's view form of a Flutter fragment): a host of one Flutter page inside a native view, driven by
// its owner's life. The engine is a host program this build does not hold: on create the view asks its
// subclass for the engine (provideFlutterEngine), makes the Flutter view (mContent) and attaches it when
// attachToEngineAutomatically() says so; its arguments (url, unique id ...) are the Bundle it was given.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

import java.util.List;

public abstract class LifecycleView {
    protected Bundle mArguments = new Bundle();
    protected View mContent;
    protected ExclusiveAppComponent<Activity> mDelegate;
    private FlutterView mFlutterView;
    private FlutterEngine mFlutterEngine;
    private PlatformPlugin mPlatformPlugin;

    public void setArguments(Bundle arguments) {
        mArguments = arguments != null ? arguments : new Bundle();
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public abstract Activity getActivity();

    public abstract Context getContext();

    public abstract Lifecycle getLifecycle_2();

    public FlutterView getFlutterView() {
        return mFlutterView;
    }

    public FlutterEngine getFlutterEngine() {
        return mFlutterEngine;
    }

    public void onCreate() {
        final Activity activity = getActivity();
        mDelegate = new ExclusiveAppComponent<Activity>() {
            @Override
            public void detachFromFlutterEngine() {
                detachFromEngineIfNeeded();
            }

            @Override
            public Activity getAppComponent() {
                return activity;
            }
        };
        mFlutterEngine = provideFlutterEngine(getContext());
        if (mFlutterEngine != null) {
            mPlatformPlugin = providePlatformPlugin(activity, mFlutterEngine);
            mFlutterEngine.attachToActivity(activity);
        }
        mFlutterView = new FlutterView(getContext());
        mContent = mFlutterView;
        if (attachToEngineAutomatically() && mFlutterEngine != null) {
            mFlutterView.attachToFlutterEngine(mFlutterEngine);
        }
    }

    public void onStart() {
    }

    public void onResume() {
        updateSystemUiOverlays();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (mPlatformPlugin != null) {
            mPlatformPlugin.destroy();
            mPlatformPlugin = null;
        }
        if (mFlutterEngine != null && mFlutterEngine.getActivity() == getActivity()) {
            mFlutterEngine.detachFromActivity();
        }
        mFlutterView = null;
        mContent = null;
        mFlutterEngine = null;
    }

    /** An activity result for the page's plugins; the stand-in engine has no plugin waiting for one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void detachFromEngineIfNeeded() {
        if (mFlutterView != null) {
            mFlutterView.detachFromFlutterEngine();
        }
    }

    public Activity getContextActivity() {
        return getActivity();
    }

    public ExclusiveAppComponent<Activity> getExclusiveAppComponent() {
        return mDelegate;
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return null;
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public boolean attachToEngineAutomatically() {
        return true;
    }

    public List<String> getDartEntrypointArgs() {
        return null;
    }

    public String getDartEntrypointLibraryUri() {
        return null;
    }

    public boolean shouldDispatchAppLifecycleState() {
        return true;
    }

    public void updateSystemUiOverlays() {
    }
}
