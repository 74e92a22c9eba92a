/*
 * A process-wide registry fans out each compass app event to every listener, in the order they
 * were added, through its static methods. The three SDK listeners are added when the class loads,
 * so they run before any listener the host adds unless they are removed. The copy-on-write list
 * lets listeners be added or removed while an event is being sent. The loop walks a snapshot, so
 * such a change takes effect from the next event. A listener that throws stops the listeners after
 * it and passes the exception to the caller.
 */
package com.uc.compass.export.app;

import com.uc.compass.export.extension.manifest.AppStateManifestListener;
import com.uc.compass.export.extension.manifest.DebugManifestListener;
import com.uc.compass.export.extension.manifest.FaaSWorkerManifestListener;
import com.uc.compass.export.view.ICompassWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told of a compass app's start and its pages' loads, with the app's manifest: the SDK's
 * own extensions (the manifest's app state and FaaS worker, the debug trace) and any the host adds.
 */
public class AppEventRegistry {
    public interface AppEventListener {
        void beforeAppStart(IManifestData manifest, String pageUrl);

        void onAppStart(IManifestData manifest, String pageUrl);

        void beforeLoadUrl(IManifestData manifest, String url, ICompassWebView webView);

        void onPageFinished(IManifestData manifest, String url, ICompassWebView webView);
    }

    private static final List<AppEventListener> sListeners = new CopyOnWriteArrayList<>();

    static {
        // The order of these adds sets the order in which the built-in listeners are called.
        sListeners.add(new AppStateManifestListener());
        sListeners.add(new FaaSWorkerManifestListener());
        sListeners.add(new DebugManifestListener());
    }

    public static void addListener(AppEventListener listener) {
        // A null listener, or one equal to a listener already held, is ignored, so no listener
        // gets an event twice.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(AppEventListener listener) {
        // The built-in listeners can be removed too, and removing one that is not held does
        // nothing.
        sListeners.remove(listener);
    }

    public static void beforeAppStart(IManifestData manifest, String pageUrl) {
        for (AppEventListener listener : sListeners) {
            listener.beforeAppStart(manifest, pageUrl);
        }
    }

    public static void onAppStart(IManifestData manifest, String pageUrl) {
        for (AppEventListener listener : sListeners) {
            listener.onAppStart(manifest, pageUrl);
        }
    }

    public static void beforeLoadUrl(IManifestData manifest, String url, ICompassWebView webView) {
        for (AppEventListener listener : sListeners) {
            listener.beforeLoadUrl(manifest, url, webView);
        }
    }

    public static void onPageFinished(IManifestData manifest, String url, ICompassWebView webView) {
        for (AppEventListener listener : sListeners) {
            listener.onPageFinished(manifest, url, webView);
        }
    }
}
