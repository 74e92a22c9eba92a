// Stand-in for the share SDK's image content (com.umeng.socialize.media.UMImage), which no registry
// serves: an image given by its path or URL, with a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    final String path;
    UMImage thumb;

    public UMImage(Context context, String path) {
        this.path = path;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getPath() {
        return path;
    }
}
