/*
 * Hosts one Flutter page inside an AppCompatActivity by wrapping a NewFlutterLifeCycleView built
 * from a url, its parameters and a unique id. It registers itself on the given Lifecycle and
 * forwards create, start, resume, pause, stop and destroy to that view. onCreate also takes the
 * content view and listens for the first rendered frame, which is reported to the Callback and
 * then unregistered. Activity results and back presses are passed on to the view, and
 * finishContainer requests go to the IContainerAction set by the caller. Each method first offers
 * its call to the static $surgeonFlag handler under a string id and skips its own body when that
 * handler accepts it.
 */
package com.bririlin.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.flutter.method.image.QkFlutterBitmapLoaderHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.texture_image.ImageCacheDelegate;

import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.HashMap;
import java.util.Map;

public class NewFlutterImp implements
        NewFlutterLifeCycleView.HostLifeCycleView,
        LifecycleObserver,
        FlutterUiDisplayListener {

    /**
     * Static handler checked at the start of each method; while InstrumentAPI.support reports no
     * match for a method's id, the method's own body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    private AppCompatActivity activity;

    /**
     * Set in onDestroy and read by the runnable posted from onFlutterUiDisplayed, so a listener
     * removal that runs after destruction is skipped.
     */
    private boolean destroyed = false;

    private NewFlutterLifeCycleView lifeCycleView;
    /**
     * Set to null in onDestroy; handleActivityResult checks it so that results arriving after
     * destruction are dropped.
     */
    private Lifecycle lifecycle;

    /**
     * Stays null until onCreate takes the content view from lifeCycleView, so getView returns null
     * before ON_CREATE.
     */
    @Nullable
    private View view;
    /**
     * Optional; onFlutterUiDisplayed checks for null before calling it.
     */
    private Callback callback;
    /**
     * Optional target of finishContainer; while it is unset, finish requests are dropped.
     */
    private IContainerAction containerAction;

    static {
        // Runs once when the class is loaded, passing fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(743626660);
        ReportUtil.addClassCallTime(832229377);
        ReportUtil.addClassCallTime(697173115);
    }

    public interface IContainerAction {

        /**
         * 结束容器界面
         */
        void finishContainer(Map<String, Object> resultMap);
    }

    /**
     * Of these events, this class itself calls only onFirstFrame, from onFlutterUiDisplayed.
     */
    public interface Callback {
        /**
         * 创建页面
         */
        void onCreatePage(String pageName);

        /**
         * 展示第一帧
         */
        void onFirstFrame();

        void onHide();

        void onFirstScene(String pageName);

        void onReportFps(String pageName, String sceneName, String fps);
    }


    /**
     * 页面被唤起
     */
    public NewFlutterImp(AppCompatActivity activity, Lifecycle lifecycle,
                         String url,
                         Map urlParams,
                         String uniqueId) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        // Registering here means the lifecycle's events reach onCreate through onDestroy via
        // NewFlutterImp_LifecycleAdapter; onDestroy removes this observer again.
        this.lifecycle.addObserver(this);

        // A null map is replaced by an empty one so the builder always receives a map.
        if (urlParams == null) {
            urlParams = new HashMap<>();
        }

        // createView(this) makes this object the host, so the view can ask it for activity,
        // context, lifecycle and splash screen and send finishContainer back through it.
        lifeCycleView = new NewFlutterLifeCycleView
                .NewEngineLifeCycleViewBuilder()
                .setUrl(url)
                .setUrlParams(urlParams)
                .setUniqueId(uniqueId)
                .createView(this);
        // 设置图片加载器
        ImageCacheDelegate.getInstance().setImageDelegate(QkFlutterBitmapLoaderHolder.getInstance().getBitmapLoader());
    }

    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (View) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return view;
    }


    public FlutterEngine getFlutterEngine() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (FlutterEngine) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Reads the engine from the view held by lifeCycleView rather than keeping its own
        // reference, so the result follows whatever engine that view has attached at call time.
        return lifeCycleView.getFlutterView().getAttachedFlutterEngine();
    }

    /**
     * 将 Activity 返回结果转交给 Flutter 视图
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // lifecycle is null after onDestroy, so results that arrive after destruction are ignored.
        if (lifecycle != null && lifeCycleView != null) {
            lifeCycleView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // 返回键交给 Flutter 处理
        lifeCycleView.handleBackPressed();
    }

    /**
     * Reached through the HostLifeCycleView interface; the result map is passed to containerAction
     * unchanged.
     */
    @Override
    public void finishContainer(Map<String, Object> resultMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, resultMap});
            return;
        }
        if (containerAction != null) {
            containerAction.finishContainer(resultMap);
        }
    }

    public void setCallback(Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Activity) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return activity;
    }

    @NonNull
    @Override
    public Context getContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Context) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the same activity as getActivity, typed as Context.
        return activity;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Lifecycle) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return lifecycle;
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (SplashScreen) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // No splash screen is supplied, so null is returned once the handler declines.
        return null;
    }

    public void setContainerAction(IContainerAction containerAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, containerAction});
            return;
        }
        this.containerAction = containerAction;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The view's own onCreate has to run before its content view and Flutter view are read on
        // the following lines.
        lifeCycleView.onCreate();
        view = lifeCycleView.getContentView();
        // 监听首帧渲染
        lifeCycleView.getFlutterView().addOnFirstFrameRenderedListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        lifeCycleView.onStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        lifeCycleView.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        lifeCycleView.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        lifeCycleView.onStop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The view is torn down first, then this observer is detached and the lifecycle reference
        // cleared; destroyed is set last for the posted listener removal to check.
        lifeCycleView.onDestroy();
        lifecycle.removeObserver(this);
        lifecycle = null;
        destroyed = true;
    }

    @Override
    public void onFlutterUiDisplayed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // The first-frame callback fires only if setCallback was called before the frame is
        // reported.
        if (null != callback) {
            callback.onFirstFrame();
        }

        // 首帧展示后移除首帧监听
        lifeCycleView.getFlutterView().post(new Runnable() {
            // The runnable has its own static handler, separate from the enclosing class's field
            // of the same name.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The removal is posted to the view rather than done inline, so the listener set
                // is not changed from inside the callback being delivered; by the time it runs the
                // page may already be destroyed, hence the check.
                if (!destroyed) {
                    lifeCycleView.getFlutterView().removeOnFirstFrameRenderedListener(NewFlutterImp.this);
                }
            }
        });
    }

    /**
     * Apart from offering the call to the handler, nothing is done when the UI stops being
     * displayed.
     */
    @Override
    public void onFlutterUiNoLongerDisplayed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }
}
