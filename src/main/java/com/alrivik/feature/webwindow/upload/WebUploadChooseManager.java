package com.alrivik.feature.webwindow.upload;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * A page's file upload: the chooser's callback is kept until a file is chosen (or the choice is
 * cancelled, which answers null).
 */
public class WebUploadChooseManager {
    private static final WebUploadChooseManager sInstance = new WebUploadChooseManager();
    private ValueCallback<Uri[]> pending;

    public static WebUploadChooseManager getInstance() {
        return sInstance;
    }

    public void openFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (pending != null) {
            pending.onReceiveValue(null);
        }
        pending = callback;
    }

    /** The chooser activity's result: the files it gives (none when cancelled) answer the waiting page. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (pending != null) {
            onFileChosen(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }

    public void onFileChosen(Uri[] uris) {
        if (pending != null) {
            pending.onReceiveValue(uris);
            pending = null;
        }
    }
}
