package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrivik.ui.resource.ResHelper;

/**
 * A window's title bar: on the left a back image (and an optional text), the title in the middle,
 * on the right an optional image. A tap on a side tells the listener which side and the menu type
 * given with that side's image.
 */
public class TitleBar extends LinearLayout {
    /** The kind of the left menu, told with its tap. */
    public interface IMenuLeftType {
        int getLeftMenuType();
    }

    /** The kind of the right menu, told with its tap. */
    public interface IMenuRightType {
        int getRightMenuType();
    }

    public interface OnTilteBarClickListener {
        void onClickLeft(TitleBar titleBar, View view, IMenuLeftType menuType);

        void onClickRight(TitleBar titleBar, View view, IMenuRightType menuType);
    }

    private final OnTilteBarClickListener mListener;
    private final LinearLayout mBarView;
    private final ImageView mLeftImageView;
    private final android.widget.TextView mLeftTextView;
    private final android.widget.TextView mTitleView;
    private final ImageView mRightImageView;
    private IMenuLeftType mLeftMenuType;
    private IMenuRightType mRightMenuType;

    public TitleBar(Context context, OnTilteBarClickListener listener) {
        super(context);
        mListener = listener;
        setOrientation(VERTICAL);
        mBarView = new LinearLayout(context);
        mBarView.setOrientation(HORIZONTAL);
        mBarView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mBarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(48f)));

        int icon = ResHelper.dpToPxI(24f);
        mLeftImageView = new ImageView(context);
        mLeftImageView.setOnClickListener(v -> onLeftClick(v));
        mBarView.addView(mLeftImageView, new LayoutParams(icon, icon));

        mLeftTextView = new android.widget.TextView(context);
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mLeftTextView.setVisibility(GONE);
        mLeftTextView.setOnClickListener(v -> onLeftClick(v));
        mBarView.addView(mLeftTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitleView = new android.widget.TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mBarView.addView(mTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mRightImageView = new ImageView(context);
        mRightImageView.setVisibility(INVISIBLE);
        mRightImageView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickRight(this, v, mRightMenuType);
            }
        });
        mBarView.addView(mRightImageView, new LayoutParams(icon, icon));
        setHorizontalPadding(ResHelper.dpToPxI(12f));
        onThemeChanged();
    }

    private void onLeftClick(View v) {
        if (mListener != null) {
            mListener.onClickLeft(this, v, mLeftMenuType);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public String getTitle() {
        return mTitleView.getText().toString();
    }

    public void setLeftIcon(Drawable drawable) {
        mLeftImageView.setImageDrawable(drawable);
    }

    public void setLeftImage(Drawable drawable) {
        mLeftImageView.setImageDrawable(drawable);
    }

    public void setLeftImage(Drawable drawable, IMenuLeftType type) {
        mLeftImageView.setImageDrawable(drawable);
        mLeftMenuType = type;
    }

    /** The same as setLeftImage with a menu type. */
    public void setLeftMenu(Drawable drawable, IMenuLeftType type) {
        setLeftImage(drawable, type);
    }

    /** A right image with its menu type; no image hides the right side. */
    public void setRightImage(Drawable drawable, IMenuRightType type) {
        mRightImageView.setImageDrawable(drawable);
        mRightImageView.setVisibility(drawable != null ? VISIBLE : INVISIBLE);
        mRightMenuType = type;
    }

    /** The same as setRightImage. */
    public void setRightMenu(Drawable drawable, IMenuRightType type) {
        setRightImage(drawable, type);
    }

    public void setLeftText(String text) {
        mLeftTextView.setText(text);
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public android.widget.TextView getLeftTextView() {
        return mLeftTextView;
    }

    /** The bar that holds the title and the side menus. */
    public ViewGroup getTitleContainer() {
        return mBarView;
    }

    public ViewGroup getBarView() {
        return mBarView;
    }

    public void setHorizontalPadding(int padding) {
        mBarView.setPadding(padding, 0, padding, 0);
    }

    /** The plain style: the theme's colours and the back image. */
    public void initStyle() {
        onThemeChanged();
        setLeftIcon(ResHelper.getDrawable("back.svg"));
    }

    /** The style of a bar whose sides are menus: the theme's colours. */
    public void initMenuStyle() {
        onThemeChanged();
    }

    public void onThemeChanged() {
        mTitleView.setTextColor(ResHelper.getColor("Text_Black"));
        mLeftTextView.setTextColor(ResHelper.getColor("Text_Black"));
    }

    // the setting windows hide the bar through its view
    public android.view.View getView() {
        return this;
    }
}
