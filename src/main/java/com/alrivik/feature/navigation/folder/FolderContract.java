/*
 * Defines the contract between a folder's view and its presenter in an MVP pair. The view exposes
 * its embedded launcher grid, a vertical content offset and its background view. The presenter
 * handles showing and hiding the folder, with or without animation, along with edit, drag, sort
 * and back-key state. It also handles moving a widget out of the folder and reloading data.
 */
package com.alrivik.feature.navigation.folder;

import android.animation.AnimatorListenerAdapter;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.navigation.LauncherContract;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.WidgetInfo;

public class FolderContract {

    public interface View extends MvpView {
        LauncherContract.View getLauncherView();
        void offsetContentY(int offset);

        void updateLayout(int height);

        android.view.View getFolderBgView();
    }

    public interface Presenter extends MvpPresenter {

        boolean isEditViewShowing();

        boolean isEnterNaviEditClick();

        void setEnterNaviEditClick(boolean click);

        void hide(boolean animation);
        void show(boolean animation);

        /**
         * Same as the one-argument form, but the listener lets a caller run code once the
         * animation ends, for example only after the folder has finished hiding.
         */
        void hide(boolean animation, AnimatorListenerAdapter listener);
        void show(boolean animation, AnimatorListenerAdapter listener);
        boolean isDuringDragState();
        /**
         * Returns the widget to select after a deletion, or null if there is none.
         */
        WidgetInfo getNextSelectWidgetAfterDelete();
        void handleBackKey();

        void onMoveOutOfFolder(DragObject dragObject, WidgetInfo info);
        void reloadData();

        void updateLayout(int height);
        void setTranslationY(float x);

        void notifyDataSetChange();

        void switchToSortMode();
        void switchToNormalMode();

        void onClickOutside();
    }

}
