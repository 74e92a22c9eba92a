/*
 * Column projections for MediaStore image queries. listLocalImages reads the image columns by
 * array position and listLocalImageBuckets reads the bucket-and-count columns the same way, so
 * reordering these arrays changes which value lands in each JSON field.
 */
package com.alrivik.feature.flutter.plugin.wallpaper;

import android.provider.MediaStore;

public class MediaStoreUtil {

    /*$$
[{"v":3, "type":"param", "tag_id":641880742}
]$$*/

public static final String[] MEDIA_STORE_IMAGE_COLUMNS = {
        MediaStore.Images.ImageColumns.DISPLAY_NAME,
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.MIME_TYPE
};

/**
 * Bucket id and display name only.
 */
public static final String[] MEDIA_STORE_BUCKET_COLUMNS = {
        MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
};

/**
 * Adds count(1) as a raw expression, read at position 2 as the image count once rows are grouped
 * by bucket.
 */
public static final String[] MEDIA_STORE_BUCKET_COLUMNS_AND_COUNT = {
        MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        "count(1)"
};

}
