package com.alrivik.feature.webwindow.external;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a URL of another app's scheme from a page in that app, when one takes it.
 */
public class ExternalAppHandler {
    private static final ExternalAppHandler sInstance = new ExternalAppHandler();

    public static ExternalAppHandler getInstance() {
        return sInstance;
    }

    public boolean openExternalApp(Context context, String backUrl, String pageUrl, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // an operation's button opens its app by the app's link
    /** Opens the app that takes the link; false when none is installed that does. */
    public boolean tryOpenApp(Context context, String url) {
        return openExternalApp(context, null, null, url);
    }
}
