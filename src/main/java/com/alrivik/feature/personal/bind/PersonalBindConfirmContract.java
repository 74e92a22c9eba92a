/*
 * Bind confirm contract: a view that adds nothing to MvpView, and a presenter that handles
 * confirm, cancel and agreement-link actions.
 */
package com.alrivik.feature.personal.bind;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class PersonalBindConfirmContract {
    public interface View  extends MvpView {
    }

    public interface Presenter extends MvpPresenter {
        void onConfirm(int msgId, Object param);
        void onCancel();
        void onJumpAgreementPage(String url);
    }
}
