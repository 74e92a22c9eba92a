/*
 * Builds a caption text entry panel with an EditText, a confirm button and a spacer sized to the
 * soft keyboard's height. Text changes go to OnEventChangedListener.onTextChanged and confirm taps
 * go to onConfirm. Text longer than mMaxLength is cut back after each change, and a toast appears
 * once the length reaches the limit. init runs from every constructor, sizes the spacer and asks
 * for the keyboard.
 */
package com.veltatix.editor.caption.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltatix.base.utils.KeyboardUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.interf.IKeyBoardAttachable;
import com.bririlin.browser.R;

public class CaptionInputView extends FrameLayout implements IKeyBoardAttachable {

    private int mKeyboardHeight;
    private String mDefaultValue;
    private View mRootView;
    private View mEmptyHolder;
    private EditText mEditText;
    /**
     * Character limit. afterTextChanged trims past it, so pasting 120 characters leaves 100.
     */
    private int mMaxLength = 100;
    private OnEventChangedListener mOnEventChangedListener;

    public interface OnEventChangedListener {
        /**
         * text changed
         *
         * @param text the current input text
         */
        void onTextChanged(String text);

        /**
         * Confirm button event callback
         */
        void onConfirm();
    }

    public CaptionInputView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * init runs first through this(...), so the spacer is sized from the height field's starting
     * zero. The height stored here only takes effect on the next updateKeyBoardHeight call. The
     * default text is applied only if it is non-empty.
     */
    public CaptionInputView(@NonNull Context context, int keyboardHeight, String defaultValue) {
        this(context, null);
        mKeyboardHeight = keyboardHeight;
        mDefaultValue = defaultValue;
        if (!TextUtils.isEmpty(defaultValue)) {
            setValue(mDefaultValue);
        }
    }

    public CaptionInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_caption_input, this);
        mEmptyHolder = mRootView.findViewById(R.id.empty_holder);
        mEditText = mRootView.findViewById(R.id.et_caption_input);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check is >=, so typing exactly 100 characters already shows the toast even
                // though nothing is removed.
                if (s.length() >= mMaxLength) {
                    PictureEditorHostService.getInstance()
                            .showToast(Utils.getApp().getString(R.string.edit_error_input_exceed_error));
                }
                if (mOnEventChangedListener != null) {
                    mOnEventChangedListener.onTextChanged(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputLen = s.length();
                if (inputLen > mMaxLength) {
                    // Changing the Editable inside afterTextChanged calls the watcher again. With
                    // length now 100, that call shows the toast again and sends the trimmed text
                    // to the listener.
                    s.delete(mMaxLength, inputLen);
                }
            }
        });
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventChangedListener != null) {
                    mOnEventChangedListener.onConfirm();
                }
            }
        });
        updateKeyBoardHeight(mKeyboardHeight);
    }

    /**
     * setting value
     *
     * @param value the text to show
     */
    private void setValue(String value) {
        if (mEditText != null) {
            mEditText.setText(value);
            // Puts the cursor at the end of the new text, and treats null as empty, giving
            // position 0.
            mEditText.setSelection(value == null ? 0 : value.length());
        }

    }

    /**
     * Set the default value
     *
     * @param defaultValue default value
     */
    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
        setValue(defaultValue);
    }

    public void setOnEventChangedListener(OnEventChangedListener eventChangedListener) {
        mOnEventChangedListener = eventChangedListener;
    }

    @Override
    public void updateKeyBoardHeight(int keyboardHeight) {
        // Replaces the spacer's params with full width and the given height, so the layout keeps
        // that much room for the keyboard. Then it asks for the soft keyboard on the text field;
        // because init calls this, the keyboard is requested as soon as the view is built.
        mKeyboardHeight = keyboardHeight;
        LinearLayout.LayoutParams emptyHolderParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mKeyboardHeight);
        mEmptyHolder.setLayoutParams(emptyHolderParams);
        KeyboardUtils.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
