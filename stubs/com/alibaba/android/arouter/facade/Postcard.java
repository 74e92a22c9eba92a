// Stand-in for ARouter's Postcard (com.alibaba.android.arouter.facade): a route to open;
// navigation() starts the activity registered for the path, or hands out the provider there.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        Context from = context != null ? context : ARouter.context();
        String className = ARouter.ROUTES.get(path);
        Class<?> clazz = className == null ? null : ARouter.load(className);
        if (clazz == null || from == null) {
            Log.w("ARouter", "no route for " + path);
            return null;
        }
        if (Activity.class.isAssignableFrom(clazz)) {
            Intent intent = new Intent(from, clazz);
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
            return null;
        }
        return ARouter.getInstance().navigation(clazz);
    }
}
