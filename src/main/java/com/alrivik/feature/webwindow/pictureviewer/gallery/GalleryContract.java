/*
 * Defines the view and presenter pair for the picture gallery window. The view saves all pictures
 * or the current one, reporting the single save through a ValueCallback carrying a Bundle, and
 * updates the title and the focused tap index. The presenter shows the window, handles window,
 * toolbar, title bar and image decode callbacks, and takes the result of the save-all dialog.
 */
package com.alrivik.feature.webwindow.pictureviewer.gallery;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.uc.picturemode.pictureviewer.interfaces.ImageDecodeListener;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.webwindow.pictureviewer.PicViewerTitlebar;
import com.alrivik.feature.webwindow.pictureviewer.PicViewerToolbar;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

public class GalleryContract {
    public interface View extends MvpView {
        void saveCurrentPicture(ValueCallback<Bundle> callback);
        void saveAllPicture();
        void showSaveAllPictureDialog();
        String getCurrentPictureUrl();
        void updateGalleryTitle(int currentIndex, int totalCount);
        void updateCurrentFocusTapIndex(int index);
    }

    public interface Presenter extends MvpPresenter, WindowCallBacks, PicViewerToolbar.PicViewerToolbarCallback, PicViewerTitlebar.PicViewerTitleBarCallback, ImageDecodeListener {
        void showGalleryWindow();
        void onSaveAllPictureDialogResult(boolean show);
    }
}
