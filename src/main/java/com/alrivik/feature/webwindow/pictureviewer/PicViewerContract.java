/*
 * Defines the view and presenter pair for the picture viewer. The view saves the current picture
 * or all pictures, shows paging state and a save-all dialog, and exposes extension info. The
 * presenter handles toolbar and title bar callbacks and receives the outcome of saves and of the
 * dialog. A save-all result comes back as an error code, and a single save as a success flag with
 * a file path.
 */
package com.alrivik.feature.webwindow.pictureviewer;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class PicViewerContract {
    public interface View extends MvpView {
        android.view.View asView();
        void saveCurrentPicture(String pageUrl, String currentPicUrl);
        void saveAllPicture(String pageUrl);
        void updateTitlebarStr(int currentIndex, int totalCount);
        void showSaveAllPictureDialog();
        String getCurrentPictureUrl();
        int getCurrentIndex();
        int getTotalCount();
        void setExtensionInfo(PicViewerExtensionInfo extensionInfo);
        PicViewerExtensionInfo getExtensionInfo();
        void onThemeChanged();
    }

    public interface Presenter extends MvpPresenter, PicViewerToolbar.PicViewerToolbarCallback, PicViewerTitlebar.PicViewerTitleBarCallback {
        void onSaveCurrentPictureResult(boolean success, String filePath, String message);
        void onSaveAllPictureResult(int errorCode, String message);
        void onSaveAllPictureDialogResult(boolean show);
    }
}
