/*
 * Asks the shared SKModule instance for its Flutter module and returns its stub view, or null when
 * the module is absent or the returned object is not an IFlutterStubView.
 */
package com.alrivik.feature.flutter.extra;

import android.content.Context;

import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKFlutter;

public class FlutterExtraHelper {

    public static IFlutterStubView createFlutterStubView(String dataSource, Context context) {
        ISKFlutter isqFlutter = SKModule.getInstance().getFlutter();
        if (isqFlutter != null) {
            Object v = isqFlutter.getFlutterStubView(dataSource, context);
            if (v instanceof IFlutterStubView) {
                return (IFlutterStubView) v;
            }
        }
        return null;
    }
}
