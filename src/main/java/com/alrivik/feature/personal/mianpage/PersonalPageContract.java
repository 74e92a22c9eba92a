/*
 * Declares the MVP contract for the personal main page: the view shows avatar, nickname, cloud
 * drive membership and space, last cloud sync time, novel reading state and a bookmark sync
 * signal, while the presenter binds a PersonalPageWindow through takeView and reacts to item
 * clicks and profile refresh requests.
 */
package com.alrivik.feature.personal.mianpage;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.personal.mianpage.view.PersonalPageWindow;

public class PersonalPageContract {

    public interface PersonalPage extends MvpView {

        void updateAvatar(String avatarUrl);

        void updateNickname(String nickname);

        void updateCloudDriveVipInfo(boolean isCloudDriveVip);

        /**
         * Total capacity comes first and usage second; the presenter fills both from MemberModel.
         */
        void updateCloudDriveSpaceInfo(long total, long usage);

        void updateLastCloudSyncTime(long lastSyncTime);

        void updateNovelReadingState(long readTime);

        void onBookmarkSyncFinish();

    }

    public interface Presenter extends MvpPresenter {
        void takeView(PersonalPageWindow window);

        void removeWindow();

        void updateAvatar();

        void updateNickName();

        void updateProfile();

        void onBookmarkSyncItemClick();

        void onEnterCloudDriveItemClick();

        void onEnteNovelItemClick();

        void onCloudDriveInfoChange();

        void onSettingsClick();

        void onUserInfoClick();

        void putInitBundle(final AccountDefine define);
    }

}
