/*
 * Groups the MVP view and presenter interfaces for the search page's AI tool panel. Through the
 * listener interfaces it extends, the presenter also receives item clicks and tool changes.
 */
package com.alrivik.feature.searchpage.aitool;

import android.content.res.Configuration;

import com.alrivik.brarelor.aitool.model.IAiToolModel;
import com.alrivik.brarelor.layer.AiToolChangeListener;
import com.alrivik.brarelor.layer.AiToolItemClickListener;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.ui.animation.IPageTransition;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class QkEvoSearchAiToolContract {

    /**
     * Besides showing and hiding itself, the view takes part in theme switching and page
     * transitions through the interfaces it extends.
     */
    public interface View extends MvpView, IThemeChangeable, IPageTransition {

        boolean onShowing();

        void showSelf();

        void hideSelf();

        void onEnter();

        void onLeave();

        void resetSelectedItem(String actionName);

        boolean canShow();
    }

    /**
     * onEnter receives the search action parameters and a source string, while getAiToolModel
     * exposes the data behind the panel.
     */
    public interface Presenter extends MvpPresenter, AiToolItemClickListener, AiToolChangeListener {

        void onEnter(SearchPageController.SearchActionParam param, String from);

        void onLeave();

        void onViewShow();

        IAiToolModel getAiToolModel();

        void refreshData();

        boolean canShow();

        void onConfigurationChanged(Configuration newConfig);
    }

}
