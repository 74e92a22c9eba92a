/*
 * Contract for reading-mode feedback: the Presenter also receives window callbacks and takes
 * content and phone text to commit, while the View only restates setPresenter.
 */
package com.alrivik.feature.webwindow.readmodel.feedback;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

class ReadModelFeedBackContract {

    public interface Presenter extends MvpPresenter, WindowCallBacks {
        void openFeedbackView();
        void closeFeedbackView();
        void commitFeedback(String content, String phone);
    }

    public interface View extends MvpView {
        /**
         * Redeclares MvpView's method unchanged.
         */
        @Override
        void setPresenter(MvpPresenter presenter);
    }
}
