/*
 * Builds and shows a popup list of action items. The add methods inflate one row per item, fill it
 * from its ActionItem, tag it with the tag prefix plus the action id and append it to mTrack,
 * while the process methods record the widest row in maxWidth. show then sizes mTrack from that
 * width, measures the root view and places the window next to the anchor using the horizontal
 * mode, onTop and the offsets. Plain rows route clicks through ActionItemClickListener and voice
 * rows through WaveItemClickListener, and both act after a 150 ms delay. setSelected, showPlay and
 * stopPlay find rows by tag, and the last two only act on rows that setSelected has marked as
 * selected.
 */
package com.aliyun.tongyi.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.utils.DensityUtils;

/**
 *    desc 动作条
 */
public class ActionViewImpl extends ActionViewBase {

    /**
     * Prefix of each row's tag, so action id 7 gives the prefix followed by 7;
     * updateActionBarItem, setSelected, showPlay and stopPlay find rows with findViewWithTag on
     * this tag. Header rows get no tag, so those lookups skip them, and with duplicate action ids
     * only the first matching row in the tree is found.
     */
    private static final String ACTIONBAR_ITEM_TAGPREX = "ActionBarItem#";

    /**
     * 浅色/深色风格
     */
    private int style = 0;
    /**
     * getItemLayout picks the dark row layout only for STYLE_DARK; any other value, including
     * STYLE_LIGHT, picks the light row layout.
     */
    public static final int STYLE_DARK = 0;
    public static final int STYLE_LIGHT = 1;


    /**
     * 左、中、右对齐
     */
    public static final int ONHORIZONTAL_LEFT = 0;
    public static final int ONHORIZONTAL_CENTER = 1;
    public static final int ONHORIZONTAL_RIGHT = 2;
    /**
     * Holds one of the ONHORIZONTAL_ values; for any other value show places the popup at x 0.
     */
    private int onHorizontal;

    /**
     * Holds the split flag of the latest addActionItem or addVoiceActionItem call, read right
     * afterwards by the process method to show or hide that row's split1 divider.
     */
    private boolean showSplit = true;
    /**
     * Pixel offsets added to the computed popup position in show; in centre mode mXOffset is not
     * applied.
     */
    private int mXOffset;
    private int mYOffset;
    /**
     * Widest measured row seen so far, -1 until a row is processed; show widens mTrack to this
     * plus 60 px unless the anchor is common_right_view.
     */
    private int maxWidth = -1;
    /**
     * -1 means no row background is set; otherwise each row processed afterwards gets this
     * resource on its actionTvLayout, so it must be set before the rows are added.
     */
    private int mActionItemBgResId = -1;
    /**
     * Row title size in sp; zero or a negative value keeps the size from the row layout, and like
     * the background it only affects rows added after it is set.
     */
    private float mItemTextSize = 14.0f;


    /**
     * Integer.MIN_VALUE marks both offsets as unset, which the six-argument constructor turns into
     * 0; the animation style defaults to 2.
     */
    public ActionViewImpl(Context context, boolean onTop, int onHorizontal) {
        this(context, onTop, onHorizontal,
                Integer.MIN_VALUE, Integer.MIN_VALUE,
                2);
    }

    public ActionViewImpl(Context context, boolean onTop, int onHorizontal, int animStyle) {
        this(context, onTop, onHorizontal,
                Integer.MIN_VALUE, Integer.MIN_VALUE,
                animStyle);
    }

    public ActionViewImpl(Context context, boolean onTop, int onHorizontal, int xOffset, int yOffset) {
        this(context, onTop, onHorizontal, xOffset, yOffset, 2);
    }

    public ActionViewImpl(Context context, boolean onTop, int onHorizontal, int xOffset, int yOffset, int animStyle) {
        // The container layout is always actionbar_light; the style field only changes which row
        // layout is inflated.
        super(context, R.layout.actionbar_light, onTop, false);

        setAnimStyle(animStyle);
        // Integer.MIN_VALUE is the unset marker for either offset and becomes 0, so an offset of
        // exactly Integer.MIN_VALUE cannot be requested.
        mXOffset = Integer.MIN_VALUE == xOffset ? 0 : xOffset;
        this.onHorizontal = onHorizontal;
        if (Integer.MIN_VALUE == yOffset) {
            mYOffset = 0;
        } else {
            mYOffset = yOffset;
        }
    }

    public ActionViewImpl(Context context, boolean onTop, int onHorizontal, int xOffset,
                          int yOffset, int animStyle, int style) {
        super(context, R.layout.actionbar_light, onTop, false);

        setAnimStyle(animStyle);
        // Unlike the six-argument constructor, xOffset is stored as given, with no check for the
        // Integer.MIN_VALUE marker.
        mXOffset = xOffset;
        this.onHorizontal = onHorizontal;
        if (Integer.MIN_VALUE == yOffset) {
            mYOffset = 0;
        } else {
            mYOffset = yOffset;
        }
        // Items are always light, whatever style is given: the menus sit on a light background.
        this.style = 1;
    }

    @Override
    public void addActionItem(ActionItem action) {
        // Plain items added this way always show their divider.
        addActionItem(action, true);
    }


    /**
     * 加载每一个item
     *
     * @param action
     * @param isShowSplit
     */
    public void addActionItem(ActionItem action, boolean isShowSplit) {
        // showSplit has to be set before processActionItem runs, because that method reads it to
        // decide this row's divider.
        showSplit = isShowSplit;
        // Each add method appends one entry to mActionItemList and advances mChildPos once, so the
        // two stay in step and a row's position is also its item's index in the list.
        mActionItemList.add(action);
        View child = inflater.inflate(getItemLayout(), null);
        // Rows are fixed at 140 x 42 dp whatever the title length; processActionItem still
        // measures the content at its natural size to update maxWidth.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dip2px(mContext, 140), DensityUtils.dip2px(mContext, 42));
        child.setLayoutParams(layoutParams);
        processActionItem(child, action, mChildPos);
        // Copied into a final local before mChildPos is incremented, so the listener keeps this
        // row's own index.
        final int position = mChildPos;
        final int actionId = action.getActionId();
        child.setOnClickListener(new ActionItemClickListener(this, position, actionId));
        // Consuming the long press means holding a row down does not also fire its delayed click.
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        child.setFocusable(true);
        child.setClickable(true);
        child.setTag(ACTIONBAR_ITEM_TAGPREX + action.getActionId());
        // Inserting at mChildPos keeps the rows in the order of the add calls.
        mTrack.addView(child, mChildPos);
        mChildPos++;
    }

    public void addActionItemWithSplit(int actionId, String title) {
        addActionItem(new ActionItem(actionId, title), true);
    }

    public void addActionItemWithoutSplit(int actionId, String title) {
        addActionItem(new ActionItem(actionId, title), false);
    }


    public void addHeaderView(ActionItem action) {
        // Header rows get no click listener, split flag or tag, but they still count toward
        // mChildPos and maxWidth.
        View child = inflater.inflate(R.layout.actionbar_light_header, null);
        mActionItemList.add(action);
        processHeaderItem(child, action, mChildPos);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(layoutParams);
        mTrack.addView(child, mChildPos);
        mChildPos++;
    }

    public void addVoiceActionItem(ActionItem action, boolean isShowSplit) {
        showSplit = isShowSplit;
        mActionItemList.add(action);
        // Voice rows keep wrap-content size, and their click listener is attached inside
        // processVoiceActionItem rather than here.
        View child = inflater.inflate(R.layout.item_tts_voice, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(layoutParams);
        processVoiceActionItem(child, action, mChildPos);

        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        child.setFocusable(true);
        child.setClickable(true);
        child.setTag(ACTIONBAR_ITEM_TAGPREX + action.getActionId());
        mTrack.addView(child, mChildPos);
        mChildPos++;
    }


    @Override
    public void show(View anchor) {
        preShow();
        int xPos;
        int yPos;
        int[] location = new int[2];
        // Cleared on every show; the delayed click runnables set it to true when a non-sticky item
        // dismisses the popup.
        mDidAction = false;
        anchor.getLocationOnScreen(location);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTrack.getLayoutParams();
        // Next to common_right_view the track wraps its content; for any other anchor it gets 10/8
        // px padding and a width of maxWidth + 60, so a widest row of 360 px gives 420 px.
        if (anchor.getId() == R.id.common_right_view) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mTrack.setPadding(10, 8, 10, 8);
            //重新设计本身宽度
            layoutParams.width = (maxWidth + 20 * 3);
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mTrack.setLayoutParams(layoutParams);

        // Anchor bounds in screen coordinates, taken from getLocationOnScreen plus the anchor's
        // size.
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        // The root is measured after the track's width change, so rootWidth and rootHeight include
        // it; both feed the position maths below.
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootWidth = mRootView.getMeasuredWidth();
        int rootHeight = mRootView.getMeasuredHeight();
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

        // automatically get X coord of popup (top left)
        switch (onHorizontal) {
            case ONHORIZONTAL_LEFT:
                xPos = anchorRect.left + mXOffset;
                break;
            case ONHORIZONTAL_RIGHT:
                // Right mode aligns the popup to the right edge of the screen, not to the anchor:
                // a 1080 px screen, a 300 px root and an offset of -20 give x 760.
                xPos = (screenWidth - rootWidth) + mXOffset;
                break;
            case ONHORIZONTAL_CENTER:
                // Centre mode centres the popup on the anchor and leaves out mXOffset: left 100,
                // width 200 and root 300 give x 50.
                xPos = anchorRect.left + (anchor.getWidth() - rootWidth) / 2;
                break;
            default:
                xPos = 0;
        }
        // Above the anchor, the popup's bottom meets the anchor's top (top 500, height 400, offset
        // 0 give y 100); below it, the popup starts at the anchor's bottom.
        if (onTop) {
            yPos = anchorRect.top - rootHeight + mYOffset;
        } else {
            yPos = anchorRect.bottom + mYOffset;
        }
        // The animation style is chosen from the screen width, the anchor's centre x and onTop
        // before the window is shown.
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

        if (mAnimateTrack) {
            mTrack.startAnimation(mTrackAnim);
        }
    }

    public void updateActionBarItem(int actionItemId, Drawable iconDrable, String text) {
        // Unknown ids and header rows give null, and the call then does nothing.
        View convertView = mTrack.findViewWithTag(ACTIONBAR_ITEM_TAGPREX + actionItemId);
        if (null == convertView) {
            return;
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.actionTv);
        titleTv.setText(text);
        // A null icon leaves the current image and its visibility as they were, while the text is
        // always replaced.
        if (iconDrable != null) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.actionImage);
            imageView.setImageDrawable(iconDrable);
            imageView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemLayout() {
        // This is read at each add call, so setStyle only changes rows added after it.
        return style == STYLE_DARK ? R.layout.actionbar_item : R.layout.actionbar_light_item;
    }


    @Override
    protected void processActionItem(View anchor, ActionItem action, int position) {
        LinearLayout actionTvLayout = (LinearLayout) anchor.findViewById(R.id.actionTvLayout);
        if (mActionItemBgResId != -1) {
            actionTvLayout.setBackgroundResource(mActionItemBgResId);
        }
        // A gravity of 0 or below means unset, and then the row layout falls back to LEFT and the
        // title to CENTER.
        if (action.getGravity() > 0) {
            actionTvLayout.setGravity(action.getGravity());
        } else {
            actionTvLayout.setGravity(Gravity.LEFT);
        }
        TextView titleTv = (TextView) anchor.findViewById(R.id.actionTv);
        if (action.getGravity() > 0) {
            titleTv.setGravity(action.getGravity());
        } else {
            titleTv.setGravity(Gravity.CENTER);
        }
        titleTv.setText(action.getTitle());
        if (mItemTextSize > 0) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
        }
        ImageView imageView = (ImageView) anchor.findViewById(R.id.actionImage);
        if (action.getIcon() != null) {
            imageView.setImageDrawable(action.getIcon());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural content width,
        // which raises maxWidth when it is wider.
        anchor.measure(0, 0);
        int measuredWidth = anchor.getMeasuredWidth();
        if (measuredWidth > maxWidth) {
            maxWidth = measuredWidth;
        }

        View split = anchor.findViewById(R.id.split1);
        if (showSplit) {
            split.setVisibility(View.VISIBLE);
        } else {
            split.setVisibility(View.GONE);
        }
    }

    /**
     * Fills and measures the row the same way as processActionItem, but never touches a split1
     * divider.
     */
    protected void processHeaderItem(View anchor, ActionItem action, int position) {
        LinearLayout actionTvLayout = (LinearLayout) anchor.findViewById(R.id.actionTvLayout);
        if (mActionItemBgResId != -1) {
            actionTvLayout.setBackgroundResource(mActionItemBgResId);
        }
        if (action.getGravity() > 0) {
            actionTvLayout.setGravity(action.getGravity());
        } else {
            actionTvLayout.setGravity(Gravity.LEFT);
        }
        TextView titleTv = (TextView) anchor.findViewById(R.id.actionTv);
        if (action.getGravity() > 0) {
            titleTv.setGravity(action.getGravity());
        } else {
            titleTv.setGravity(Gravity.CENTER);
        }
        titleTv.setText(action.getTitle());
        if (mItemTextSize > 0) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
        }
        ImageView imageView = (ImageView) anchor.findViewById(R.id.actionImage);
        if (action.getIcon() != null) {
            imageView.setImageDrawable(action.getIcon());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        anchor.measure(0, 0);
        int measuredWidth = anchor.getMeasuredWidth();
        if (measuredWidth > maxWidth) {
            maxWidth = measuredWidth;
        }
    }

    protected void processVoiceActionItem(View anchor, ActionItem action, int position) {
        LinearLayout actionTvLayout = (LinearLayout) anchor.findViewById(R.id.actionTvLayout);
        if (mActionItemBgResId != -1) {
            actionTvLayout.setBackgroundResource(mActionItemBgResId);
        }
        if (action.getGravity() > 0) {
            actionTvLayout.setGravity(action.getGravity());
        } else {
            actionTvLayout.setGravity(Gravity.LEFT);
        }
        TextView titleTv = (TextView) anchor.findViewById(R.id.actionTv);
        if (action.getGravity() > 0) {
            titleTv.setGravity(action.getGravity());
        } else {
            titleTv.setGravity(Gravity.CENTER);
        }
        titleTv.setText(action.getTitle());
        if (mItemTextSize > 0) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
        }
        ImageView imageView = (ImageView) anchor.findViewById(R.id.actionImage);
        // The item's colour resource drives both this icon background and the content text colour,
        // and the icon is clipped to a circle by CircleOutlineProvider.
        imageView.setBackground(AppCompatResources.getDrawable(mContext, action.getColorResId()));
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new CircleOutlineProvider());

        ImageView waveImage = (ImageView) anchor.findViewById(R.id.item_wave);
        // DelayedWaveClickRunnable starts the drawable that the item's getIcon returns, and
        // stopPlay stops whatever drawable this image holds.
        waveImage.setImageDrawable(action.getIcon());
        TextView tvContent = (TextView) anchor.findViewById(R.id.actionContent);
        tvContent.setTextColor(ContextCompat.getColor(mContext, action.getColorResId()));
        tvContent.setText(action.getContent());
        anchor.measure(0, 0);
        int measuredWidth = anchor.getMeasuredWidth();
        if (measuredWidth > maxWidth) {
            maxWidth = measuredWidth;
        }

        // mChildPos has not been incremented yet at this point, so it equals the position argument
        // and the item's index in mActionItemList.
        final int position1 = mChildPos;
        final int actionId1 = action.getActionId();
        anchor.setOnClickListener(new WaveItemClickListener(this, position1, waveImage, tvContent, action, actionId1));

        View split = anchor.findViewById(R.id.split1);
        if (showSplit) {
            split.setVisibility(View.VISIBLE);
        } else {
            split.setVisibility(View.GONE);
        }
    }

    /**
     * 圆形ViewOutlineProvider
     */
    private static class CircleOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            // Fits the largest centred circle: a 100 x 60 view gives a diameter of 60 and the oval
            // (20, 0, 80, 60).
            int diameter = Math.min(view.getWidth(), view.getHeight());
            int x = (view.getWidth() - diameter) / 2;
            int y = (view.getHeight() - diameter) / 2;

            outline.setOval(x, y, x + diameter, y + diameter);
        }
    }


    public void setActionBarContainerBackground(int resId) {
        View vgTracks = mRootView.findViewById(R.id.tracksContainer);
        // When the layout has no tracksContainer, the background goes on the root view instead.
        if (vgTracks != null) {
            vgTracks.setBackgroundResource(resId);
        } else {
            mRootView.setBackgroundResource(resId);
        }
    }

    public void setActionItemBackgroundResource(int resId) {
        mActionItemBgResId = resId;
    }

    public void setActionItemTextSize(float textSize) {
        mItemTextSize = textSize;
    }

    public void setRootViewBackground(Drawable drawable) {
        // A null drawable is ignored; otherwise the padding becomes 8 dp at the top and bottom and
        // 0 at the sides, replacing any earlier padding.
        if (drawable == null) {
            return;
        }
        mRootView.setBackground(drawable);
        mRootView.setPadding(0, DensityUtils.dip2px(mContext, 8), 0, DensityUtils.dip2px(mContext, 8));
    }


    public void setRootViewBackgroundWithPadding(Drawable drawable, int left, int top, int right, int bottom) {
        mRootView.setBackground(drawable);
        // These padding values are in pixels, not dp.
        mRootView.setPadding(left, top, right, bottom);
    }

    public void setStyle(int style) {
        this.style = style;
    }


    /**
     * Restyles every tagged row. The row whose action id equals ssid gets its own colour at alpha
     * 15 of 255 as the fill and at 102 of 255 as a 1 dp stroke, and every other row gets a white
     * fill and a fixed grey stroke, all with 12 dp corners. The selected state set here is what
     * showPlay and stopPlay test.
     */
    public void setSelected(int ssid) {
        for (ActionItem actionItem : mActionItemList) {
            View actionItemView = mTrack.findViewWithTag(ACTIONBAR_ITEM_TAGPREX + actionItem.getActionId());
            if (actionItemView != null) {
                LinearLayout layout = (LinearLayout) actionItemView.findViewById(R.id.actionTvLayout);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dip2px(mContext, 12));

                if (ssid == actionItem.getActionId()) {
                    int colorCode = ContextCompat.getColor(mContext, actionItem.getColorResId());
                    gradientDrawable.setColor(ColorUtils.setAlphaComponent(colorCode, 15));

                    int strokeColor = ColorUtils.setAlphaComponent(colorCode, 102);
                    gradientDrawable.setStroke(DensityUtils.dip2px(mContext, 1), strokeColor);
                    layout.setSelected(true);
                } else {
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.white));
                    gradientDrawable.setStroke(DensityUtils.dip2px(mContext, 1), Color.parseColor("#DCDCDC"));
                    layout.setSelected(false);
                }
                layout.setBackground(gradientDrawable);
            }
        }
    }

    public void showPlay() {

        // Hides the wave image and content text on every tagged row, then shows them again only on
        // rows marked selected, so afterwards only the selected rows display them.
        for (ActionItem actionItem : mActionItemList) {
            View actionItemView = mTrack.findViewWithTag(ACTIONBAR_ITEM_TAGPREX + actionItem.getActionId());
            if (actionItemView != null) {
                LinearLayout layout = (LinearLayout) actionItemView.findViewById(R.id.actionTvLayout);

                ImageView imageView = (ImageView) actionItemView.findViewById(R.id.item_wave);
                TextView actionContent = (TextView) actionItemView.findViewById(R.id.actionContent);
                imageView.setVisibility(View.GONE);
                actionContent.setVisibility(View.GONE);

                if (layout.isSelected()) {
                    ImageView waveImage = (ImageView) actionItemView.findViewById(R.id.item_wave);
                    TextView tvContent = (TextView) actionItemView.findViewById(R.id.actionContent);
                    waveImage.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void stopPlay() {
        // Only selected rows are touched, and only on API 28 and up, where AnimatedImageDrawable
        // exists; a wave image holding any other drawable type is left running as it is.
        for (ActionItem actionItem : mActionItemList) {
            View actionItemView = mTrack.findViewWithTag(ACTIONBAR_ITEM_TAGPREX + actionItem.getActionId());
            if (actionItemView != null) {
                LinearLayout layout = (LinearLayout) actionItemView.findViewById(R.id.actionTvLayout);

                if (!layout.isSelected()) {
                    continue;
                }
                ImageView imageView = (ImageView) actionItemView.findViewById(R.id.item_wave);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (imageView.getDrawable() instanceof AnimatedImageDrawable) {
                        AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) imageView.getDrawable();
                        animatedDrawable.stop();
                    }
                }
            }
        }
    }

}
