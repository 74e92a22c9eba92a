package com.bririlin.takephoto.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

/** The result of CropImageView.cropAndSaveImage: the saved file and the cropped part's place in the picture. */
public interface BitmapCropCallback {
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
