/*
 * Builds and lays out the main menu's content area from a MenuData: an optional banner image at
 * the top, a left block of a round image with a bold label and a sub-label, a rounded strip of
 * icon buttons on the right, and two rows of menu items below. inflateMenuData creates and adds
 * every child and applies theme colours; a banner with an image also pushes the left block and the
 * first row further down. onMeasure gives each child an exact size from dimensions read once in
 * initDimens, and onLayout places each child by hand. The left block and the right strip are
 * positioned relative to the first row's slots. Each child given a click listener carries its
 * item's id, and onClick forwards that id to the registered OnMenuClickListener.
 */
package com.alrivik.feature.mainmenu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.feature.share.ShareHelper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.HorizontalAverageLayout;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.alrivik.ui.widget.roundedimageview.RoundedImageView;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.network.URLUtil;

public class MenuContentPanel extends ViewGroup implements View.OnClickListener {
    /**
     * Default number of slots per row, used by the one-argument constructor.
     */
    private static final int MAX_LINE_COUNT = 4;
    /**
     * Item id to the MenuItemView built for it in createRow, so showItemAnim can find a view by
     * id; SparseArray.append on an existing key replaces the earlier view.
     */
    private final SparseArray<View> mMenuViewItems;
    private RoundedImageView mBannerImageView;
    /**
     * Banner height (36dp) and bottom margin (20dp) are added to both top offsets below when the
     * banner shows an image.
     */
    private int mBannerHeight;
    private int mBannerMarginBottom;
    private int mBannerMarginLeft;
    private int mBannerMarginTop;
    private ImageView mLeftImage;
    private TextView mLeftLable;
    private TextView mLeftSubLable;
    /**
     * Used as both width and height of the left image, and as the block height for vertically
     * centring the labels and the right strip.
     */
    private int mLeftImageWidth;
    /**
     * Starts at mainmenu_leftview_margin_top and grows by banner height plus bottom margin once a
     * banner image exists, e.g. by 36dp + 20dp = 56dp.
     */
    private int mLeftViewMarginTop;
    private int mLeftImagePaddingLeft;
    private LinearLayout mRightView;
    private int mRightViewWidth;
    private int mRightViewHeight;
    private int mRightImageWidth;
    private int mRightImageHeight;
    private ViewGroup mFirstRow;
    private ViewGroup mSecondRow;
    private int mFirstRowMarginTop;
    private int mRowMarginLeft;
    private int mRowHeight;
    /**
     * Slots per row, passed to each row and used as a divisor in layoutRightView, so it must not
     * be zero.
     */
    private int mMaxLineCount;
    private OnMenuClickListener mOnMenuClickListener;

    public MenuContentPanel(Context context) {
        this(context, MAX_LINE_COUNT);
    }

    /**
     * cellCount sets how many slots each row averages its width over. Dimensions are read here
     * once, so they reflect ShareHelper.isSharePrepended at construction time.
     */
    public MenuContentPanel(Context context, int cellCount) {
        super(context);
        mMenuViewItems = new SparseArray<>();
        mMaxLineCount = cellCount;
        initDimens();
    }

    /**
     * Walks two levels only: the group's children and their children. Theme updates reach only
     * MenuItemViews found as grandchildren of the row; direct children are never checked.
     */
    private void changeTheme(ViewGroup group) {
        if (group == null) {
            return;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup subGroup = (ViewGroup) child;
                for (int index = 0; index < subGroup.getChildCount(); index++) {
                    View subChild = subGroup.getChildAt(index);
                    if (subChild instanceof MenuItemView) {
                        ((MenuItemView) subChild).onThemeChanged();
                    }
                }
            }
        }

    }

    /**
     * The banner view is always added when the item has a banner, but stays GONE without an image
     * path. Only with an image does it get the item's id, a click listener and the top-offset
     * shift. A second call would shift the offsets again.
     */
    private void createBannerView(MainMenuItem bannerItem) {
        if (bannerItem == null || bannerItem.getBanner() == null) {
            return;
        }
        mBannerImageView = new RoundedImageView(getContext());
        mBannerImageView.setCornerRadius(ResHelper.convertDpToPixel(10));
        addView(mBannerImageView);

        if (!TextUtils.isEmpty(bannerItem.getBanner().imagePath)) {
            mBannerImageView.setId(bannerItem.getId());
            GlideApp.with(getContext()).load(bannerItem.getBanner().imagePath).into(mBannerImageView);
            // Moves the left block and the first row below the banner, so the banner occupies the
            // space above them.
            mLeftViewMarginTop = mLeftViewMarginTop + mBannerHeight + mBannerMarginBottom;
            mFirstRowMarginTop = mFirstRowMarginTop + mBannerHeight + mBannerMarginBottom;
            mBannerImageView.setOnClickListener(this);
        } else {
            mBannerImageView.setVisibility(GONE);
        }
    }

    /**
     * The image and both labels share the item's id, so a tap on any of the three reports the same
     * id to the listener.
     */
    private void createLeftView(MainMenuItem secondaryItem) {
        if (secondaryItem == null) {
            return;
        }

        mLeftImage = new ImageView(getContext());
        // Network URLs load asynchronously, circle-cropped; anything else falls back to the
        // drawable the item already holds.
        if (URLUtil.isNetworkUrl(secondaryItem.getImageUrl())) {
            GlideApp.with(getContext())
                    .load(secondaryItem.getImageUrl())
                    .circleCrop()
                    .into(mLeftImage);
            ResHelper.applyThemeToImageView(mLeftImage);
        } else {
            mLeftImage.setImageDrawable(secondaryItem.getImageDrawable());
        }

        mLeftImage.setBackground(ResHelper.getRoundRectShapeDrawable(ResHelper.convertDpToPixel(20),
                ResHelper.getColor("default_cutting_line")));

        mLeftImage.setId(secondaryItem.getId());
        mLeftImage.setOnClickListener(this);
        addView(mLeftImage);

        mLeftLable = new TextView(getContext());
        mLeftLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimenInt(R.dimen.common_text_size));
        mLeftLable.setText(secondaryItem.getLabel());
        mLeftLable.setSingleLine();
        mLeftLable.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mLeftLable.setId(secondaryItem.getId());
        mLeftLable.setOnClickListener(this);
        mLeftLable.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        addView(mLeftLable);

        mLeftSubLable = new TextView(getContext());
        mLeftSubLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimenInt(R.dimen.common_subtext_size));
        mLeftSubLable.setText(secondaryItem.getSubLabel());
        mLeftSubLable.setSingleLine();
        mLeftSubLable.setId(secondaryItem.getId());
        mLeftSubLable.setOnClickListener(this);
        addView(mLeftSubLable);
    }

    /**
     * Each icon is sized 44dp by 40dp inside the strip. The strip itself is measured at 108dp, or
     * 44dp when share is prepended. With 10dp padding on each side, 108 - 20 = 88dp fits two 44dp
     * icons. The prepended strip has no padding and fits one.
     */
    private void createRightView(MainMenuItem[] items) {
        if (items != null) {
            mRightView = new LinearLayout(getContext());

            int padding_horizontal = ResHelper.convertDpToPixel(10);
            int padding_vertical = ResHelper.convertDpToPixel(8);
            for (int i = 0; i < items.length; i++) {
                MainMenuItem item = items[i];
                ImageView view = new ImageView(getContext());
                view.setImageDrawable(item.getIconDrawable());
                view.setId(item.getId());
                view.setPadding(padding_horizontal,padding_vertical,padding_horizontal,padding_vertical);
                // -1 marks an item without a content description.
                if (item.getDescriptionResId() != -1) {
                    view.setContentDescription(getResources().getString(item.getDescriptionResId()));
                }
                view.setOnClickListener(this);
                mRightView.addView(view, mRightImageWidth, mRightImageHeight);
            }
            if (!ShareHelper.isSharePrepended()){
                mRightView.setPadding(padding_horizontal, 0, padding_horizontal, 0);
            }

            int radius = ResHelper.convertDpToPixel(12);
            RoundRectDrawable rd = new RoundRectDrawable(radius, ResHelper.getColor("default_button_gray"));
            mRightView.setBackgroundDrawable(rd);
            addView(mRightView);
        }
    }

    /**
     * A null entry becomes a blank View, so later items keep their slot positions. index counts
     * blanks too: {a, null, b} puts b in slot 2. Only real items are registered for showItemAnim.
     */
    private ViewGroup createRow(final MainMenuItem[] items) {
        HorizontalAverageLayout group = new HorizontalAverageLayout(getContext());
        group.setMaxItemCount(mMaxLineCount);
        int index = 0;
        for (MainMenuItem item : items) {

            View itemWrapper;
            if (item == null) {
                itemWrapper = new View(getContext());
            } else {
                itemWrapper = new MenuItemView(getContext(), item, item.getStyle());
                itemWrapper.setId(item.getId());
                itemWrapper.setOnClickListener(this);
                if (item.getDescriptionResId() != -1) {
                    itemWrapper.setContentDescription(getResources().getString(item.getDescriptionResId()));
                }
                mMenuViewItems.append(item.getId(), itemWrapper);
            }
            group.addItem(itemWrapper, index++);
        }
        return group;
    }

    /**
     * Expects menuData.rows to hold at least two arrays: index 0 fills the first row and index 1
     * the second.
     */
    private void createRows(MenuData menuData) {
        mFirstRow = createRow(menuData.rows.get(0));
        addView(mFirstRow);

        mSecondRow = createRow(menuData.rows.get(1));
        addView(mSecondRow);
    }

    /**
     * Every size is converted to pixels here. The prepended share mode picks alternative resources
     * for the first-row top margin and the row height, and narrows the right strip from 108dp to
     * 44dp.
     */
    private void initDimens() {
        mRowMarginLeft = ResHelper.getDimenInt(R.dimen.mainmenu_content_padding);
        mBannerMarginLeft = ResHelper.convertDpToPixel(25);

        int padding = ShareHelper.isSharePrepended() ? R.dimen.mainmenu_firstrow_margin_top_prepended : R.dimen.mainmenu_firstrow_margin_top;
        mFirstRowMarginTop = ResHelper.getDimenInt(padding);
        int rowHeight = ShareHelper.isSharePrepended() ? R.dimen.mainmenu_row_height_prepended : R.dimen.mainmenu_row_height;
        mRowHeight = ResHelper.getDimenInt(rowHeight);

        mBannerHeight = ResHelper.convertDpToPixel(36);
        mLeftImageWidth = ResHelper.getDimenInt(R.dimen.mainmenu_left_image_width);
        mLeftViewMarginTop      = ResHelper.getDimenInt(R.dimen.mainmenu_leftview_margin_top);
        // Same resource as the left view's starting top, so the banner sits where the left block
        // would be without it.
        mBannerMarginTop        = ResHelper.getDimenInt(R.dimen.mainmenu_leftview_margin_top);
        mBannerMarginBottom = ResHelper.convertDpToPixel(20);

        mLeftImagePaddingLeft = ResHelper.getDimenInt(R.dimen.mainmenu_leftview_margin_right);
        mRightImageWidth = ResHelper.convertDpToPixel(44);
        mRightImageHeight = ResHelper.convertDpToPixel(40);
        mRightViewWidth = ResHelper.convertDpToPixel(ShareHelper.isSharePrepended() ? 44: 108);
        mRightViewHeight = ResHelper.convertDpToPixel(40);
    }

    /**
     * Uses the sizes from measureBanner; a GONE banner is neither measured nor placed.
     */
    private void layoutBannerView() {
        if (mBannerImageView != null && mBannerImageView.getVisibility() != GONE) {
            int left = mBannerMarginLeft;
            int right = left + mBannerImageView.getMeasuredWidth();
            int top = mBannerMarginTop;
            int bottom = top + mBannerImageView.getMeasuredHeight();
            mBannerImageView.layout(left, top, right, bottom);
        }
    }

    private void layoutFirstRow() {
        if (mFirstRow != null) {
            int left = mRowMarginLeft;
            int right = left + mFirstRow.getMeasuredWidth();
            int top = mFirstRowMarginTop;
            // The extra first-row bottom margin is added to the row's bounds, so the second row,
            // which starts at mFirstRow.getBottom(), begins after that gap.
            int bottom = top + mFirstRow.getMeasuredHeight() + ResHelper.getDimenInt(R.dimen.mainmenu_firstrow_margin_bottom);
            mFirstRow.layout(left, top, right, bottom);
        }
    }

    /**
     * Relies on the first row already being laid out, because the image is centred over the first
     * row's first slot using mFirstRow.getLeft().
     */
    private void layoutLeftView() {

        if (mLeftImage != null && mFirstRow.getChildAt(0) != null) {
            int leftImage_left = mFirstRow.getLeft() +
                    (mFirstRow.getChildAt(0).getMeasuredWidth() -
                            mLeftImage.getMeasuredWidth()) / 2;
            int leftImage_right = leftImage_left + mLeftImage.getMeasuredWidth();
            int leftImage_top = mLeftViewMarginTop;
            int leftImage_bottom = leftImage_top + mLeftImage.getMeasuredHeight();
            mLeftImage.layout(leftImage_left, leftImage_top, leftImage_right, leftImage_bottom);
        }

        if (mLeftLable != null) {
            int leftLable_left = mLeftImage.getRight() + mLeftImagePaddingLeft;
            int leftLable_right = leftLable_left + mLeftLable.getMeasuredWidth();
            // Centres label plus sub-label within the image height. Example: image 48px, label
            // 20px, sub-label 16px gives a top offset of (48 - 20 - 16) / 2 = 6px.
            int leftLable_top = mLeftImage.getTop() +
                    (mLeftImageWidth - mLeftLable.getMeasuredHeight()
                            - mLeftSubLable.getMeasuredHeight()) / 2;
            int leftLable_bottom = leftLable_top + mLeftLable.getMeasuredHeight();
            mLeftLable.layout(leftLable_left, leftLable_top, leftLable_right, leftLable_bottom);
        }

        if (mLeftSubLable != null) {
            int leftSubLable_left = mLeftLable.getLeft();
            int leftSubLable_right = leftSubLable_left + mLeftSubLable.getMeasuredWidth();
            // The sub-label sits directly under the label and shares its left edge.
            int leftSubLable_top = mLeftLable.getBottom();
            int leftSubLable_bottom = leftSubLable_top + mLeftSubLable.getMeasuredHeight();
            mLeftSubLable.layout(leftSubLable_left, leftSubLable_top, leftSubLable_right,
                    leftSubLable_bottom);
        }
    }

    /**
     * The right edge lines up with the centre of the last slot, then moves right by 20dp or 30dp.
     * Example: width 1080px, margin 40px, 4 slots gives a slot width of 250px, so right = 1080 -
     * 125 - 40 = 915px plus the offset.
     */
    private void layoutRightView() {
        if (mRightView != null) {
            int averageItemWidth = (getMeasuredWidth() - mRowMarginLeft * 2) / mMaxLineCount;
            int rightViewOffset = ShareHelper.isSharePrepended() ? 20 : 30;
            int rightView_right = getMeasuredWidth()
                    - averageItemWidth / 2 - mRowMarginLeft
                    + ResHelper.convertDpToPixel(rightViewOffset);
            int rightView_left = rightView_right - mRightView.getMeasuredWidth();
            // Vertically centred on the left image, which also starts at mLeftViewMarginTop and is
            // mLeftImageWidth tall.
            int rightView_top = mLeftViewMarginTop + (mLeftImageWidth
                    - mRightView.getMeasuredHeight()) / 2;
            int rightView_bottom = rightView_top + mRightView.getMeasuredHeight();
            mRightView.layout(rightView_left, rightView_top, rightView_right, rightView_bottom);
        }
    }

    private void layoutSecondRow() {
        if (mSecondRow != null) {
            int left = mRowMarginLeft;
            int right = left + mSecondRow.getMeasuredWidth();
            // Stacks directly under the first row's laid-out bottom, which already includes the
            // first-row bottom margin.
            int top = mFirstRow.getBottom();
            int bottom = top + mSecondRow.getMeasuredHeight();
            mSecondRow.layout(left, top, right, bottom);
        }
    }

    /**
     * Reads this panel's measured width, so super.onMeasure must run first. The banner spans the
     * width minus 25dp on each side, at an exact 36dp height.
     */
    private void measureBanner() {
        if (mBannerImageView != null && mBannerImageView.getVisibility() != GONE) {
            int lableWidth = getMeasuredWidth() - mBannerMarginLeft * 2;
            int lableWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lableWidth, MeasureSpec.EXACTLY);
            int lableHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mBannerHeight, MeasureSpec.EXACTLY);
            mBannerImageView.measure(lableWidthMeasureSpec, lableHeightMeasureSpec);
        }
    }

    private void measureFirstRow() {
        if (mFirstRow != null) {
            // Each row fills the panel width minus the row margin on both sides, at a fixed row
            // height.
            int mWidth = getMeasuredWidth() - mRowMarginLeft * 2;
            int rowWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            int rowHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY);
            mFirstRow.measure(rowWidthMeasureSpec, rowHeightMeasureSpec);
        }
    }

    private void measureLeftView() {
        if (mLeftImage != null) {
            // Exact square of mLeftImageWidth on both axes.
            int leftImageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mLeftImageWidth, MeasureSpec.EXACTLY);
            int leftImageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mLeftImageWidth, MeasureSpec
                    .EXACTLY);
            mLeftImage.measure(leftImageWidthMeasureSpec, leftImageHeightMeasureSpec);
        }

        if (mLeftLable != null) {
            // The labels get a fixed width from mainmenu_left_lable_maxwidth and their natural
            // text height; longer labels are middle-ellipsized on one line.
            int leftLableWidthMeasureSpec = MeasureSpec.makeMeasureSpec(ResHelper.getDimenInt(R.dimen
                    .mainmenu_left_lable_maxwidth), MeasureSpec.EXACTLY);
            int leftLableHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mLeftLable.measure(leftLableWidthMeasureSpec, leftLableHeightMeasureSpec);
        }

        if (mLeftSubLable != null) {
            int leftSubLableWidthMeasureSpec = MeasureSpec.makeMeasureSpec(ResHelper.getDimenInt(R.dimen
                    .mainmenu_left_lable_maxwidth), MeasureSpec.EXACTLY);
            int leftSubLableHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mLeftSubLable.measure(leftSubLableWidthMeasureSpec, leftSubLableHeightMeasureSpec);
        }
    }

    private void measureRightView() {
        if (mRightView != null) {
            // Fixed width and height from initDimens, independent of the panel's size.
            int rightViewWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mRightViewWidth, MeasureSpec.EXACTLY);
            int rightViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mRightViewHeight, MeasureSpec.EXACTLY);
            mRightView.measure(rightViewWidthMeasureSpec, rightViewHeightMeasureSpec);
        }
    }

    private void measureSecondRow() {
        if (mSecondRow != null) {
            int rowWidth = getMeasuredWidth() - mRowMarginLeft * 2;
            int rowWidthMeasureSpec = MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY);
            int rowHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY);
            mSecondRow.measure(rowWidthMeasureSpec, rowHeightMeasureSpec);
        }
    }

    /**
     * Recolours only children of the strip that are TextViews.
     */
    private void onRightViewThemeChange() {
        if (mRightView != null) {
            for (int i = 0; i < mRightView.getChildCount(); i++) {
                View view = mRightView.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(ResHelper.getColor("default_maintext_gray"));
                }
            }
        }
    }

    /**
     * Moves the strip 10px up and back over the duration. Alpha follows elapsed time: at 150ms of
     * 300ms it is 0.5, rising toward 1 when animating in and falling toward 0 when animating out.
     * Each call starts a new, unstored animator.
     */
    public void animRightView(boolean animIn, int duration) {
        if (mRightView != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -10, 0);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRightView.setTranslationY((Float) animation.getAnimatedValue());

                    float curTime = animation.getCurrentPlayTime();
                    // duration is the captured parameter, so alpha tracks play time against the
                    // requested length.
                    float alpha = curTime / duration;
                    if (!animIn) {
                        alpha = 1 - alpha;
                    }
                    mRightView.setAlpha(alpha);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Updates the left block in place after createLeftView has built it. A non-network iconUrl is
     * resolved through ResHelper.getDrawable rather than loaded.
     */
    public void freshLoginLeftView(String iconUrl, String nickName, String signature) {

        if (mLeftImage != null) {
            if (URLUtil.isNetworkUrl(iconUrl)) {
                GlideApp.with(getContext())
                        .load(iconUrl)
                        .circleCrop()
                        .into(mLeftImage);
                ResHelper.applyThemeToImageView(mLeftImage);
            } else {
                mLeftImage.setImageDrawable(ResHelper.getDrawable(iconUrl));
            }

            mLeftImage.setBackground(ResHelper.getRoundRectShapeDrawable(ResHelper.convertDpToPixel(20),
                    ResHelper.getColor("default_cutting_line")));
        }

        if (mLeftLable != null) {
            mLeftLable.setText(nickName);
        }

        if (mLeftSubLable != null) {
            mLeftSubLable.setText(signature);
        }
    }

    public ViewGroup getFirstRow() {
        return mFirstRow;
    }

    public View getLeftImage() {
        return mLeftImage;
    }

    public ViewGroup getSecondRow() {
        return mSecondRow;
    }

    public View getmRightView() {
        return mRightView;
    }

    /**
     * menuData must not be null. Banner creation runs before the left block and rows, so its
     * offset shifts are in place before measure and layout. The theme is applied last, once all
     * views exist.
     */
    public void inflateMenuData(MenuData menuData) {
        Should.checkNotNull(menuData);
        createBannerView(menuData.bannerItem);
        createLeftView(menuData.secondaryItem);
        createRightView(menuData.items);
        createRows(menuData);
        onThemeChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnMenuClickListener != null) {
            // Reports the view's id, which is the item id set when the view was created.
            mOnMenuClickListener.onItemClicked(v.getId());
        }
    }

    /**
     * Order matters: the first row must be placed before the second row and the left block, since
     * both read its bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutBannerView();
        layoutFirstRow();
        layoutSecondRow();
        layoutLeftView();
        layoutRightView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this panel's own size from the specs; children are then sized from
        // that width, and the panel's height does not depend on them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureBanner();
        measureLeftView();
        measureRightView();
        measureFirstRow();
        measureSecondRow();
    }

    /**
     * Colours the labels, then the row items and the right strip; inflateMenuData calls it once
     * after building the views.
     */
    public void onThemeChanged() {
        if (mLeftLable != null) {
            mLeftLable.setTextColor(ResHelper.getColor("default_maintext_gray"));
        }

        if (mLeftSubLable != null) {
            mLeftSubLable.setTextColor(ResHelper.getColor("default_assisttext_gray"));
        }

        changeTheme(mFirstRow);
        changeTheme(mSecondRow);

        onRightViewThemeChange();
    }

    public void setOnItemClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The panel itself stays shown, so its right view can fade out through animRightView.
        // The banner follows only when it holds an image (it carries the item's id then).
        if (mBannerImageView != null && mBannerImageView.getId() != View.NO_ID) {
            mBannerImageView.setVisibility(visibility);
        }
        // The labels are created together with the image, and the second row with the first, so
        // each pair is checked through one null test.
        if (mLeftImage != null) {
            mLeftImage.setVisibility(visibility);
            mLeftLable.setVisibility(visibility);
            mLeftSubLable.setVisibility(visibility);
        }
        if (mFirstRow != null) {
            mFirstRow.setVisibility(visibility);
            mSecondRow.setVisibility(visibility);
        }
    }

    /**
     * Does nothing for an unknown id or a blank slot, since only MenuItemViews from createRow are
     * stored.
     */
    public void showItemAnim(int viewId, boolean visible, int duration, String anim, Animator.AnimatorListener animatorListener) {
        View view = mMenuViewItems.get(viewId);
        if (view instanceof MenuItemView) {
            ((MenuItemView) view).updateAnim(visible, duration, anim, animatorListener);
        }
    }

    /**
     * Receives the id of whichever child view was tapped.
     */
    interface OnMenuClickListener {

        void onItemClicked(int id);

    }

}
