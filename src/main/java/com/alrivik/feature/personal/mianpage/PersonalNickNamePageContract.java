/*
 * Declares the MVP contract for the nickname editing page: the view only accepts a new nickname to
 * display, and the presenter binds a PersonalNickNamePageWindow, takes an entry parameter and
 * account define, updates the profile nickname and removes the window.
 */
package com.alrivik.feature.personal.mianpage;

import android.webkit.ValueCallback;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.personal.mianpage.view.PersonalNickNamePageWindow;

public class PersonalNickNamePageContract {

    public interface PersonalPage extends MvpView {

        void updateNickname(String nickname);

    }

    public interface Presenter extends MvpPresenter {
        void takeView(PersonalNickNamePageWindow window);

        void removeWindow(boolean isClicked);

        void updateNickNamesProfile(String nicknames);

        void setPersonalNickNamePageParam(PersonalNickNamePageParam param);
        /**
         * Delivers its result as a String through the callback rather than returning it.
         */
        void oneClickRename(ValueCallback<String> callback);
        void putInitBundle(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> define);
    }

}
