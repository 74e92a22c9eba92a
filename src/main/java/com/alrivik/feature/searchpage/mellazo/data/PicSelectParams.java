package com.alrivik.feature.searchpage.mellazo.data;

import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The AI panels' request for the image picker (MSG_OPEN_AI_PIC_IMAGE_PICKER) and the callback that
 * takes the pictures picked (the picker's listener). The panel also names whether the camera is
 * offered beside the album and how many pictures it takes; this version's picker
 * (AiImagePickerController) offers the album alone and hands on one picture, so neither is kept.
 */
public class PicSelectParams implements MellaZoImagePickerListener {

    private final Function1<List<MellaZoPickImageData>, Boolean> callback;

    public PicSelectParams(boolean enableCamera, int maxCount, Function1<List<MellaZoPickImageData>, Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onResult(List<MellaZoPickImageData> list) {
        return callback.invoke(list);
    }
}
