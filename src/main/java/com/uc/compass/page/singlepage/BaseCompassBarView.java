package com.uc.compass.page.singlepage;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;

import java.util.Arrays;
import java.util.List;

/**
 * A native bar on a compass page (its top or bottom bar), made for a bar style by CompassBarRegistry.
 * The page's scripts reach it through the JS bridge's bar module; the methods it takes are exports().
 */
public abstract class BaseCompassBarView extends FrameLayout {
    public static final String DEFAULT_TOP_STYLE = "default_top";
    public static final String DEFAULT_BOTTOM_STYLE = "default_bottom";

    public BaseCompassBarView(@NonNull Context context) {
        super(context);
    }

    /** The bar module's methods: show or hide the bar, set its title. */
    public static List<String> exports() {
        return Arrays.asList("bar.show", "bar.hide", "bar.setTitle");
    }

    /** Takes a bar call of the page shown under web view; answers through the callback. */
    public abstract void jsEvent(IJSBridgeContext context, ICompassWebView webView, String method, String params,
                                 IDataCallback<Object> callback);
}
