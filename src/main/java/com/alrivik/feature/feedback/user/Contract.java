/*
 * Defines the MVP contract for the user feedback screen. The view is an abstract window that
 * exposes the entered feedback text and contact and can clear, animate and enter. The presenter
 * takes window callbacks and the tip, back, confirm and text-change events.
 */
package com.alrivik.feature.feedback.user;

import android.content.Context;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

public class Contract {
    /**
     * Subclasses must be built with a Context, which is passed on to AbsWindow.
     */
    public static abstract class View extends AbsWindow implements MvpView {
        public View(Context context) {
            super(context);
        }
        abstract public String getContent();
        abstract public String getContact();
        abstract public void clearContent();
        abstract public void doConfirmAnimation();
        abstract public void startEntering();
    }

    public interface Presenter extends WindowCallBacks, MvpPresenter {
        // 点击BBS提示
        void onClickBBSTip();
        // 回退按钮被点击
        void onClickBackButton();
        // 确认按钮被点击
        void onClickConfirmButton();
        // 反馈条目被输入
        void onTextChanged(CharSequence s);

    }
}
