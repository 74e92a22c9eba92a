// Stand-in for the browser core's WebView (com.uc.webview.export): the web view of the third-party
// browser core. Here it is the system web view, so the container views built on it run on the
// system core.
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.webview.internal.interfaces.IImageInfoListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WebView extends android.webkit.WebView {
    /** The core type of the system web view, the one every web view here runs on. */
    public static final int CORE_TYPE_SYSTEM = 2;

    public static int getCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    public int getCurrentViewCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    private com.uc.webview.export.extension.UCExtension mUCExtension;

    /** The core extension of this web view (its core settings and statistics options). */
    public com.uc.webview.export.extension.UCExtension getUCExtension() {
        if (mUCExtension == null) {
            mUCExtension = new com.uc.webview.export.extension.UCExtension();
        }
        return mUCExtension;
    }

    public WebView(Context context) {
        super(context);
    }

    /** A web view that may ask for the system core (every web view here is on it). */
    public WebView(Context context, boolean forceSystemWebView) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Set<IImageInfoListener> mImageInfoListeners = ConcurrentHashMap.newKeySet();

    /**
     * The core's image info: reports the page's images of at least minWidth x minHeight CSS pixels
     * to the listener as added (each of the given type), until removeImageInfoListener. On the
     * system web view a script lists the images the page holds when asked (no later changes are
     * told), each with its address, alt text and position.
     */
    public void setImageInfoListener(IImageInfoListener listener, int type, int flags, int minWidth, int minHeight) {
        mImageInfoListeners.add(listener);
        String js = "(function(){var r=[];Array.prototype.forEach.call(document.images,function(i){if(i.src&&i.width>="
                + minWidth + "&&i.height>=" + minHeight + "){var b=i.getBoundingClientRect();"
                + "r.push([i.src,i.alt||'',Math.round(b.left),Math.round(b.top)]);}});return r;})()";
        evaluateJavascript(js, value -> {
            if (value == null || !mImageInfoListeners.contains(listener)) {
                return;
            }
            try {
                JSONArray images = new JSONArray(value);
                for (int i = 0; i < images.length(); i++) {
                    JSONArray image = images.getJSONArray(i);
                    listener.onImageAdded(image.getString(0), image.getString(1), image.getInt(2), image.getInt(3), type);
                }
            } catch (JSONException e) {
                // Not a list of images (the page went away): nothing to tell.
            }
        });
    }

    public void removeImageInfoListener(IImageInfoListener listener) {
        mImageInfoListeners.remove(listener);
    }

    private boolean mDestroyed;

    @Override
    public void destroy() {
        mDestroyed = true;
        super.destroy();
    }

    /** The core's name for "destroyed". */
    public boolean isDestroied() {
        return mDestroyed;
    }

    // the view that draws the page; on Android's WebView, the web view itself.
    public android.view.View getCoreView() {
        return this;
    }
}
