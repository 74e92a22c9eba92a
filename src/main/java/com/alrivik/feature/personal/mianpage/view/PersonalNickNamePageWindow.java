/*
 * Edits the nickname in a text field; a button asks the presenter for a suggested name, and save
 * sends the trimmed text and closes the window. The presenter is set before the listeners are
 * attached, since each listener reads mPresenter.
 */
package com.alrivik.feature.personal.mianpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.personal.mianpage.PersonalNickNamePageContract;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

/** The nickname page: the nickname to edit, a suggested one on request, and its save. */
public class PersonalNickNamePageWindow extends DefaultWindow implements PersonalNickNamePageContract.PersonalPage {
    private PersonalNickNamePageContract.Presenter mPresenter;
    private final EditText mInput;

    public PersonalNickNamePageWindow(Context context, WindowCallBacks callBacks, PersonalNickNamePageContract.Presenter presenter) {
        super(context);
        setWindowCallBacks(callBacks);
        mTitleBar.setTitle(ResHelper.getString(R.string.personal_nickname_title));
        View content = LayoutInflater.from(context).inflate(R.layout.personal_nickname_page_window, null);
        setContentView(content);
        mInput = content.findViewById(R.id.personal_nickname_input);
        setPresenter(presenter);
        // The presenter answers through updateNickname, which fills the field with the suggestion.
        content.findViewById(R.id.personal_nickname_random).setOnClickListener(v -> mPresenter.oneClickRename(this::updateNickname));
        content.findViewById(R.id.personal_nickname_save).setOnClickListener(v -> {
            // Trimmed first, so " Ann " is sent as "Ann"; the window closes right after with true.
            mPresenter.updateNickNamesProfile(mInput.getText().toString().trim());
            mPresenter.removeWindow(true);
        });
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (PersonalNickNamePageContract.Presenter) presenter;
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType menuType) {
        // Leaving by the back button passes false, unlike save.
        mPresenter.removeWindow(false);
    }

    @Override
    public void updateNickname(String nickname) {
        // A null name leaves the current text; otherwise the cursor is placed at its end, for
        // example at position 3 for "Ann".
        if (nickname != null) {
            mInput.setText(nickname);
            mInput.setSelection(nickname.length());
        }
    }
}
