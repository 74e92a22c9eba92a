/*
 * Shows the signed-in account's avatar and nickname, cloud drive membership and space, last
 * bookmark sync time and novel reading time, each set by the presenter through the update methods.
 * The constructor wires each row's click to its presenter method, after setting the presenter, and
 * starts with the not-signed-in text until a nickname arrives.
 */
package com.alrivik.feature.personal.mianpage.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.bumptech.glide.Glide;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.personal.mianpage.PersonalPageContract;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

/**
 * The personal page: the account's avatar and nickname (or that nobody is signed in), the cloud
 * drive's membership and space, the bookmarks' last sync, the novel membership and the settings.
 * Its presenter fills it (takeView) and takes its clicks.
 */
public class PersonalPageWindow extends DefaultWindow implements PersonalPageContract.PersonalPage {
    private PersonalPageContract.Presenter mPresenter;
    private final ImageView mAvatar;
    private final TextView mNickname;
    private final TextView mCloudDriveVip;
    private final TextView mCloudDriveSpace;
    private final TextView mLastSyncTime;
    private final TextView mNovelState;

    public PersonalPageWindow(Context context, WindowCallBacks callBacks, PersonalPageContract.Presenter presenter) {
        super(context);
        setWindowCallBacks(callBacks);
        mTitleBar.setTitle(ResHelper.getString(R.string.personal_page_title));
        View content = LayoutInflater.from(context).inflate(R.layout.personal_page_window, null);
        setContentView(content);
        mAvatar = content.findViewById(R.id.personal_page_avatar);
        mNickname = content.findViewById(R.id.personal_page_nickname);
        mCloudDriveVip = content.findViewById(R.id.personal_page_cloud_drive_vip);
        mCloudDriveSpace = content.findViewById(R.id.personal_page_cloud_drive_space);
        mLastSyncTime = content.findViewById(R.id.personal_page_last_sync_time);
        mNovelState = content.findViewById(R.id.personal_page_novel_state);
        setPresenter(presenter);
        // Null makes updateNickname show the not-signed-in text.
        updateNickname(null);
        content.findViewById(R.id.personal_page_user_info).setOnClickListener(v -> mPresenter.onUserInfoClick());
        content.findViewById(R.id.personal_page_cloud_drive).setOnClickListener(v -> mPresenter.onEnterCloudDriveItemClick());
        content.findViewById(R.id.personal_page_bookmark_sync).setOnClickListener(v -> mPresenter.onBookmarkSyncItemClick());
        content.findViewById(R.id.personal_page_novel).setOnClickListener(v -> mPresenter.onEnteNovelItemClick());
        content.findViewById(R.id.personal_page_settings).setOnClickListener(v -> mPresenter.onSettingsClick());
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (PersonalPageContract.Presenter) presenter;
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType menuType) {
        // Unlike the edit pages, this removeWindow takes no flag.
        mPresenter.removeWindow();
    }

    @Override
    public void updateAvatar(String avatarUrl) {
        // Empty URLs show the default drawable; otherwise Glide shows it as the placeholder while
        // loading.
        if (TextUtils.isEmpty(avatarUrl)) {
            mAvatar.setImageResource(R.drawable.personal_page_avatar_default);
        } else {
            Glide.with(getContext()).load(avatarUrl).placeholder(R.drawable.personal_page_avatar_default).into(mAvatar);
        }
    }

    @Override
    public void updateNickname(String nickname) {
        // An empty or null nickname also reads as not signed in.
        mNickname.setText(TextUtils.isEmpty(nickname) ? ResHelper.getString(R.string.personal_page_not_login) : nickname);
    }

    @Override
    public void updateCloudDriveVipInfo(boolean isCloudDriveVip) {
        // Only the two string resources are used: member or normal user.
        mCloudDriveVip.setText(ResHelper.getString(isCloudDriveVip ? R.string.personal_page_cloud_drive_vip
                : R.string.personal_page_cloud_drive_normal));
    }

    @Override
    public void updateCloudDriveSpaceInfo(long total, long usage) {
        // A total of zero or less hides the line, but its text is still set, so it is current if a
        // later call shows it.
        mCloudDriveSpace.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        // Both byte counts are shortened by Formatter, so usage comes before total in the string,
        // for example 1.2 GB of 10 GB.
        mCloudDriveSpace.setText(ResHelper.getString(R.string.personal_page_cloud_drive_space,
                Formatter.formatShortFileSize(getContext(), usage), Formatter.formatShortFileSize(getContext(), total)));
    }

    @Override
    public void updateLastCloudSyncTime(long lastSyncTime) {
        // lastSyncTime is epoch milliseconds; zero or less reads as never synced.
        mLastSyncTime.setText(lastSyncTime <= 0 ? ResHelper.getString(R.string.personal_page_never_sync)
                : ResHelper.getString(R.string.personal_page_last_sync, DateFormat.format("yyyy-MM-dd HH:mm", lastSyncTime)));
    }

    @Override
    public void updateNovelReadingState(long readTime) {
        // Milliseconds to whole minutes, truncated: 150000 ms shows 2.
        mNovelState.setText(ResHelper.getString(R.string.personal_page_novel_reading, (int) (readTime / 60000)));
    }

    @Override
    public void onBookmarkSyncFinish() {
        // Replaces the last-sync text until updateLastCloudSyncTime sets it again.
        mLastSyncTime.setText(ResHelper.getString(R.string.personal_page_sync_finished));
    }
}
