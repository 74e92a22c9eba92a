package com.alrivik.feature.study.crop;

import com.alrivik.brivanix.cache.ImageCacheData;

/**
 * The camera's crop window's controller. Only what the tree uses of it is here: the context a crop
 * is asked with (the picture to crop, from the image cache), which the callers' own contexts extend.
 */
public class CameraCropController {

    /** What a crop is asked for: the cached picture to crop. */
    public static class CropContext {
        public ImageCacheData imageCacheData;
    }
}
