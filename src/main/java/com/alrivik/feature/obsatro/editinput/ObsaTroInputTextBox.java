/*
 * Builds a rounded, bordered multi-line text field with a send icon in its bottom-right corner,
 * and caps its input at MAX_TEXT_LENGTH characters. Pressing the icon passes the trimmed text to
 * mOnUploadListener when it is not blank, and shows a toast otherwise. mActiveTextColor is stored
 * so that onThemeChanged can apply the current colour again.
 */
package com.alrivik.feature.obsatro.editinput;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririlin.browser.R;
import com.alrivik.ui.edittext.CustomEditText;
import com.alrivik.ui.resource.DrawableUtils;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;

public class ObsaTroInputTextBox extends FrameLayout {
    /**
     * The filter lets up to 2500 characters in, and the watcher trims anything over 2000 and shows
     * a toast: pasting 3000 characters is first cut to 2500 by the filter, then trimmed to 2000.
     */
    private static final int MAX_TEXT_LENGTH = 2000;

    private CustomEditText mEditText;
    private ImageView mEditButton;
    private ValueCallback<String> mOnUploadListener;
    private int mActiveTextColor;

    public ObsaTroInputTextBox(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mActiveTextColor = ResHelper.getColor("default_maintext_gray");
        mEditText = new CustomEditText(getContext());
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.search_address_bar_text_size));
        mEditText.setMaxLines(6);
        mEditText.setMinLines(1);
        mEditText.setHint("有问题随时来 cue 我");
        mEditText.setHintTextColor(ResHelper.getColor("Text_Blue_Ai"));
        // The 45dp right padding leaves room for the 24dp icon inset 16dp from the right edge, so
        // the text does not run under it.
        mEditText.setPadding(ResHelper.dpToPxI(16), ResHelper.dpToPxI(10), ResHelper.dpToPxI(45), ResHelper.dpToPxI(10));
        mEditText.setMinHeight(ResHelper.dpToPxI(50));
        setTextColor(mActiveTextColor);
        mEditText.setBackground(DrawableUtils.createStrokeRoundRectDrawable(ResHelper.getColor("page_bg_white"), Color.parseColor("#356FFF"), 2, 10));
        addView(mEditText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_TEXT_LENGTH + 500)});
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                String finalText = editable.toString();
                if (finalText.length() > MAX_TEXT_LENGTH) {
                    // Deleting inside afterTextChanged fires the watcher again; that second pass
                    // sees exactly 2000 characters and does nothing.
                    editable.delete(MAX_TEXT_LENGTH, editable.length());
                    ToastManager.getInstance().showToast("问题最多输入 " + MAX_TEXT_LENGTH + " 字", (byte) 0);
                }
            }
        };
        mEditText.addTextChangedListener(textWatcher);

        mEditButton = new ImageView(getContext());
        // Whitespace-only input counts as empty and only shows a toast; clearing after a send is
        // left to the listener.
        mEditButton.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                if (mOnUploadListener != null) {
                    mOnUploadListener.onReceiveValue(mEditText.getText().toString().trim());
                }
            } else {
                ToastManager.getInstance().showToast("你输入的内容为空哦~", (byte) 0);
            }
        });

        LayoutParams params = new LayoutParams(ResHelper.dpToPxI(24), ResHelper.dpToPxI(24));
        // Anchored bottom-right, the icon stays beside the last line as the field grows up to six
        // lines.
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.bottomMargin = ResHelper.dpToPxI(13);
        params.rightMargin = ResHelper.dpToPxI(16);
        addView(mEditButton, params);

        onThemeChanged();
    }

    private void setTextColor(int activeTextColor) {
        mEditText.setTextColor(activeTextColor);
    }

    public CustomEditText getEditText() {
        return mEditText;
    }

    public String getText() {

        return (mEditText.getText() == null ? "" : mEditText.getText().toString());
    }

    /**
     * Sets the send icon again and reapplies the stored colour, so a colour set through
     * setActiveTextColor survives theme changes.
     */
    public void onThemeChanged() {
        mEditButton.setImageResource(R.drawable.icon_ai_send);
        setTextColor(mActiveTextColor);
    }

    public void requestEditTextFocus() {
        mEditText.requestFocus();
    }

    public void setActiveTextColor(int activeTextColor) {
        // Storing the colour lets later onThemeChanged calls reuse it instead of the initial gray.
        mActiveTextColor = activeTextColor;
        setTextColor(activeTextColor);
    }

    public void setOnUploadListener(ValueCallback<String> callback) {
        mOnUploadListener = callback;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

}
