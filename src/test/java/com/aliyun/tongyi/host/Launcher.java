package com.aliyun.tongyi.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, as Android does it: resolves what to start (the launcher, an
 * activity's class name, or a URI through the manifest's intent filters), creates it, and follows
 * each activity that the program starts in turn, with the manifest's content providers made and
 * the permissions that it asks for allowed; from then on it runs the services that the program starts and binds (HostServices),
 * and its recorders hear the phone's microphone (HostMicrophone).
 */
public final class Launcher {
    private static final int MAX_STEPS = 8;

    private final List<Activity> shown = new ArrayList<>();

    /** The intent that `am start TARGET` would send: TARGET empty means the launcher. */
    public static Intent intentFor(String target) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        if (target == null || target.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        } else if (target.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        } else {
            return new Intent().setClassName(app, target);
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            throw new IllegalArgumentException("No activity in the manifest takes " + intent);
        }
        return intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the intent's activity, then each activity started after it; returns those shown. */
    public List<Activity> start(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        HostServices.serve(app);
        startProviders(app);
        allowPermissions(app);
        HostMicrophone.install();
        Intent next = intent;
        for (int step = 0; next != null && step < MAX_STEPS; step++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            idle();
            shown.add(controller.get());
            System.out.println("shown: " + cls.getName() + (controller.get().isFinishing() ? " (finished)" : ""));
            next = shadowApp.getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                if (info != null && info.activityInfo != null) {
                    next.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                } else {
                    System.out.println("not an activity of this program: " + next);
                    next = shadowApp.getNextStartedActivity();
                }
            }
        }
        return shown;
    }

    /** The last activity shown that is still open, else the last one shown. */
    public Activity top() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isFinishing()) {
                return shown.get(i);
            }
        }
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /**
     * The manifest's content providers, made as Android makes them when the process starts
     * (Robolectric makes each only when it is first asked for): the start-up library's provider
     * runs its initializers, among them the app's tracker of its current activity.
     */
    private static void startProviders(Application app) {
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                ContentProviderClient client = app.getContentResolver()
                        .acquireContentProviderClient(provider.authority.split(";")[0]);
                if (client != null) {
                    client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The permissions that the manifest asks for, allowed, as on a device where the person allowed
     * each when it was first asked (`adb install -g`): a page's request is answered at once.
     */
    private static void allowPermissions(Application app) {
        try {
            String[] asked = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) {
                shadowOf(app).grantPermissions(asked);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the work that the shown pages started on other threads (requests to the servers) come
     * back for a moment, running what it hands to the main thread, as a person waits before looking.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Runs what the main thread has queued, delayed tasks of the next few seconds included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
