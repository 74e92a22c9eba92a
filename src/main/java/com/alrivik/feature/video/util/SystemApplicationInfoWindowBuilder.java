package com.alrivik.feature.video.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ucweb.common.util.ContextManager;

/** Opens the system's page of this app's details, where the floating window permission is given. */
public final class SystemApplicationInfoWindowBuilder {
    private SystemApplicationInfoWindowBuilder() {
    }

    public static void show() {
        Context context = ContextManager.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
