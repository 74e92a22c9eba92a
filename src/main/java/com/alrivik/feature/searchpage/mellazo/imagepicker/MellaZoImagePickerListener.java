package com.alrivik.feature.searchpage.mellazo.imagepicker;

import java.util.List;

/**
 * Told of the pictures picked in the AI picture panel's image picker (MSG_OPEN_AI_PIC_IMAGE_PICKER),
 * in the order they were picked; an empty list when the picker was left without a pick.
 */
public interface MellaZoImagePickerListener {

    /** @return true when the listener keeps the picker open for another pick. */
    boolean onResult(List<MellaZoPickImageData> list);
}
