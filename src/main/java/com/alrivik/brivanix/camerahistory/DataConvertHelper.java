/*
 * Builds the ContentValues row for a camera history item, mapping each field to its column and
 * writing empty strings in place of null text.
 */
package com.alrivik.brivanix.camerahistory;

import android.content.ContentValues;

import com.ucweb.common.util.string.StringUtils;

public class DataConvertHelper {

    DataConvertHelper() {}

    static ContentValues toContentValues(CameraHistoryItem data) {
        ContentValues values = new ContentValues();
        values.put("title", StringUtils.nullToEmpty(data.title));
        values.put("image_url", StringUtils.nullToEmpty(data.imageUrl));
        values.put("create_time", data.createTime);
        values.put("result_url", StringUtils.nullToEmpty(data.resultUrl));
        values.put("content", StringUtils.nullToEmpty(data.content));
        values.put("type", StringUtils.nullToEmpty(data.type));
        values.put("ext_1", StringUtils.nullToEmpty(data.ext1));
        // The ext_2 and ext_3 columns are always written as empty strings, whatever the item
        // holds.
        values.put("ext_2", "");
        values.put("ext_3", "");
        return values;
    }
}
