/*
 * Declares the MVP contract for the signature page: the view displays a signature string, and the
 * presenter binds a PersonalSignaturePageWindow, receives the account define, updates the
 * signature and removes the window.
 */
package com.alrivik.feature.personal.mianpage;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.personal.mianpage.view.PersonalSignaturePageWindow;

public class PersonalSignaturePageContract {

    public interface SignaturePage extends MvpView {

        void updateSignature(String signature);

    }

    public interface Presenter extends MvpPresenter {
        void takeView(PersonalSignaturePageWindow window);

        void removeWindow(boolean isClicked);

        void updateSignature(String signature);

        void putInitBundle(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> define);
    }

}
