/*
 * Carries the result of one thumbnail load: the constructor derives a lowercase suffix from the
 * path, callers fill the public fields, and toMap exports the values sent back to them.
 */
package com.elmeza.image.thumb;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elmeza.image.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

public class ThumbnailInfo {
    public int width;
    public int height;
    public int sourceWidth;
    public int sourceHeight;
    public String suffix;
    public Bitmap bitmap;
    public String path;
    public long imageTime;
    public boolean fromLocal;
    public String from; //从何而来
    public ThumbnailInfo(String path) {
        this.path = path;

        // The extension comes from the part after the last / or \, so "/DCIM/IMG.JPG" gives "jpg",
        // while a path with no separator makes getFileName return null and the suffix becomes
        // "none".
        String suffix = FileUtil.getExtension(FileUtil.getFileName(path));
        if (TextUtils.isEmpty(suffix)) {
            this.suffix = "none";
        } else {
            this.suffix = suffix.toLowerCase();
        }
        this.fromLocal = false;
        this.from = "";
        this.imageTime = 0;
    }

    public Map<String, Object> toMap() {
        // bitmap, path and fromLocal are left out, so the map holds only plain values.
        Map<String, Object> map = new HashMap<>();
        map.put("width", this.width);
        map.put("height", this.height);
        map.put("suffix", this.suffix);
        map.put("image_time", this.imageTime);
        map.put("from", this.from);
        map.put("source_width", this.sourceWidth);
        map.put("source_height", this.sourceHeight);
        return map;
    }
}
