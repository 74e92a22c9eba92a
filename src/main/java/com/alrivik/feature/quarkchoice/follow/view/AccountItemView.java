/*
 * Builds one row of a follow list in code: an icon with a corner badge, a column with a category
 * line above a single-line title, and a follow button on the right. Clicks go to a Listener
 * together with the opaque object set by setData. In delete mode the button reports a delete, and
 * once the item is followed a button tap outside delete mode reports nothing. Theme colors and
 * drawables are reapplied only when the theme title color differs from the cached one. While the
 * row is selected, a rounded border is drawn beneath the children.
 */
package com.alrivik.feature.quarkchoice.follow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectBorderDrawable;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.Should;

public class AccountItemView extends LinearLayout implements IThemeChangeable {
    /**
     * Corner radius in dp shared by the background and the selection border, so both outlines
     * match.
     */
    private static final float BG_CORNER_RADIUS = 10f;

    /**
     * item高度
     */
    private static final float ITEM_HEIGHT_DP = 66;

    /**
     * icon左边距
     */
    private static final float ICON_LEFT_MARGIN_DP = 11;
    /**
     * icon右边距
     */
    private static final float ICON_RIGHT_MARGIN_DP = 15;
    /**
     * icon宽高
     */
    private static final float ICON_SIZE_DP = 40;

    /**
     * title、category字体大小
     */
    private static final float TITLE_TEXTSIZE_DP = 12;
    /**
     * Text size in dp of the category line; like the title size it is converted to pixels and
     * applied as px.
     */
    private static final float TAG_TEXTSIZE_DP = 10;

    /**
     * The 12dp icon sits inside a 4 + 12 + 11 = 27dp wide container, and those margins are applied
     * as padding so the whole 27dp area takes the tap.
     */
    private static final float ADD_BUTTON_SIZE_DP = 12;
    private static final float ADD_BUTTON_MARGIN_LEFT_DP = 4;
    private static final float ADD_BUTTON_MARGIN_RIGHT_DP = 11;
    private static final float ADD_BUTTON_MARGIN_TOP_DP = 9;
    /**
     * With these margins inside the 66dp row the container is 66 - 20 - 10 = 36dp tall, and the
     * icon sits 9dp below its top.
     */
    private static final float ADD_BUTTON_CONTAINER_MARGIN_TOP_DP = 20;
    private static final float ADD_BUTTON_CONTAINER_MARGIN_BOTTOM_DP = 10;


    //选中框宽度dp
    private static final float SELECT_STROKE_WIDTH = 1;


    private TextView mTitleView;
    private ImageView mIconView;
    /**
     * Corner badge drawn over the bottom-right of the icon; setConnerViewVisible shows or hides
     * it.
     */
    private ImageView mConnerView;
    private ImageView mAddButton;
    private TextView mCategoryView;
    private LinearLayout mAddButtonContainer;
    /**
     * Last URL handed to Glide, kept so setIconUrl can skip reloading the same image.
     */
    private String mIconUrl;
    /**
     * True once the item is followed; it picks the button icon, and outside delete mode it makes
     * button taps report nothing.
     */
    private boolean mHadAdded;

    /**
     * Opaque payload passed back unchanged to each Listener callback.
     */
    private Object mData;

    private Listener mListener;
    /**
     * When true, a button tap reports onClickDeleteButton whatever mHadAdded holds.
     */
    private boolean mIsDeleteMode;
    /**
     * Built the first time the row is drawn selected, and rebuilt on a theme change only if it
     * already exists.
     */
    private Drawable mSelectedDrawable;

    /**
     * Title color last applied, which isThemeChanged compares with the current theme value. It
     * starts at 0, so the first onThemeChanged applies the theme unless that color is 0.
     */
    private int mTitleColor;
    private boolean mIsFocused;

    /**
     * Each callback receives getData() as read at tap time, so data set after setListener is what
     * it sees.
     */
    public interface Listener {
        void onClickAddButton(Object data);

        void onClickDeleteButton(Object data);

        void onClickItem(Object data);

        void onLongClickItem(Object data);
    }

    /**
     * Only the Context constructor exists, so this view cannot be inflated from an XML layout.
     */
    public AccountItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);

        // Row height is set to 66dp converted to pixels, with full parent width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.convertDipToPixels(getContext(), ITEM_HEIGHT_DP)));

        RelativeLayout iconContainer = new RelativeLayout(getContext());
        int iconSize = ResHelper.convertDipToPixels(getContext(), ICON_SIZE_DP);
        // Square 40dp icon container with an 11dp left margin and a 15dp right margin.
        LinearLayout.LayoutParams iconContainerParams = new LayoutParams(iconSize, iconSize);
        iconContainerParams.leftMargin = ResHelper.convertDipToPixels(getContext(), ICON_LEFT_MARGIN_DP);
        iconContainerParams.rightMargin = ResHelper.convertDipToPixels(getContext(), ICON_RIGHT_MARGIN_DP);
        addView(iconContainer, iconContainerParams);

        mIconView = new ImageView(getContext());
        iconContainer.addView(mIconView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The RelativeLayout lets the badge overlap the icon, pinned to its bottom-right corner.
        mConnerView = new ImageView(getContext());
        RelativeLayout.LayoutParams connerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        connerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        connerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconContainer.addView(mConnerView, connerParams);

        LinearLayout labelContainer = new LinearLayout(getContext());
        labelContainer.setOrientation(VERTICAL);

        mCategoryView = new TextView(getContext());
        mCategoryView.setSingleLine();
        mCategoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDipToPixels(getContext(), TAG_TEXTSIZE_DP));
        labelContainer.addView(mCategoryView);

        mTitleView = new TextView(getContext());
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDipToPixels(getContext(), TITLE_TEXTSIZE_DP));
        labelContainer.addView(mTitleView);

        // Weight 1 gives the text column all width left over after the icon and button, so a long
        // title is cut with an ellipsis at the end instead of pushing the button out.
        LayoutParams labelContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelContainerParams.weight = 1;
        addView(labelContainer, labelContainerParams);

        mAddButtonContainer = new LinearLayout(getContext());
        mAddButtonContainer.setOrientation(LinearLayout.HORIZONTAL);

        int addBtnSize = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_SIZE_DP);
        int addBtnMarginLeft = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_LEFT_DP);
        int addBtnMarginRight = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_RIGHT_DP);
        int addBtnMarginTop = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_TOP_DP);
        LayoutParams addButtonParams = new LayoutParams(addBtnMarginLeft + addBtnSize + addBtnMarginRight, LayoutParams.MATCH_PARENT);
        addButtonParams.topMargin = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_CONTAINER_MARGIN_TOP_DP);
        addButtonParams.bottomMargin = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_CONTAINER_MARGIN_BOTTOM_DP);
        addView(mAddButtonContainer, addButtonParams);

        mAddButtonContainer.setPadding(addBtnMarginLeft, addBtnMarginTop, addBtnMarginRight, 0);
        mAddButton = new ImageView(getContext());
        mAddButtonContainer.addView(mAddButton, addBtnSize, addBtnSize);
        mAddButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener taps are ignored. In delete mode a tap means delete; otherwise
                // it means follow only while the item is not yet followed.
                if (mListener != null) {
                    if (mIsDeleteMode) {
                        mListener.onClickDeleteButton(getData());
                    } else {
                        if (!mHadAdded) {
                            mListener.onClickAddButton(getData());
                        }
                    }
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickItem(getData());
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.onLongClickItem(getData());
                }
                // Returning true consumes the long press even without a listener, so no normal
                // click follows it.
                return true;
            }
        });

        // Applies the initial theme only after every child exists, because onThemeChanged touches
        // each of them.
        onThemeChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    /**
     * Shown: restores the constructor margins (20dp top, 10dp bottom) and the 9dp top padding,
     * placing the button near the top beside the two text lines. Hidden: uses 10dp for both
     * margins, drops the top padding and centers the icon vertically beside the single title line.
     * Margins and padding stay unchanged in both branches when the container has no layout params.
     */
    public void setEnableCategory(boolean enableCategory) {
        if (enableCategory) {
            mCategoryView.setVisibility(VISIBLE);

            LayoutParams addBtnContainerParams = (LayoutParams) mAddButtonContainer.getLayoutParams();
            if (addBtnContainerParams != null) {
                addBtnContainerParams.topMargin = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_CONTAINER_MARGIN_TOP_DP);
                addBtnContainerParams.bottomMargin = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_CONTAINER_MARGIN_BOTTOM_DP);
                mAddButtonContainer.setLayoutParams(addBtnContainerParams);

                int addBtnMarginLeft = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_LEFT_DP);
                int addBtnMarginRight = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_RIGHT_DP);
                int addBtnMarginTop = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_TOP_DP);

                mAddButtonContainer.setPadding(addBtnMarginLeft, addBtnMarginTop, addBtnMarginRight, 0);
            }
        } else {
            mCategoryView.setVisibility(GONE);

            mAddButtonContainer.setGravity(Gravity.CENTER_VERTICAL);

            LayoutParams addBtnContainerParams = (LayoutParams) mAddButtonContainer.getLayoutParams();
            if (addBtnContainerParams != null) {
                addBtnContainerParams.topMargin = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_CONTAINER_MARGIN_BOTTOM_DP);
                addBtnContainerParams.bottomMargin = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_CONTAINER_MARGIN_BOTTOM_DP);
                mAddButtonContainer.setLayoutParams(addBtnContainerParams);

                int addBtnMarginLeft = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_LEFT_DP);
                int addBtnMarginRight = ResHelper.convertDipToPixels(getContext(), ADD_BUTTON_MARGIN_RIGHT_DP);

                mAddButtonContainer.setPadding(addBtnMarginLeft, 0, addBtnMarginRight, 0);
            }
        }
    }

    /**
     * Updates the button icon, alpha and accessibility text at once through changeAddButtonTheme.
     */
    public void setHasAdded(boolean hasAdded) {
        mHadAdded = hasAdded;
        changeAddButtonTheme();
    }

    public void setIconUrl(String iconUrl) {
        // The same URL is not loaded again. A null or empty URL always clears the image and the
        // stored URL.
        if (iconUrl != null && iconUrl.equals(mIconUrl)) {
            return;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            mIconView.setImageDrawable(null);
            mIconUrl = null;
        } else {
            mIconUrl = iconUrl;
            try {
                // A load error thrown here is reported through Should.fail and swallowed; mIconUrl
                // is already set, so a later call with the same URL returns early and does not
                // retry.
                GlideApp.with(getContext()).load(iconUrl).into(mIconView);
            } catch (Exception e) {
                Should.fail(e.toString());
            }
        }
    }

    /**
     * Followed: followed icon at half alpha with the followed description. Not followed: add icon
     * at full alpha with the follow description. Rotation is left as it is.
     */
    private void changeAddButtonTheme() {
        if (mHadAdded) {
            mAddButton.setImageDrawable(ResHelper.getDrawable("account_item_followed.svg"));
            mAddButton.setAlpha(0.5f);
            mAddButtonContainer.setContentDescription(getResources().getString(R.string.access_followed));
        } else {
            mAddButton.setImageDrawable(ResHelper.getDrawable("feed_add.svg"));
            mAddButton.setAlpha(1f);
            mAddButtonContainer.setContentDescription(getResources().getString(R.string.access_follow));
        }
    }

    public void setTitle(String title) {
        // Skips setText when the text matches the current one; a null title always reaches
        // setText.
        if (title != null && title.equals(mTitleView.getText())) {
            return;
        }
        mTitleView.setText(title);
    }

    public void setCategory(String category) {
        // Same rule as setTitle, applied to the category line.
        if (category != null && category.equals(mCategoryView.getText())) {
            return;
        }
        mCategoryView.setText(category);
    }

    public void setIsDeleteMode(boolean isDeleteMode) {
        // The flag also changes what a button tap reports, through the click listener set in
        // initViews.
        mIsDeleteMode = isDeleteMode;
        if (isDeleteMode) {
            // Delete mode shows the add icon turned 45 degrees at half alpha. Passing false
            // restores the rotation, icon, alpha and description of the add state.
            mAddButton.setRotation(45f);
            mAddButton.setAlpha(0.5f);
            mAddButtonContainer.setContentDescription(getResources().getString(R.string.access_unfollow));
        } else {
            mAddButton.setRotation(0f);
            changeAddButtonTheme();
        }
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // invalidate makes dispatchDraw run again, so the selection border appears or disappears.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the border before super.dispatchDraw places it behind the icon, text and button.
        drawSelectedForeground(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawSelectedForeground(Canvas canvas) {
        if (isSelected()) {
            if (mSelectedDrawable == null) {
                mSelectedDrawable = createSelectedDrawable();
            }
            // Bounds are set on every draw, so the border follows any size change.
            mSelectedDrawable.setBounds(0, 0, getWidth(), getHeight());
            mSelectedDrawable.draw(canvas);
        }
    }

    /**
     * Rounded rectangle filled with the item background color and outlined by a 1dp border in the
     * selection color, using the same 10dp radius as the background.
     */
    private Drawable createSelectedDrawable() {
        final int borderColor = ResHelper.getColor("quark_read_feed_item_select_border_color");
        final int curvature = ResHelper.convertDipToPixels(getContext(), BG_CORNER_RADIUS);
        final float strokeWidth = ResHelper.convertDipToPixels(getContext(), SELECT_STROKE_WIDTH);
        return new RoundRectBorderDrawable(curvature, ResHelper.getColor("quark_read_feed_item_bg_color"), strokeWidth, borderColor);
    }

    @Override
    public void onThemeChanged() {
        // All work is skipped while the cached title color still matches, so repeated calls with
        // an unchanged theme do nothing.
        if (isThemeChanged()) {
            ResHelper.transformDrawable(mIconView.getDrawable());
            mConnerView.setImageDrawable(ResHelper.getDrawable("nav-marked.svg"));
            mTitleColor = ResHelper.getColor("quark_read_feed_item_title_color");
            mTitleView.setTextColor(mTitleColor);
            mCategoryView.setTextColor(ResHelper.getColor("quark_read_feed_item_tag_color"));
            changeAddButtonTheme();
            int bgColor = ResHelper.getColor("quark_read_feed_item_bg_color");
            final int radius = ResHelper.convertDipToPixels(getContext(), BG_CORNER_RADIUS);
            // A new background drawable is built on each theme change that gets past the check.
            setBackgroundDrawable(new RoundRectDrawable(radius, bgColor));

            // The border is rebuilt only if it was ever created; otherwise it is first built with
            // the new colors on the next selected draw.
            if (mSelectedDrawable != null) {
                mSelectedDrawable = createSelectedDrawable();
            }
        }
    }

    public void setConnerViewVisible(boolean visible) {
        if (visible) {
            mConnerView.setVisibility(VISIBLE);
        } else {
            mConnerView.setVisibility(GONE);
        }
    }

    /**
     * Reads the theme color on every call and compares it with the color applied last.
     */
    public boolean isThemeChanged() {
        return mTitleColor != ResHelper.getColor("quark_read_feed_item_title_color");
    }
}
