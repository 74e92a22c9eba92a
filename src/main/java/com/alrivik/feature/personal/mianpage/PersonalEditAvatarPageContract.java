/*
 * Declares the MVP contract for the avatar editing page: the presenter binds a
 * PersonalEditAvatarPageWindow, receives its entry parameter and account define, takes a Bitmap
 * for the profile avatar and pushes avatars to the view. The view accepts an avatar either as a
 * URL string or as a Bitmap.
 */
package com.alrivik.feature.personal.mianpage;

import android.graphics.Bitmap;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.personal.mianpage.view.PersonalEditAvatarPageWindow;

public class PersonalEditAvatarPageContract {

    public interface Presenter extends MvpPresenter {
        void takeView(PersonalEditAvatarPageWindow window);

        void removeWindow(boolean isClicked);

        void updateAvatarProfile(Bitmap bitmap);

        void updateAvatar(String avatar);

        void updateAvatar(Bitmap avatar);

        void setPersonalAvatarEditPageParam(PersonalAvatarEditPageParam param);

        void putInitBundle(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> define);
    }

    public interface PersonalPage extends MvpView {
        void updateAvatar(String avatar);

        void updateAvatar(Bitmap avatar);
    }

}
