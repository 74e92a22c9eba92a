/*
 * Defines the view and presenter pair for the picture pick-up screen inside a web window, kept
 * package-private. The view supplies the current page's title, URL and entry source, and it is
 * told when the picture viewer closes. The presenter opens and closes the screen, keeps the list
 * of picked pictures, turns them into a PDF and receives window callbacks.
 */
package com.alrivik.feature.webwindow.picturepick.pick;

import android.content.Context;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.webwindow.picturepick.pick.model.PicPickInfo;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

import java.util.List;

class PicPickUpContract {
    public interface View extends MvpView {
        String getCurrentWebTitle();
        String getCurrentWebUrl();
        void onPicViewerClose();
        String getEnterFrom();
        @Override
        void setPresenter(MvpPresenter presenter);
    }

    public interface Presenter extends MvpPresenter, WindowCallBacks {
        void openPicPickUpView();
        void closePicPickUpView();
        void removePicPickInfo(String url);
        void savePicPickInfo(PicPickInfo picPickInfo);
        void setPicPickInfo(List<PicPickInfo> list);
        List<PicPickInfo> getPicPickInfoList(boolean isSelected);
        void imagesToPdf(Context context, WebViewWrapper webViewWrapper, List<PicPickInfo> list, boolean isSelected);
        void setSelectItemCounts(int counts);
    }
}
