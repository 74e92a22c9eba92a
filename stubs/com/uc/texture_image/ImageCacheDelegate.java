// Stand-in for the Flutter texture image plugin's image cache (com.uc.texture_image): it keeps the
// bitmap loader that the app sets for the pages' images (no page renders here to ask for one).
package com.uc.texture_image;

import com.uc.texture_image.cache.IBitmapLoader;

public class ImageCacheDelegate {
    private static final ImageCacheDelegate INSTANCE = new ImageCacheDelegate();
    private IBitmapLoader imageDelegate;

    public static ImageCacheDelegate getInstance() {
        return INSTANCE;
    }

    public void setImageDelegate(IBitmapLoader imageDelegate) {
        this.imageDelegate = imageDelegate;
    }

    public IBitmapLoader getImageDelegate() {
        return imageDelegate;
    }
}
