/*
 * Lets a Flutter page live inside a host view as a FlutterBoost container, with the host supplying
 * activity, context, lifecycle, splash screen and closing through HostLifeCycleView. Lifecycle
 * callbacks report to the FlutterBoost plugin. onResume detaches whichever other container is on
 * top from the shared engine, then attaches this view once the plugin runs its callback, and
 * onDestroy detaches again; attachedToEngine keeps those two steps paired. Url, params and unique
 * id come from the argument Bundle built by the nested builder, and createView also installs the
 * host, which the host-backed getters need. Each method except the builder constructors first
 * offers its call to the surgeon dispatch hook and, if that accepts, runs nothing else.
 */
package com.bririlin.flutter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostUtils;
import com.idlefish.flutterboost.containers.FlutterContainerManager;
import com.idlefish.flutterboost.containers.FlutterViewContainer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.android.LifecycleView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugin.platform.PlatformPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NewFlutterLifeCycleView extends LifecycleView implements FlutterViewContainer {

    static { ReportUtil.addClassCallTime(803694190); ReportUtil.addClassCallTime(243375873); }
    // Set by the hot-patch instrumentation; looked up by name
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "NewFlutterLifeCycleView";


    /**
     * Fallback id, fixed per instance, used by getUniqueId when the arguments carry no "unique_id"
     * entry.
     */
    private final String defaultUniqueId = UUID.randomUUID().toString();
    /**
     * Set once by createView through setHostView; getActivity, getContext, getContextActivity,
     * getLifecycle_2 and provideSplashScreen dereference it without a null check.
     */
    HostLifeCycleView hostView;
    /**
     * Tracks whether this view's FlutterView is currently attached, so repeated resume or destroy
     * calls attach or detach only on a real change.
     */
    private boolean attachedToEngine = false;


    private void attachToEngineIfNeeded() {

        // If InstrumentAPI.support accepts key "2" for the current flag, the call goes to
        // surgeon$dispatch with this as the sole argument and the local body is skipped; every
        // method below follows the same pattern with its own key.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }


        if (isDebugEnabled()) {
            new StringBuilder().append("#attachToEngineIfNeeded: ").append(this);
        }
        // Guard makes the attach idempotent: the onResume callback may run it more than once, but
        // attachFlutterView runs only on a false-to-true change.
        if (!attachedToEngine) {
            attachFlutterView();
            attachedToEngine = true;
        }
    }

    private boolean isDebugEnabled() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }


        return FlutterBoostUtils.isDebugLoggingEnabled();
    }

    private void attachFlutterView() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }


        // Binds the superclass's FlutterView to the engine the superclass holds, which
        // provideFlutterEngine supplies as the FlutterBoost shared engine.
        getFlutterView().attachToFlutterEngine(getFlutterEngine());
    }

    private void detachFlutterView() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }


        // Counterpart of attachFlutterView; called only through detachFromEngineIfNeeded so the
        // flag stays in step.
        getFlutterView().detachFromFlutterEngine();
    }

    public View getContentView() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (View) surgeon.surgeon$dispatch("20", new Object[]{this});
        }


        // Returns the superclass's content view field, so the host can add it to its own
        // hierarchy.
        return mContent;
    }

    @Override
    public void detachFromEngineIfNeeded() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }


        if (isDebugEnabled()) {
            new StringBuilder().append("#detachFromEngineIfNeeded: ").append(this);
        }
        // Also invoked by another container's onResume when this one is on top, so it must
        // tolerate being called while already detached; the flag makes that a no-op.
        if (attachedToEngine) {
            detachFlutterView();
            attachedToEngine = false;
        }
    }

    public void handleBackPressed() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }


        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#onBackPressed: " + this);
        }
        // Back handling is forwarded to the FlutterBoost plugin rather than to the host.
        FlutterBoost.instance().getPlugin().onBackPressed();
    }

    @Override
    public void finishContainer(Map<String, Object> result) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, result});
            return;
        }


        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#finishContainer: " + this);
        }

        // Without a host nothing happens, so a view not created by createView ignores finish
        // requests.
        if (hostView != null) {
            hostView.finishContainer(result);
        }

    }


    @Nullable
    @Override
    public Activity getActivity() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Activity) surgeon.surgeon$dispatch("9", new Object[]{this});
        }


        // Delegates to the host and may return null when the host has no activity, as its
        // interface allows.
        return hostView.getActivity();
    }

    @Override
    public Bundle getArguments() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Bundle) surgeon.surgeon$dispatch("7", new Object[]{this});
        }


        // Argument Bundle set by createView from NewEngineLifeCycleViewBuilder.createArguments.
        return mArguments;
    }

    @NonNull
    @Override
    public Context getContext() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Context) surgeon.surgeon$dispatch("8", new Object[]{this});
        }


        return hostView.getContext();
    }

    @Override
    public Activity getContextActivity() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Activity) surgeon.surgeon$dispatch("22", new Object[]{this});
        }


        return hostView.getActivity();
    }


    @Override
    public ExclusiveAppComponent<Activity> getExclusiveAppComponent() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (ExclusiveAppComponent) surgeon.surgeon$dispatch("31", new Object[]{this});
        }


        // Exposes the superclass delegate as the exclusive app component.
        return mDelegate;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle_2() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Lifecycle) surgeon.surgeon$dispatch("10", new Object[]{this});
        }


        // Supplies the host's Lifecycle, so this container follows the host's lifecycle rather
        // than its own.
        return hostView.getLifecycle();
    }


    @Override
    public String getUniqueId() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }


        // The builder always writes "unique_id", so the random fallback applies only to views
        // whose arguments were set some other way.
        return getArguments().getString("unique_id", defaultUniqueId);
    }


    @Override
    public String getUrl() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }


        // The builder always writes "url", defaulting to "", so builder-made views never reach the
        // exception; an empty string counts as present.
        if (getArguments().containsKey("url")) {
            return getArguments().getString("url");
        } else {
            throw new RuntimeException("Oops! The view url are *MISSED*! You should override the |getUrl|, or set url via CachedEngineBuilder.");
        }

    }

    @Override
    public Map<String, Object> getUrlParams() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Map) surgeon.surgeon$dispatch("24", new Object[]{this});
        }


        // The cast holds for builder-made views because setUrlParams always stores a HashMap.
        return (HashMap<String, Object>) getArguments().getSerializable("url_param");
    }


    void setHostView(HostLifeCycleView hostView) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, hostView});
            return;
        }


        // Package-private so only code in this package, such as the builder, can replace the host.
        this.hostView = hostView;
    }


    @Override
    public void onCreate() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }


        // super.onCreate runs before the plugin is notified, so the superclass is set up when
        // FlutterBoost first sees the container.
        super.onCreate();
        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#onCreate: " + this);
        }

        // Registers this view with FlutterBoost as a newly created container.
        FlutterBoost.instance().getPlugin().onContainerCreated(this);
    }


    @Override
    public void onDestroy() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }


        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#onDestroy: " + this);
        }

        // Detach first, then notify the plugin, then tear down the superclass, so the engine is
        // released while the FlutterView still exists.
        detachFromEngineIfNeeded();
        FlutterBoost.instance().getPlugin().onContainerDestroyed(this);
        super.onDestroy();
    }


    @Override
    public void onPause() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }


        super.onPause();
        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#onPause: " + this);
        }

        // Reports to the plugin that this container is no longer visible; the engine is not
        // detached here.
        FlutterBoost.instance().getPlugin().onContainerDisappeared(this);
    }


    @Override
    public void onResume() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }


        super.onResume();
        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#onResume: " + this);
        }

        // Asks the container manager which container is topmost before this one is reported as
        // appeared.
        FlutterViewContainer container = FlutterContainerManager.instance().getTopContainer();
        // Nothing to do when no container is on top or this view is already the top one; otherwise
        // the other container gives up the shared engine before this view attaches.
        if (container == null || container == this) {
            //skip
        } else {
            //detach the other container from the shared engine
            container.detachFromEngineIfNeeded();
        }


        // Attachment is deferred to a callback the plugin runs; attachToEngineAutomatically
        // returns false, so this is the path by which the view attaches.
        FlutterBoost.instance().getPlugin().onContainerAppeared(this, new Runnable() {
            // The anonymous Runnable has its own flag, so its key "1" is looked up separately from
            // the outer class's key "1".
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }


                // Calls the outer view's method; repeated runs are harmless because of the
                // attachedToEngine guard.
                attachToEngineIfNeeded();
            }
        });

    }


    @Override
    public void onStart() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }


        // Only forwards to the superclass and logs; no FlutterBoost notification on start or stop.
        super.onStart();
        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#onStart: " + this);
        }

    }


    @Override
    public void onStop() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }


        super.onStop();
        if (isDebugEnabled()) {
            android.util.Log.e(TAG, "#onStop: " + this);
        }

    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (FlutterEngine) surgeon.surgeon$dispatch("12", new Object[]{this, context});
        }


        // All containers share the single FlutterBoost engine, whatever context is passed.
        return FlutterBoost.instance().getEngine();
    }

    @Nullable
    @Override
    public PlatformPlugin providePlatformPlugin(@Nullable Activity activity,
                                                @NonNull FlutterEngine flutterEngine) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (PlatformPlugin) surgeon.surgeon$dispatch("13", new Object[]{this, activity, flutterEngine});
        }


        // The supplied activity only gates creation; the plugin itself is built with the host's
        // activity from getActivity. With no activity, no platform plugin is created.
        if (activity != null) {
            return new PlatformPlugin(getActivity(), flutterEngine.getPlatformChannel());
        }
        return null;
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (SplashScreen) surgeon.surgeon$dispatch("11", new Object[]{this});
        }


        // The splash screen is whatever the host chooses and may be null.
        return hostView.provideSplashScreen();
    }


    @Override
    public boolean attachToEngineAutomatically() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (Boolean) surgeon.surgeon$dispatch("28", new Object[]{this});
        }


        // False keeps the superclass from attaching on its own, leaving attachment to onResume and
        // detachment to detachFromEngineIfNeeded.
        return false;
    }


    @Override
    public List<String> getDartEntrypointArgs() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (List<String>) surgeon.surgeon$dispatch("32", new Object[]{this});
        }


        // No extra Dart entrypoint arguments are supplied.
        return null;
    }


    @Override
    public String getDartEntrypointLibraryUri() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (String) surgeon.surgeon$dispatch("30", new Object[]{this});
        }


        // No Dart entrypoint library URI is supplied.
        return null;
    }


    @Override
    public boolean shouldDispatchAppLifecycleState() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (Boolean) surgeon.surgeon$dispatch("27", new Object[]{this});
        }


        // False means this container does not send app lifecycle state to the engine.
        return false;
    }


    @Override
    public void updateSystemUiOverlays() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }


    }

    /**
     * Contract the hosting view implements so this container can reach an activity, context,
     * lifecycle and splash screen, and can close its host with a result.
     */
    public interface HostLifeCycleView {
        /**
         * 父容器获取 Activity
         * @return 如果父容器没有 Activity，返回 null
         */
        @Nullable
        Activity getActivity();

        /**
         * 父容器获取 splashscreen
         */
        @Nullable
        SplashScreen provideSplashScreen();

        /**
         * 父容器获取 context
         */
        @NonNull
        Context getContext();

        /**
         * 父容器获取 lifecycle
         */
        @NonNull
        Lifecycle getLifecycle();


        /**
         * 关闭父容器
         * @param result
         */
        void finishContainer(Map<String, Object> result);
    }

    /**
     * Collects route, params, id and rendering settings, turns them into the argument Bundle, and
     * instantiates the view class by reflection.
     */
    public static class NewEngineLifeCycleViewBuilder {

        static { ReportUtil.addClassCallTime(2111382263); }
        private static transient ISurgeon $surgeonFlag;

        /**
         * Class to instantiate; it needs a no-argument constructor reachable through reflection.
         */
        private final Class<? extends NewFlutterLifeCycleView> viewClass;

        private FlutterShellArgs shellArgs = null;                /** shell args */
        private RenderMode renderMode = RenderMode.texture;
        /**
         * Chosen by platform level: on API 29 and above (above P) the default is opaque; on API 28
         * or lower it is transparent.
         */
        private TransparencyMode transparencyMode = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? TransparencyMode.opaque:TransparencyMode.transparent;
        /**
         * Defaults to "" so the "url" argument is always present.
         */
        private String url = ""; /** route */
        private HashMap<String, Object> urlParams = new HashMap<String, Object>();
        /**
         * When left null, createArguments derives the id from the url.
         */
        private String uniqueId;

        /**
         * Uses the base view class itself.
         */
        public NewEngineLifeCycleViewBuilder() {
            this.viewClass = NewFlutterLifeCycleView.class;

        }

        /**
         * Lets callers create a subclass while reusing the same argument setup.
         */
        public NewEngineLifeCycleViewBuilder(@NonNull Class<? extends NewFlutterLifeCycleView> subclass) {
            this.viewClass = subclass;
        }

        /**
         * Framework initializing parameters.
         * @param shellArgs
         * @return
         */
        @NonNull
        public NewEngineLifeCycleViewBuilder setShellArgs(@NonNull FlutterShellArgs shellArgs)
        {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (NewEngineLifeCycleViewBuilder) surgeon.surgeon$dispatch("1", new Object[]{this, shellArgs});
            }


            // Stored as given; createArguments turns it into a string array only when non-null.
            this.shellArgs = shellArgs;
            return this;
        }

        /**
         * user parameters
         * @param urlParams
         * @return
         */
        @NonNull
        public NewEngineLifeCycleViewBuilder setUrlParams(@NonNull Map<String, Object> urlParams) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (NewEngineLifeCycleViewBuilder) surgeon.surgeon$dispatch("4", new Object[]{this, urlParams});
            }


            // A HashMap is stored as the same instance, so later changes to it are seen; any other
            // Map, such as a TreeMap, is copied into a new HashMap so it can be stored as a
            // Serializable.
            this.urlParams = urlParams instanceof HashMap ? (HashMap<String, Object>) urlParams : new HashMap<String, Object>(urlParams);
            return this;
        }

        /**
         * FlutterView 渲染模式. 默认 texture
         * @param renderMode
         * @return
         */
        @NonNull
        public NewEngineLifeCycleViewBuilder setRenderMode(@NonNull RenderMode renderMode) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (NewEngineLifeCycleViewBuilder) surgeon.surgeon$dispatch("2", new Object[]{this, renderMode});
            }


            // Setter does not reject null; createArguments maps a null mode to surface.
            this.renderMode = renderMode;
            return this;
        }

        /**
         * FlutterView 透明模式. 默认 SDK 28 以上为 opaque，否则为 transparent
         * @param transparencyMode
         * @return
         */
        @NonNull
        public NewEngineLifeCycleViewBuilder setTransparencyMode(@NonNull TransparencyMode transparencyMode) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (NewEngineLifeCycleViewBuilder) surgeon.surgeon$dispatch("5", new Object[]{this, transparencyMode});
            }


            // A null value here is written as opaque by createArguments.
            this.transparencyMode = transparencyMode;
            return this;
        }


        /**
         * 设置 uniqueId, 如果不设置，会根据 url 生成 uniqueId
         * @param uniqueId
         * @return
         */
        @NonNull
        public NewEngineLifeCycleViewBuilder setUniqueId(String uniqueId) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (NewEngineLifeCycleViewBuilder) surgeon.surgeon$dispatch("6", new Object[]{this, uniqueId});
            }


            // Null is accepted and means the id is generated from the url.
            this.uniqueId = uniqueId;
            return this;
        }


        /**
         * route url
         * @param url
         * @return
         */
        @NonNull
        public NewEngineLifeCycleViewBuilder setUrl(@NonNull String url) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (NewEngineLifeCycleViewBuilder) surgeon.surgeon$dispatch("3", new Object[]{this, url});
            }


            // No check is made here; whatever string is set, including "", becomes the "url"
            // argument.
            this.url = url;
            return this;
        }


        @NonNull
        protected Bundle createArguments() {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Bundle) surgeon.surgeon$dispatch("7", new Object[]{this});
            }


            // A new Bundle is built on each call, so views created from one builder do not share a
            // Bundle object.
            Bundle args = new Bundle();
            if (shellArgs != null) { // 设置 Shell 参数
                args.putStringArray("initialization_args", shellArgs.toArray());
            }

            // 使用单一的 Engine 实例.
            args.putString("cached_engine_id", "flutter_boost_default_engine");

            // 设置渲染模式
            args.putString("flutterview_render_mode", (renderMode == null ? RenderMode.surface : renderMode).name());

            // 设置透明模式
            args.putString("flutterview_transparency_mode", (transparencyMode == null ? TransparencyMode.opaque : transparencyMode).name());

            // 设置 route
            args.putString("url", url);
            // Stored under "url_param", which getUrlParams reads back as a HashMap.
            args.putSerializable("url_param", urlParams);

            // 唯一标识
            args.putString("unique_id", uniqueId != null ? uniqueId : FlutterBoostUtils.createUniqueId(url));
            // Written unconditionally for every view built here.
            args.putBoolean("destroy_engine_with_fragment", true);

            return args;
        }



        /**
         * Create a {@link NewFlutterLifeCycleView} (or subclass if you've specified that) to
         * be displayed in your app.
         */
        @NonNull
        public <T extends NewFlutterLifeCycleView> T createView(HostLifeCycleView hostView) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (T) surgeon.surgeon$dispatch("8", new Object[]{this, hostView});
            }


            try {
                // Reflective construction; any failure, such as a missing or inaccessible
                // no-argument constructor, is caught below.
                NewFlutterLifeCycleView view = viewClass.getDeclaredConstructor().newInstance();

                if (view != null) {
                    // Arguments must be set before the view is used, since getUrl, getUniqueId and
                    // getUrlParams read them.
                    view.setArguments(createArguments());
                } else {
                    throw new RuntimeException(
                            "The NewFlutterLifeCycleView subclass sent in the constructor ("
                                    + viewClass.getCanonicalName() + ") does not match the expected return type.");
                }


                // A null host throws here, but the catch below rewraps it, so callers see the
                // "Could not instantiate" message with this exception as the cause.
                if (hostView != null) {
                    view.setHostView(hostView);
                } else {
                    throw new RuntimeException("HostLifeCycleView could not be null");
                }

                return (T) view;
            } catch (Exception e) {
                // Every exception from the try block, including the ones thrown above, ends up
                // wrapped in one RuntimeException naming the view class.
                throw new RuntimeException(
                        "Could not instantiate NewFlutterLifeCycleView subclass (" + viewClass.getName() + ")", e);
            }
        }

    }
}
