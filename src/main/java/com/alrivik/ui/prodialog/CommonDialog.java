package com.alrivik.ui.prodialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

/**
 * The app's common question dialog: a title, a text, and a yes and a no button. Type 1 shows the
 * buttons side by side (no, then yes, the yes one in the accent colour); type 6 stacks them, yes
 * over no, across the panel (the agreement dialogs). A tap on a button tells the listener its id
 * (IProDialog.ID_BUTTON_YES / ID_BUTTON_NO) and closes the dialog unless the listener took it.
 */
public class CommonDialog extends BaseProDialog {
    /** The yes button's id, under the name of Android's dialogs. */
    public static final int BUTTON_POSITIVE = ID_BUTTON_YES;
    public static final int TYPE_YES_NO = 1;
    public static final int TYPE_STACKED = 6;

    private final TextView mTitleView;
    private final TextView mContentView;
    private final LinearLayout mButtonRow;
    private final DialogButton mYesButton;
    private final DialogButton mNoButton;
    private int mDialogType = TYPE_YES_NO;

    public CommonDialog(Context context) {
        this(context, true);
    }

    public CommonDialog(Context context, boolean cancelable) {
        this(context, cancelable, cancelable);
    }

    public CommonDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        int side = getButtonMarginWithDialog();
        addNewRow();
        mTitleView = new TextView(getContext());
        mTitleView.setId(ID_TITLE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setVisibility(View.GONE);
        addThemeChangeableWidget(mTitleView, "Text_Black");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        titleParams.setMargins(getTitleLeftPadding(), ResHelper.dpToPxI(16f), side, 0);
        addView(mTitleView, titleParams);

        addNewRow();
        mContentView = new TextView(getContext());
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mContentView.setVisibility(View.GONE);
        addThemeChangeableWidget(mContentView, "Text_Grey1");
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        contentParams.setMargins(side, ResHelper.dpToPxI(12f), side, 0);
        addView(mContentView, contentParams);

        addNewRow();
        mButtonRow = getCurrentRow();
        mNoButton = createButton(NO_TEXT, ID_BUTTON_NO);
        mYesButton = createButton(YES_TEXT, ID_BUTTON_YES);
        setYesButtonDefaultStyle();
        layoutButtons();
    }

    private void layoutButtons() {
        int side = getButtonMarginWithDialog();
        int gap = ResHelper.dpToPxI(6f);
        int top = ResHelper.dpToPxI(20f);
        int bottom = ResHelper.dpToPxI(12f);
        mButtonRow.removeAllViews();
        if (mDialogType == TYPE_STACKED) {
            mButtonRow.setOrientation(LinearLayout.VERTICAL);
            mButtonRow.addView(mYesButton, stacked(side, top));
            mButtonRow.addView(mNoButton, stacked(side, gap));
            ((LinearLayout.LayoutParams) mNoButton.getLayoutParams()).bottomMargin = bottom;
        } else {
            mButtonRow.setOrientation(LinearLayout.HORIZONTAL);
            mButtonRow.addView(mNoButton, getButtonLayoutParams(side, gap, top, bottom));
            mButtonRow.addView(mYesButton, getButtonLayoutParams(gap, side, top, bottom));
        }
    }

    private LinearLayout.LayoutParams stacked(int side, int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResHelper.dpToPxI(44f));
        params.setMargins(side, top, side, 0);
        return params;
    }

    /** TYPE_YES_NO (buttons side by side) or TYPE_STACKED (yes over no). */
    public void setDialogType(int type) {
        mDialogType = type;
        layoutButtons();
    }

    public void setTitleText(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The same as setTitleText. */
    public void setDialogTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setContentText(CharSequence text) {
        mContentView.setText(text);
        mContentView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A text of the given buffer type (a SPANNABLE one's links can be tapped), laid out with the
     * gravity given (0: the default, from the start).
     */
    public void setContentText(CharSequence text, TextView.BufferType type, int gravity) {
        mContentView.setText(text, type);
        mContentView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        if (type == TextView.BufferType.SPANNABLE) {
            mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mContentView.setGravity(gravity != 0 ? gravity : Gravity.START);
    }

    /** The same as setContentText. */
    public void setDialogContent(CharSequence text) {
        setContentText(text);
    }

    /** The same as setContentText with a buffer type. */
    public void setDialogContentText(CharSequence text, TextView.BufferType type, int gravity) {
        setContentText(text, type, gravity);
    }

    /** The yes and the no button's texts. */
    public void setButtonTexts(CharSequence yesText, CharSequence noText) {
        mYesButton.setText(yesText);
        mNoButton.setText(noText);
    }

    /** The same as setButtonTexts. */
    public void setButtonText(CharSequence yesText, CharSequence noText) {
        setButtonTexts(yesText, noText);
    }

    /** The same as setButtonTexts. */
    public void setDialogButtonTexts(CharSequence yesText, CharSequence noText) {
        setButtonTexts(yesText, noText);
    }

    public void setYesButtonTextColor(int color) {
        mYesButton.setTextColor(color);
    }

    /** The yes button's background colour, and its colour while pressed. */
    public void setYesButtonBackground(int normalColor, int pressedColor) {
        mYesButton.setBackgroundColor(normalColor, pressedColor);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public TextView getYesButton() {
        return mYesButton;
    }

    public TextView getNoButton() {
        return mNoButton;
    }
}
