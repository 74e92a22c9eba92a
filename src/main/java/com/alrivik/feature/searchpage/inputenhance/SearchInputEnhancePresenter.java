package com.alrivik.feature.searchpage.inputenhance;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alrivik.feature.inputenhance.InputEnhanceView;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

import java.util.Collections;

/**
 * Drives the search page's input enhance bar from the search bar's field: an empty field offers
 * the page's tip (the title of the page the search started from) while there is one, otherwise
 * the bar shows the address keys (variant 1 once the field holds text). Taps write into the field.
 */
public class SearchInputEnhancePresenter implements SearchInputEnhanceContract.Presenter, InputEnhanceView.IInputEnhanceViewCallBack {
    private final SearchInputEnhanceContract.View mView;
    private EditText mEditText;
    private String mSearchTip;

    public SearchInputEnhancePresenter(Activity activity, SearchInputEnhanceContract.View view, AbsWindowManager windowManager) {
        mView = view;
        mView.setPresenter(this);
        mView.setCallback(this);
        mView.setUrlState(0);
    }

    public void attachEditText(EditText editText) {
        mEditText = editText;
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshState();
            }
        });
        refreshState();
    }

    public void showSearchTip(String tip) {
        mSearchTip = tip;
        mView.setInputAssociationData(TextUtils.isEmpty(tip) ? Collections.emptyList() : Collections.singletonList(tip));
        refreshState();
    }

    private void refreshState() {
        boolean empty = mEditText == null || TextUtils.isEmpty(mEditText.getText());
        if (empty && !TextUtils.isEmpty(mSearchTip)) {
            mView.setInputAssociationState();
        } else {
            mView.setUrlState(empty ? 0 : 1);
        }
    }

    @Override
    public void onClickKeyword(String text) {
        if (mEditText == null || mEditText.getText() == null) {
            return;
        }
        Editable editable = mEditText.getText();
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        editable.replace(start, end, text);
    }

    @Override
    public void onClickInputAssociationItem(String item) {
        if (mEditText == null) {
            return;
        }
        mEditText.setText(item);
        mEditText.setSelection(mEditText.getText().length());
    }

    @Override
    public void onClickSearchItem(String item) {
        // The search page hands the bar no vertical search categories, so none is tapped here.
    }

    @Override
    public void onClickVerticalSearchSetting() {
        // As above: the vertical search state is not shown on the search page.
    }
}
