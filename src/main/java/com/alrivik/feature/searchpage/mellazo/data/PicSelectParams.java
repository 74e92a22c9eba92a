package com.alrivik.feature.searchpage.mellazo.data;

import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The AI panels' request for the image picker (MSG_OPEN_AI_PIC_IMAGE_PICKER): the camera offered
 * beside the album (not in the page's lite mode), at most this many pictures, and the callback
 * that takes the pictures picked (the picker's listener).
 */
public class PicSelectParams implements MellaZoImagePickerListener {

    public final boolean enableCamera;
    public final int maxCount;
    private final Function1<List<MellaZoPickImageData>, Boolean> callback;

    public PicSelectParams(boolean enableCamera, int maxCount, Function1<List<MellaZoPickImageData>, Boolean> callback) {
        this.enableCamera = enableCamera;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    @Override
    public boolean onResult(List<MellaZoPickImageData> list) {
        return callback.invoke(list);
    }
}
