package com.uc.compass.export.module;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

/** Loads the pictures a compass page's native views show (tab icons ...), offline first, else from the network. */
public interface IResourceLoader extends IModuleService {
    void loadImage(String url, String bundle, ValueCallback<Bitmap> callback);
}
