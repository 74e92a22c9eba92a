/*
 * Edits the account signature in a text field and saves it through the presenter. The presenter is
 * set before the save listener is attached, and the field's text comes from updateSignature.
 */
package com.alrivik.feature.personal.mianpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.personal.mianpage.PersonalSignaturePageContract;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

/** The signature page: the signature to edit and its save. */
public class PersonalSignaturePageWindow extends DefaultWindow implements PersonalSignaturePageContract.SignaturePage {
    private PersonalSignaturePageContract.Presenter mPresenter;
    private final EditText mInput;

    public PersonalSignaturePageWindow(Context context, WindowCallBacks callBacks, PersonalSignaturePageContract.Presenter presenter) {
        super(context);
        setWindowCallBacks(callBacks);
        mTitleBar.setTitle(ResHelper.getString(R.string.personal_signature_title));
        View content = LayoutInflater.from(context).inflate(R.layout.personal_signature_page_window, null);
        setContentView(content);
        mInput = content.findViewById(R.id.personal_signature_input);
        setPresenter(presenter);
        // Save sends the trimmed text, so trailing spaces are dropped, then closes the window with
        // true.
        content.findViewById(R.id.personal_signature_save).setOnClickListener(v -> {
            mPresenter.updateSignature(mInput.getText().toString().trim());
            mPresenter.removeWindow(true);
        });
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (PersonalSignaturePageContract.Presenter) presenter;
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType menuType) {
        // Back closes with false and sends nothing.
        mPresenter.removeWindow(false);
    }

    @Override
    public void updateSignature(String signature) {
        // Unlike the nickname page, the cursor is not moved to the end of the text.
        mInput.setText(signature);
    }
}
