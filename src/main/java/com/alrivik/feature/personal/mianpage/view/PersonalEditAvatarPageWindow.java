/*
 * Shows the current avatar from a URL and lets a newly handed-in bitmap be saved through the
 * presenter. The presenter is set in the constructor before any listener can fire, and the save
 * button stays disabled until updateAvatar(Bitmap) supplies a non-null picture.
 */
package com.alrivik.feature.personal.mianpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bririlin.browser.R;
import com.bumptech.glide.Glide;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.personal.mianpage.PersonalEditAvatarPageContract;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

/** The avatar page: the avatar shown large; a picture handed to it can be taken as the new avatar. */
public class PersonalEditAvatarPageWindow extends DefaultWindow implements PersonalEditAvatarPageContract.PersonalPage {
    private PersonalEditAvatarPageContract.Presenter mPresenter;
    private final ImageView mImage;
    /**
     * Null until a new picture arrives; save only acts when it is set.
     */
    private Bitmap mNewAvatar;

    public PersonalEditAvatarPageWindow(Context context, WindowCallBacks callBacks, PersonalEditAvatarPageContract.Presenter presenter) {
        super(context);
        setWindowCallBacks(callBacks);
        mTitleBar.setTitle(ResHelper.getString(R.string.personal_avatar_title));
        View content = LayoutInflater.from(context).inflate(R.layout.personal_avatar_page_window, null);
        setContentView(content);
        mImage = content.findViewById(R.id.personal_avatar_image);
        setPresenter(presenter);
        View save = content.findViewById(R.id.personal_avatar_save);
        // Enabled later by updateAvatar(Bitmap).
        save.setEnabled(false);
        save.setOnClickListener(v -> {
            if (mNewAvatar != null) {
                mPresenter.updateAvatarProfile(mNewAvatar);
                // The save path passes true to removeWindow and the back button passes false.
                mPresenter.removeWindow(true);
            }
        });
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The cast throws if a presenter of another contract is passed.
        mPresenter = (PersonalEditAvatarPageContract.Presenter) presenter;
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType menuType) {
        mPresenter.removeWindow(false);
    }

    @Override
    public void updateAvatar(String avatar) {
        // Empty or null URLs show the default drawable instead of starting a Glide load.
        if (TextUtils.isEmpty(avatar)) {
            mImage.setImageResource(R.drawable.personal_page_avatar_default);
        } else {
            Glide.with(getContext()).load(avatar).placeholder(R.drawable.personal_page_avatar_default).into(mImage);
        }
    }

    @Override
    public void updateAvatar(Bitmap avatar) {
        // A null bitmap clears the image and disables save again.
        mNewAvatar = avatar;
        mImage.setImageBitmap(avatar);
        findViewById(R.id.personal_avatar_save).setEnabled(avatar != null);
    }
}
