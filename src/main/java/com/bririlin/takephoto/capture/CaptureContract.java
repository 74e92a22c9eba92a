package com.bririlin.takephoto.capture;

/** The capture screen's page and presenter (CaptureContainer joins them). */
public interface CaptureContract {
    interface View {
    }

    interface Presenter {
        void setView(View view);

        /** The camera's JPEG of a shot. */
        void onJpegTaken(byte[] data);

        void openAlbum();

        void exit();

        void skip();
    }
}
