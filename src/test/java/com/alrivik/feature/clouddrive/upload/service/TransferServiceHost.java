package com.alrivik.feature.clouddrive.upload.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * For a test that opens the browser itself (not through the start host, Launcher): hands the
 * transfer service's binders to the app's binds as the start host does (HostServices): the service
 * (UCFileUpDownService) is created, and each of its two bind intents (the upload manager's, the
 * download manager's: ACTION_DOWNLOAD) gets the binder its onBind gives.
 */
public final class TransferServiceHost {
    private TransferServiceHost() {
    }

    public static void serve() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, UCFileUpDownService.class);
        UCFileUpDownService service = Robolectric.buildService(UCFileUpDownService.class).create().get();
        Intent upload = new Intent(app, UCFileUpDownService.class);
        Intent download = new Intent(app, UCFileUpDownService.class).setAction(UCFileUpDownService.ACTION_DOWNLOAD);
        for (Intent intent : new Intent[]{upload, download}) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        }
    }
}
