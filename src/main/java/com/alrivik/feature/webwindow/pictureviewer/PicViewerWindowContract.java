/*
 * Defines the view and presenter pair for the window that hosts a kernel picture viewer. The
 * presenter opens and closes a given viewer and receives window callbacks. The view gives the page
 * URL and paging state and runs push-in and pop-out animations.
 */
package com.alrivik.feature.webwindow.pictureviewer;

import com.uc.picturemode.webkit.picture.WebViewPictureViewer;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

public class PicViewerWindowContract {
    public interface View extends MvpView {
        String getPageUrl();
        void onPicViewerOpen(WebViewPictureViewer picViewer);
        void onPicViewerClose();
        void showPushInAnimation();
        void showPopOutAnimation();
        int getCurrentIndex();
        int getTotalCount();
    }

    public interface Presenter extends MvpPresenter, WindowCallBacks {
        void openPicViewer(WebViewPictureViewer picViewer);
        void closePicViewer();
    }
}
