/*
 * Builds a fixed view tree in code: a vertical column holds the image, the title, two lines and a
 * row of two buttons, and a close button sits over the top end corner. updateData fills the views.
 * The click listeners are set once in the constructor and read mCurrentPage and mData only when a
 * click happens, so they report the values from the latest updateData call. setListener may come
 * before or after updateData; until it is called, clicks do nothing.
 */
package com.alrivik.feature.upgrade.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;
import com.bumptech.glide.Glide;

/**
 * One page of an introduction dialog: its picture, title and two lines over its two buttons, with
 * a close button in the corner. The buttons and the close button go to the listener with the
 * page's index and data.
 */
public class UpgradePage<T extends IPageConfig> extends FrameLayout {
    /** What the page's buttons ask of its owner. */
    public interface PageEventListener<T> {
        /**
         * data is null when updateData was given null or has not run yet, and currentPage is then
         * 0.
         */
        void onLeftButtonClick(int currentPage, T data);

        void onRightButtonClick(int currentPage, T data);

        /**
         * Only the index goes out here, not the page's data.
         */
        void onCloseClick(int currentPage);

        /** Closes the dialog that shows the page. */
        void doDismiss();
    }

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mLine1;
    private final TextView mLine2;
    private final TextView mLeftButton;
    private final TextView mRightButton;
    /**
     * Null until setListener is called; every click handler checks it first.
     */
    private PageEventListener<T> mListener;
    private int mCurrentPage;
    private T mData;

    public UpgradePage(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height 0 with weight 1 makes the image take whatever height the texts and the button row
        // leave, so the texts keep their wrapped size.
        column.addView(mImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTitle = addText(column, 20, "Text_Black", true);
        mLine1 = addText(column, 14, "Text_Grey1", false);
        mLine2 = addText(column, 14, "Text_Grey1", false);

        LinearLayout buttons = new LinearLayout(context);
        // The 16dp margin goes on all four sides of the 44dp-high button row.
        int margin = ResHelper.dpToPxI(16f);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResHelper.dpToPxI(44f));
        buttonsParams.setMargins(margin, margin, margin, margin);
        column.addView(buttons, buttonsParams);
        mLeftButton = addButton(buttons);
        mRightButton = addButton(buttons);
        mLeftButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftButtonClick(mCurrentPage, mData);
            }
        });
        mRightButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightButtonClick(mCurrentPage, mData);
            }
        });

        // The close button is added to the FrameLayout itself, after the column, so it draws over
        // the column's top end corner and gets touches there first.
        TextView close = new TextView(context);
        close.setText("×");
        close.setGravity(Gravity.CENTER);
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        close.setTextColor(ResHelper.getColor("Text_Grey1"));
        close.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCloseClick(mCurrentPage);
            }
        });
        int closeSize = ResHelper.dpToPxI(40f);
        addView(close, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
    }

    /**
     * Each text is centred and sized in dp rather than sp, so it does not follow the system font
     * scale. It sits 8dp below the view above it, and bold is faked through the paint rather than
     * set with a bold typeface.
     */
    private TextView addText(LinearLayout column, int sizeDp, String color, boolean bold) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        text.setTextColor(ResHelper.getColor(color));
        text.getPaint().setFakeBoldText(bold);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResHelper.dpToPxI(8f);
        column.addView(text, params);
        return text;
    }

    private TextView addButton(LinearLayout row) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Width 0 with weight 1 gives each button half the row. The 6dp side margins leave 12dp
        // between the buttons and 6dp at each outer edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = params.rightMargin = ResHelper.dpToPxI(6f);
        row.addView(button, params);
        return button;
    }

    public void setListener(PageEventListener<T> listener) {
        mListener = listener;
    }

    /** Shows the page of that index (counted from 0); a button without text is not shown. */
    public void updateData(int page, T data) {
        mCurrentPage = page;
        mData = data;
        // With null data, only the index and the data are stored; the views keep whatever the
        // previous call showed.
        if (data == null) {
            return;
        }
        // The title is always shown, even when empty. Only the two lines collapse with GONE, which
        // closes up their space.
        mTitle.setText(data.getTitle());
        mLine1.setText(data.getLine1());
        mLine1.setVisibility(TextUtils.isEmpty(data.getLine1()) ? View.GONE : View.VISIBLE);
        mLine2.setText(data.getLine2());
        mLine2.setVisibility(TextUtils.isEmpty(data.getLine2()) ? View.GONE : View.VISIBLE);
        bindButton(mLeftButton, data.getLeft_button(), data.isLeftButton_Deep_Color());
        bindButton(mRightButton, data.getRight_button(), data.isRightButton_Deep_Color());
        // A non-empty content_img is loaded by Glide. Otherwise the image is cleared, so a picture
        // from earlier data does not stay on the page.
        if (!TextUtils.isEmpty(data.getContent_img())) {
            Glide.with(getContext()).load(data.getContent_img()).into(mImage);
        } else {
            mImage.setImageDrawable(null);
        }
    }

    /** A deep-coloured button is filled with the accent; the other is grey with dark text. */
    private void bindButton(TextView button, String text, boolean deepColor) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // A 22dp radius is half of the 44dp row height, so each end of a button is fully round.
        float radius = ResHelper.dpToPxF(22f);
        // The background is rebuilt on every bind, so a page bound to new data also takes the new
        // data's colour.
        button.setBackground(ResHelper.createRoundRectDrawable(radius,
                ResHelper.getColor(deepColor ? "Quark_Blue" : "OnPage_Bg_Grey")));
        button.setTextColor(deepColor ? 0xFFFFFFFF : ResHelper.getColor("Text_Black"));
    }
}
