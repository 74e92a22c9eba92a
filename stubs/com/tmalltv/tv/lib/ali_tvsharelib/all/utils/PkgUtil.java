// Stand-in for the TV cast DLNA SDK (com.tmalltv sharelib): a package's info through the context given to SharelibCtx.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tmalltv.tv.lib.ali_tvsharelib.SharelibCtx;

public class PkgUtil {
    public static PackageInfo getPkgInfo(String pkg) {
        Context ctx = SharelibCtx.ctx();
        if (ctx == null || pkg == null) {
            return null;
        }
        try {
            return ctx.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
