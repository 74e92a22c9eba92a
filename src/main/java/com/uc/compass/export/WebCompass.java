package com.uc.compass.export;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrivik.feature.compass.adapter.WebLoadingServices;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.cache.ResourceLoader;
import com.uc.compass.cache.UNetService;
import com.uc.compass.export.module.INetworkService;
import com.uc.compass.export.module.IResourceLoader;
import com.uc.compass.export.module.IWebLoadingViewService;
import com.uc.compass.export.module.IAppWorkerService;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.base.CompassNetworkStateManager;
import com.uc.compass.manifest.ManifestManager;
import com.uc.compass.page.env.CompassEnvHelper;
import com.uc.compass.page.env.EnvInsideManager;
import com.uc.compass.page.env.IEnvItemProvider;
import com.uc.compass.page.ICompassPage;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.page.singlepage.UIMsg;
import com.uc.compass.service.ModuleServices;

/**
 * The compass SDK's entry: the containers it builds (an app, a panel, a widget), the host that shows
 * them, and whether a url is an app (one whose manifest is delivered) or a plain page.
 */
public class WebCompass {
    private static final WebCompass sInstance = new WebCompass();
    private Context mContext;

    public static WebCompass getInstance() {
        return sInstance;
    }

    /** The application's context, kept from the first container or web view made (the SDK's set-up). */
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // The pages' environment (compass.env: network type, online) follows the network from now.
            CompassNetworkStateManager.get().init(mContext);
            EnvInsideManager.get().init();
            // The module services that ModuleServices.get asks for and that the tree implements: the
            // browser's loading view over a loading page, the image loader and the network service.
            ModuleServices.register(IWebLoadingViewService.class, new WebLoadingServices());
            ModuleServices.register(IResourceLoader.class, ResourceLoader.getInstance());
            ModuleServices.register(INetworkService.class, UNetService.getInstance());
        }
    }

    /** Tells the pages that an item of their environment changed. */
    public void emitEnvItemChanged(String itemName, Object itemValue) {
        EnvInsideManager.get().onEnvItemChanged(itemName, itemValue);
    }

    public <T extends IEnvItemProvider> void registerEnvItemProvider(T provider) {
        CompassEnvHelper.registerEnvItemProvider(provider);
    }

    public boolean isAppEnabled(String url) {
        return ManifestManager.getInstance().getManifest(new LoadUrlParams(url)) != null;
    }

    /** What every compass container (app, panel, widget) has. */
    public interface IContainer extends CompassLifecycle.Listener {
        IAppWorkerService.IAppWorker appWorker();

        ICompassPage currentPage();

        Manifest getManifest();

        String getUrl();

        @NonNull
        View getView();

        CompassLifecycle getLifecycle();
    }

    /** A compass app in a screen of its own. */
    public interface App extends IContainer {
        void finishApp();

        boolean onBackPressed();
    }

    /** A compass app in a panel over the screen. */
    public interface Panel extends App {
        void show();

        void dismiss();

        void scrollTo(float size, long animateTime);
    }

    /** A compass page inside a host's own view. */
    public interface Widget extends IContainer {
        ICompassWebView getWebView();

        void loadUrl(String url);

        void loadUrl(LoadUrlParams params);

        void setWebViewAvailableListener(WebViewAvailableListener listener);

        void webInvoke(WebInvoker invoker);
    }

    /** A call to run on a widget's web view once it is there. */
    public interface WebInvoker {
        void invoke(ICompassWebView webView);
    }

    public interface WebViewAvailableListener {
        void onWebViewAvailable(Manifest manifest, ICompassWebView webView);
    }

    /** The screen that shows a container. */
    public interface AppHost {
        void finishApp();

        void setStatusBarStyle(boolean dark);

        void setupImmersive(@NonNull App app, boolean immersive);

        void onCompassPageAvailable(App app, CompassPageInfo pageInfo, ICompassPage page);

        void handleEvent(int action, UIMsg.Params params, UIMsg.Params feedbackParams);
    }

    public static class AppHostAdapter implements AppHost {
        @Override
        public void finishApp() {
        }

        @Override
        public void setStatusBarStyle(boolean dark) {
        }

        @Override
        public void setupImmersive(@NonNull App app, boolean immersive) {
        }

        @Override
        public void onCompassPageAvailable(App app, CompassPageInfo pageInfo, ICompassPage page) {
        }

        @Override
        public void handleEvent(int action, UIMsg.Params params, UIMsg.Params feedbackParams) {
        }
    }
}
