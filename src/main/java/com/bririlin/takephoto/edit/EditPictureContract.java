/*
 * Declares the edit screen's view, which shows a picture from bytes or a Uri, and its presenter,
 * which takes the input picture, supplies the save path and hears the crop's result or failure.
 */
package com.bririlin.takephoto.edit;

import android.net.Uri;

import com.bririlin.takephoto.impl.IUIContainer;

/** The picture edit screen's page and presenter (EditContainer joins them). */
public interface EditPictureContract {
    interface View extends IUIContainer<android.view.View> {
        void setImageData(byte[] imageData);

        void setImageUri(Uri srcUri);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void setView(View view);

        void setInputData(com.bririlin.takephoto.impl.Picture picture);

        void onBitmapCropped(Uri uri);

        void onCropFailure();

        String generateSavePath();

        void exit();
    }
}
