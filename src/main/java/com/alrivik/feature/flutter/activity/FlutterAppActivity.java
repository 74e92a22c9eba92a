/*
 * Hosts a Flutter page in an AppCompat activity, taking the page URL, URL parameters and
 * background mode from launch-intent extras. onCreate applies the manifest's normal theme, sets up
 * transparency when asked, creates the Flutter view wrapper through FlutterManager and makes it
 * the content. Later lifecycle events, back presses and activity results are forwarded to that
 * wrapper, so they rely on onCreate having run. When the wrapper invokes the callback given to it,
 * the activity sets an OK result with any returned map and finishes with a slide-out animation.
 * Every method first checks the surgeon dispatch through InstrumentAPI.
 */
package com.alrivik.feature.flutter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.UtStatAgent;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.flutter.NewFlutterViewWrapper;
import com.alrivik.feature.statusbar.StatusBarManager;
import com.alrivik.ui.statusbar.StatusBarParam;

import java.util.HashMap;

public class FlutterAppActivity extends AppCompatActivity {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "FlutterAppActivity";

    static {
        ReportUtil.addClassCallTime(1020921018);
    }

    /**
     * Intent extra that specifies the activity's background mode.
     */
    protected static final String EXTRA_BACKGROUND_MODE = "background_mode";

    /**
     * Intent extra that specifies an id for a cached engine.
     */
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    /**
     * Intent extra that specifies whether the engine should be destroyed together with this activity.
     */
    static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    public static final String EXTRA_UNIQUE_ID = "unique_id";

    /**
     * {@link FlutterAppActivity} 需要传入的参数。
     */
    public static final String EXTRA_URL = "url";
    /**
     * Key for the URL parameter map, which IntentBuilder stores as a Serializable HashMap.
     */
    public static final String EXTRA_URL_PARAM = "url_param";

    /**
     * Name of the opaque constant; IntentBuilder starts from it, and getBackgroundMode also
     * returns opaque when the extra is absent.
     */
    protected static final String DEFAULT_BACKGROUND_MODE = BackgroundMode.opaque.name();
    /**
     * Meta-data key on this activity's manifest entry whose integer value is the theme resource
     * applied before super.onCreate.
     */
    protected static final String NORMAL_THEME_META_DATA_KEY =
            "io.flutter.embedding.android.NormalTheme";

    /**
     * Assigned in onCreate; every forwarder below dereferences it, so those calls depend on
     * onCreate having completed.
     */
    private NewFlutterViewWrapper mFlutterViewWrapper;

    /**
     * 配置透明度，使页面透明。
     */
    private void configureWindowForTransparency() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Only transparent mode changes the window: the transparent background lets the screen
        // behind show through, and FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen
        // bounds. Opaque leaves the window as the theme made it.
        if (getBackgroundMode() == BackgroundMode.transparent) {
            getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Reads this activity's own manifest entry with meta-data and switches to the theme id under
     * NORMAL_THEME_META_DATA_KEY; a missing key yields -1 and keeps the current theme, and a
     * lookup failure is only logged, with the same result.
     */
    private void switchLaunchThemeForNormalTheme() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        try {
            ActivityInfo activityInfo =
                    getPackageManager()
                            .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

            Bundle metadata = activityInfo.metaData;
            if (metadata != null) {
                int normalThemeId = metadata.getInt(NORMAL_THEME_META_DATA_KEY, -1);

                if (normalThemeId != -1) {
                    setTheme(normalThemeId);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,
                    "Could not read meta-data for FlutterActivity. Using the launch theme as normal theme.");
        }
    }

    /**
     * 生命周期方法，创建
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // The theme is switched before super.onCreate so the activity is created with the normal
        // theme; the wrapper's own onCreate runs before it becomes the content view.
        switchLaunchThemeForNormalTheme();
        super.onCreate(savedInstanceState);
        configureWindowForTransparency();
        mFlutterViewWrapper = createFlutterView();
        mFlutterViewWrapper.onCreate();
        setContentView(mFlutterViewWrapper);
        // The status bar is set up after the content, using this activity as its context.
        StatusBarParam param = new StatusBarParam(getContext());
        StatusBarManager.getInstance().getStatusBar().initStatusBar(param);
    }

    /**
     * 生命周期方法，销毁
     */
    @Override
    protected void onDestroy() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // The superclass is torn down first and the wrapper is released afterwards.
        super.onDestroy();
        mFlutterViewWrapper.onDestroy();
    }

    @Override
    protected void onPause() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onPause();
        mFlutterViewWrapper.onPause();
    }

    @Override
    protected void onResume() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onResume();
        mFlutterViewWrapper.onResume();
    }

    @Override
    protected void onStart() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onStart();
        mFlutterViewWrapper.onStart();
    }

    @Override
    protected void onStop() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onStop();
        mFlutterViewWrapper.onStop();
        // If UtStatAgent holds a pending stat, it is flushed through StatAgent each time the
        // activity stops.
        if (UtStatAgent.getPendingStat() != null) {
            StatAgent.flush(UtStatAgent.getPendingStat());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, level});
            return;
        }
        super.onTrimMemory(level);
    }

    /**
     * 生命周期方法
     */
    @Override
    protected void onUserLeaveHint() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onUserLeaveHint();
    }

    /**
     * 返回键交给 Flutter 视图处理。
     */
    @Override
    public void onBackPressed() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // super.onBackPressed is not called, so the activity does not finish by itself; the
        // wrapper decides what a back press does.
        mFlutterViewWrapper.handleBackKey();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Results go only to the wrapper; the superclass handler is not called.
        mFlutterViewWrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取Flutter 渲染的 URL
     */
    public String getContainerUrl() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Falls back to an empty string when the URL extra is absent.
        if (getIntent().hasExtra(EXTRA_URL)) {
            return getIntent().getStringExtra(EXTRA_URL);
        }
        return "";
    }

    /**
     * 设置回传结果
     *
     * @param map      回传结果数据
     */
    public void setBoostResult(Activity activity, HashMap<String, Object> map) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity, map});
            return;
        }
        // The result code is always RESULT_OK and is set on the given activity; the map is
        // attached under "_flutter_result_" only when non-null, otherwise the Intent carries no
        // extras.
        Intent data = new Intent();
        if (map != null) {
            data.putExtra("_flutter_result_", map);
        }
        activity.setResult(Activity.RESULT_OK, data);
    }

    /**
     * 获取当前 BackgroundMode，用于配置透明度
     */
    @NonNull
    protected BackgroundMode getBackgroundMode() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (BackgroundMode) surgeon.surgeon$dispatch("17", new Object[]{this});
        }

        // valueOf needs an exact constant name ("opaque" or "transparent"); IntentBuilder always
        // writes mode.name(), while any other string would make valueOf throw
        // IllegalArgumentException.
        if (getIntent().hasExtra(EXTRA_BACKGROUND_MODE)) {
            return BackgroundMode.valueOf(getIntent().getStringExtra(EXTRA_BACKGROUND_MODE));
        } else {
            return BackgroundMode.opaque;
        }
    }

    /**
     * 创建Flutter 渲染的View
     */
    @NonNull
    protected NewFlutterViewWrapper createFlutterView() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (NewFlutterViewWrapper) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // The URL comes from getContainerUrl, so it is "" without the extra. When the wrapper
        // invokes the lambda, a non-null parameter map is copied into a HashMap and set as the
        // result, then the activity finishes with the slide-out animation.
        return FlutterManager.getInstance().createFlutterViewWrapper(this, getContainerUrl(), cauUrlParam -> {
            if (cauUrlParam != null) {
                setBoostResult(getActivity(), new HashMap(cauUrlParam));
            }
            getActivity().finish();
            overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_to_right);

        }, true);
    }

    public enum BackgroundMode {
        /**
         * 指示 {@link FlutterAppActivity} 的窗口应该是不透明的。
         */
        opaque,

        /**
         * 指示 {@link FlutterAppActivity} 的窗口应该是透明的，显示在它后面屏幕上的任何内容。
         */
        transparent
    }

    /**
     * 获取Context
     */
    @NonNull
    public Context getContext() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Context) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this;
    }

    /**
     * 获取Activity
     */
    @NonNull
    public Activity getActivity() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Activity) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return this;
    }
}
