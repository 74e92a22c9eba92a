/*
 * Builds a top bar with a "more" button on the left, a thin centred divider and a close button on
 * the right, and forwards taps to an OnMenuClickListener. The more button is an inner MoreItemView
 * made of an icon and an optional red dot. updateMoreItem reconfigures its icon, size, margin, red
 * dot and the action string later passed to onClickMore, and widens its touch area when the icon
 * is narrower than 24dp.
 */
package com.uc.minigame.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririlin.browser.R;
import com.uc.minigame.util.DisplayUtil;
import com.uc.minigame.util.ResUtils;

import org.json.JSONObject;

/**
 * 小游戏 顶栏区域，包含more按钮和关闭按钮
 */
public class MiniGameTopMenuView extends FrameLayout {
    private MoreItemView mMoreItemView;
    private View mLineView;
    private View mCloseIcon;
    private OnMenuClickListener onMenuClickListener;
    /**
     * Action string from the last updateMoreItem, handed to onClickMore; null before the first
     * update, and an empty string if the data had no clickAction.
     */
    private String mClickAction;

    /**
     * Icon with a small red dot laid over its top-left corner; the icon is 24dp square with a 4dp
     * left inset until updateMoreIconLp resizes it.
     */
    class MoreItemView extends FrameLayout {
        private ImageView mIconIv;
        private View mRedDotView;

        public MoreItemView(Context context) {
            super(context);
            mIconIv = new ImageView(getContext());
            mIconIv.setScaleType(ImageView.ScaleType.FIT_XY);
            int dimen24 = ResUtils.dpToPxI(24f);
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(dimen24, dimen24);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = ResUtils.dpToPxI(4f);
            addView(mIconIv, lp);

            mRedDotView = new View(getContext());
            mRedDotView.setVisibility(GONE);
            mRedDotView.setBackgroundDrawable(ResUtils.getRoundRectShapeDrawable(180, Color.parseColor("#FF4545")));
            LayoutParams lp2 = new LayoutParams(ResUtils.dpToPxI(8f),
                    ResUtils.dpToPxI(8f));
            addView(mRedDotView, lp2);
        }

        /**
         * Network URLs are loaded into the icon by GameImageLoader; any other value shows the
         * given bundled drawable, with any color filter cleared.
         */
        public void setMoreIconBg(String iconRes, int defaultDrawableRes) {
            if (URLUtil.isNetworkUrl(iconRes)) {
                GameImageLoader.displayImage(iconRes, mIconIv);
            } else {
                mIconIv.setColorFilter(null);
                mIconIv.setImageDrawable(getResources().getDrawable(defaultDrawableRes));
            }
        }

        public void updateMoreIconLp(int width, int height) {
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) mIconIv.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mIconIv.setLayoutParams(lp);
        }

        public void updateRedDotVisibility(boolean isVisible) {
            mRedDotView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public MiniGameTopMenuView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Clears the will-not-draw flag so that the view's own drawing pass runs.
        setWillNotDraw(false);

        mMoreItemView = new MoreItemView(getContext());
        // Starts with the bundled game_more icon; once updateMoreItem runs, the fallback becomes
        // the coupon drawable.
        mMoreItemView.setMoreIconBg("", R.drawable.game_more);
        mMoreItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClickMore(mClickAction);
                }
            }
        });
        // Size of the square close button.
        int dimen = ResUtils.dpToPxI(24f);
        { //更多
            LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            lp.leftMargin = ResUtils.dpToPxI(11f);
            addView(mMoreItemView, lp);
        }

        mLineView = new View(getContext());
        mLineView.setBackgroundColor(Color.parseColor("#40FFFFFF"));
        { //分割线
            // A 0.5dp by 14dp divider centred between the two buttons.
            LayoutParams lp = new FrameLayout.LayoutParams(ResUtils.dpToPxI(0.5f), ResUtils.dpToPxI(14f));
            lp.gravity = Gravity.CENTER;
            addView(mLineView, lp);
        }

        { //关闭按钮
            mCloseIcon = new View(getContext());
            mCloseIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_close));
            mCloseIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onClickClose();
                    }
                }
            });
            mCloseIcon.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onLongClickClose();
                    }
                    // Returning true consumes the long press, so releasing it does not also
                    // deliver the normal click to onClickClose.
                    return true;
                }
            });
            LayoutParams lp = new FrameLayout.LayoutParams(dimen, dimen);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lp.rightMargin = ResUtils.dpToPxI(11f);
            addView(mCloseIcon, lp);
        }
        Drawable gd = ResUtils.getGradientDrawable(Color.parseColor("#40FFFFFF"), ResUtils.dpToPxI(0.5f),
                Color.parseColor("#66000000"), ResUtils.dpToPxF(16f)
        );
        setBackgroundDrawable(gd);

    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public interface OnMenuClickListener {

        void onClickMore(String clickAction);

        void onClickClose();

        void onLongClickClose();

    }

    /**
     * Each field has a default: iconWidth 18, iconHeight 14 and iconLeftMargin 11, all in dp, with
     * the red dot off. A null object changes nothing.
     */
    public void updateMoreItem(JSONObject data) {
        if (data == null) {
            return;
        }
        String iconRes = data.optString("iconRes", "");
        int width = ResUtils.dpToPxI(data.optInt("iconWidth", 18));
        int height = ResUtils.dpToPxI(data.optInt("iconHeight", 14));
        int leftMargin = ResUtils.dpToPxI(data.optInt("iconLeftMargin", 11));
        boolean showRedDot = data.optBoolean("showRedDot");
        mClickAction = data.optString("clickAction");
        FrameLayout.LayoutParams lp = (LayoutParams) mMoreItemView.getLayoutParams();
        lp.leftMargin = leftMargin;
        mMoreItemView.setLayoutParams(lp);
        mMoreItemView.updateRedDotVisibility(showRedDot);
        mMoreItemView.updateMoreIconLp(width, height);
        mMoreItemView.setMoreIconBg(iconRes, R.drawable.game_discount_coupon_icon);


        // Expands the touch area of the icon out to 24dp. At 3x density, the default 18x14dp icon
        // is 54x42px, giving (72-54)/2 = 9px on each side and (72-42)/2 = 15px above and below.
        // Icons 24dp or wider get no expansion, since only the horizontal gap is checked.
        int minHorzPadding = (ResUtils.dpToPxI(24f) - width) / 2;
        int minVertPadding = (ResUtils.dpToPxI(24f) - height) / 2;
        if (minHorzPadding > 0) {
            //扩大按钮触摸区域
            DisplayUtil.expandViewTouchDelegate(mMoreItemView, minHorzPadding, minVertPadding,
                    minHorzPadding, minVertPadding);
        }
    }

}
