// Stand-in for ARouter's Postcard (com.alibaba.android.arouter.facade): a route to open, with its
// extras; navigation() passes the interceptors, then starts the activity registered for the path
// (extras and link handed over), or hands out the provider there.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private Uri uri;
    private Context context;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Uri getUri() {
        return uri;
    }

    public Postcard setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** The context the navigation was started from (the application's where none was given). */
    public Context getContext() {
        return context;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        Context from = context != null ? context : ARouter.context();
        this.context = from;
        String className = ARouter.ROUTES.get(path);
        Class<?> clazz = className == null ? null : ARouter.load(className);
        if (clazz == null || from == null) {
            Log.w("ARouter", "no route for " + path);
            return null;
        }
        if (Activity.class.isAssignableFrom(clazz)) {
            if (ARouter.getInstance().intercept(this)) {
                return null;
            }
            Intent intent = new Intent(from, clazz).setData(uri).putExtras(extras);
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
            return null;
        }
        return ARouter.getInstance().navigation(clazz);
    }
}
