package com.bririlin.takephoto.impl;

/** The pages of a photo flow (CaptureActivity): the album pick hands its picture, or null, to the callback. */
public interface IUIRouter {
    interface IPictureSelectCallback {
        void onSelected(Picture picture);
    }

    void selectAlumPicture(IPictureSelectCallback callback);
}
