/*
 * Builds a rounded top-bar menu in code: a navigation-add button on the left, a thin divider in
 * the center and a close icon on the right. Taps on the two buttons are reported through
 * OnMenuClickListener: the add button passes the stored click action, and the close icon reports
 * both click and long click. Colors go through updateMenuView, which redraws the background, tints
 * both icons and remembers the tint. updateNaviStatus reapplies that tint after it swaps the
 * navigation icon, and changeMenuTextStyle picks one of two preset color pairs and applies it the
 * same way.
 */
package com.uc.miniprogram.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.util.ResUtils;

import org.json.JSONObject;

public class MiniProgramTopMenuView extends FrameLayout {
    /**
     * Every color string is parsed with Color.parseColor, so each must be a valid #RRGGBB or
     * #AARRGGBB value.
     */
    private static final String DEFAULT_MENU_VIEW_BACKGROUND_COLOR = "#99FFFFFF";
    private static final String DEFAULT_MENU_VIEW_ICON_TINT_COLOR = "#222222";
    private static final String BLACK_MENU_VIEW_BACKGROUND_COLOR = "#333333";
    private static final String BLACK_MENU_VIEW_ICON_TINT_COLOR = "#222222";
    private static final String WHITE_MENU_VIEW_BACKGROUND_COLOR = "#99FFFFFF";
    private static final String WHITE_MENU_VIEW_ICON_TINT_COLOR = "#FFFFFF";

    /**
     * Low-alpha stroke that is drawn only around the default translucent-white background.
     */
    private static final String WHITE_MENU_VIEW_STROKE_COLOR = "#0A000000";

    private OnMenuClickListener onMenuClickListener;
    /**
     * Last applied colors; updateNaviStatus reuses mIconTintColor to tint a newly set navigation
     * icon.
     */
    private String mBackgroundColor = DEFAULT_MENU_VIEW_BACKGROUND_COLOR;
    private String mIconTintColor = DEFAULT_MENU_VIEW_ICON_TINT_COLOR;
    private ImageView mCloseIcon;
    private MoreItemView mAddNaviItemView;
    private View mLineView;
    /**
     * Passed unchanged to onClickNavi when the add button is tapped.
     */
    private String mClickAction;

    static {
        ReportUtil.addClassCallTime(1027996408);
    }

    public MiniProgramTopMenuView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Lets this FrameLayout run its own draw pass, which a ViewGroup skips by default.
        setWillNotDraw(false);
        mAddNaviItemView = new MoreItemView(getContext());
        // An empty URL fails the network-URL test in setMoreIconBg, so the bundled add icon is
        // shown.
        mAddNaviItemView.setMoreIconBg("", R.drawable.icon_nav_add);
        mAddNaviItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClickNavi(mClickAction);
                }
            }
        });

        // Sizes and margins are converted from dp so the bar scales with screen density.
        int iconSize = ResUtils.dpToPxI(24);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lp.leftMargin = ResUtils.dpToPxI(3);
        addView(mAddNaviItemView, lp);

        mLineView = new View(getContext());
        mLineView.setBackgroundColor(Color.parseColor("#E4E4E4"));
        int lineWidth = ResUtils.dpToPxI(0.5f);
        int lineHeight = ResUtils.dpToPxI(14);
        FrameLayout.LayoutParams lineLp = new LayoutParams(lineWidth, lineHeight);
        lineLp.gravity = Gravity.CENTER;
        addView(mLineView, lineLp);

        mCloseIcon = new ImageView(getContext());
        mCloseIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_app_close));
        // The close icon starts with the default tint, the same value that updateMenuView later
        // replaces.
        mCloseIcon.setColorFilter(Color.parseColor(mIconTintColor));
        mCloseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onClickClose();
                }
            }
        });
        mCloseIcon.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onLongClickClose();
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        LayoutParams closeLp = new LayoutParams(iconSize, iconSize);
        closeLp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        closeLp.rightMargin = ResUtils.dpToPxI(6);
        addView(mCloseIcon, closeLp);

        // Starts with the translucent-white look, including its stroke.
        setBackgroundColorInner(WHITE_MENU_VIEW_STROKE_COLOR, WHITE_MENU_VIEW_BACKGROUND_COLOR);
    }

    /**
     * Builds a rounded drawable with a 1dp stroke and an 8dp corner radius. With no stroke color,
     * the stroke uses the fill color and so blends in; a null fill falls back to the default.
     */
    private void setBackgroundColorInner(String strokeColor, String backgroundColor) {
        if (backgroundColor == null) {
            backgroundColor = DEFAULT_MENU_VIEW_BACKGROUND_COLOR;
        }
        Drawable background = ResUtils.getGradientDrawable(Color.parseColor(strokeColor != null ? strokeColor : backgroundColor), ResUtils.dpToPxI(1),
                Color.parseColor(backgroundColor), ResUtils.dpToPxF(8));
        setBackground(background);
    }

    /**
     * Picks a preset pair: true gives a #333333 fill with white icons, and false gives the
     * translucent-white fill with #222222 icons.
     */
    public void changeMenuTextStyle(boolean isBlackText) {
        String bg = null;
        String tint = null;
        if (isBlackText) {
            bg = BLACK_MENU_VIEW_BACKGROUND_COLOR;
            tint = WHITE_MENU_VIEW_ICON_TINT_COLOR;
        } else {
            bg = WHITE_MENU_VIEW_BACKGROUND_COLOR;
            tint = BLACK_MENU_VIEW_ICON_TINT_COLOR;
        }

        updateMenuView(bg, tint);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * Null arguments fall back to the defaults, and a stroke is added only when the fill equals
     * the default translucent white. For example, updateMenuView("#333333", null) gives a
     * borderless dark fill with #222222 icons. Parse errors are swallowed, and the stored colors
     * are written after the background and the close tint. A bad tint therefore leaves the stored
     * colors unchanged while the background may already be updated.
     */
    public void updateMenuView(String backgroundColor, String iconTintColor) {
        String tempBackgroundColor = backgroundColor;
        if (tempBackgroundColor == null) {
            tempBackgroundColor = DEFAULT_MENU_VIEW_BACKGROUND_COLOR;
        }
        try {
            String tempIconTintColor = iconTintColor;
            if (tempIconTintColor == null) {
                tempIconTintColor = DEFAULT_MENU_VIEW_ICON_TINT_COLOR;
            }
            String strokeColor = null;
            if (DEFAULT_MENU_VIEW_BACKGROUND_COLOR.equals(tempBackgroundColor)) {
                strokeColor = WHITE_MENU_VIEW_STROKE_COLOR;
            }
            setBackgroundColorInner(strokeColor, tempBackgroundColor);

            if (mCloseIcon != null) {
                mCloseIcon.setColorFilter(Color.parseColor(tempIconTintColor));
            }
            mBackgroundColor = tempBackgroundColor;
            mIconTintColor = tempIconTintColor;

            if (mAddNaviItemView != null && mAddNaviItemView.mIconIv != null) {
                mAddNaviItemView.mIconIv.setColorFilter(Color.parseColor(tempIconTintColor));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新导航状态
     *
     * @param isNavi
     */
    public void updateNaviStatus(boolean isNavi) {
        // setMoreIconBg clears the color filter when it swaps the drawable, so the current tint is
        // applied again afterwards.
        mAddNaviItemView.setMoreIconBg("", isNavi ? R.drawable.icon_nav_added : R.drawable.icon_nav_add);
        if (mAddNaviItemView != null && mAddNaviItemView.mIconIv != null) {
            mAddNaviItemView.mIconIv.setColorFilter(Color.parseColor(mIconTintColor));
        }
    }

    /**
     * Icon holder with an 8dp red dot overlay that starts hidden.
     */
    class MoreItemView extends FrameLayout {

        private ImageView mIconIv;
        private View mRedDotView;

        static {
            ReportUtil.addClassCallTime(1870885880);
        }

        public MoreItemView(Context context) {
            super(context);

            mIconIv = new ImageView(getContext());
            mIconIv.setScaleType(ImageView.ScaleType.FIT_XY);
            int iconSize = ResUtils.dpToPxI(24);
            LayoutParams lp = new LayoutParams(iconSize, iconSize);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = ResUtils.dpToPxI(4);
            addView(mIconIv, lp);

            mRedDotView = new View(getContext());
            mRedDotView.setVisibility(View.GONE);
            mRedDotView.setBackgroundDrawable(ResUtils.getRoundRectShapeDrawable(180, Color.parseColor("#FF4545")));
            LayoutParams redLp = new LayoutParams(ResUtils.dpToPxI(8), ResUtils.dpToPxI(8));
            addView(mRedDotView, redLp);
        }

        /**
         * A network URL is handed to GameImageLoader; anything else, including an empty string,
         * shows the given resource with any tint removed.
         */
        public void setMoreIconBg(String iconBgUrl, int defaultDrawableRes) {
            if (URLUtil.isNetworkUrl(iconBgUrl)) {
                GameImageLoader.displayImage(iconBgUrl, mIconIv);
            } else {
                mIconIv.setColorFilter(null);
                mIconIv.setImageDrawable(getResources().getDrawable(defaultDrawableRes));
            }
        }

        public void updateRedDotVisibility(boolean showRed) {
            mRedDotView.setVisibility(showRed ? View.VISIBLE : View.GONE);
        }

        /**
         * Reuses the icon's existing layout params, which exist because the constructor has
         * already added the icon.
         */
        public void updateMoreIconLp(int width, int height) {
            LayoutParams lp = (LayoutParams) mIconIv.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mIconIv.setLayoutParams(lp);
        }
    }

    public void updateMoreItem(JSONObject miniProgramInfo) {

    }

    /**
     * Callback for the two buttons; onClickNavi receives the stored click action string.
     */
    public interface OnMenuClickListener {

        public void onClickNavi(String url);

        public void onClickClose();

        public void onLongClickClose();
    }
}
