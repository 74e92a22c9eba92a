/*
 * Draws a folder thumbnail: a round themed background with up to three small icons, all centred
 * and then spread sideways by horizontal translation. The constructor computes shared pixel sizes,
 * adds three IconView children and applies theme colours. Later, setIcons fills the first children
 * with drawables and calls adapteLayout to set visibility and offsets. The background radius needs
 * the measured width, which is still zero during construction, so onThemeChanged runs again on the
 * first layout. Each method first offers the call to the ISurgeon hook under its own key and skips
 * its body when InstrumentAPI reports support.
 */
package com.alrivik.feature.navigation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.greymode.QuarkGreyMode;
import com.alrivik.feature.navigation.view.state.BaseFolderContentView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.Should;

public class FolderIconView extends BaseFolderContentView {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays true until the first onLayout, which uses it to rebuild the background once the width
     * is known.
     */
    private boolean mFirstLayout = true;
    /**
     * Caps how many drawables are shown; it matches the three children built in initViews.
     */
    private static final int ICON_COUNT = 3;
    /**
     * Side length in pixels of every icon child (18dp), also used as the diameter of the optional
     * per-icon background. These static sizes are shared by all instances and rewritten on each
     * construction.
     */
    private static int sIconWidth;
    private static int sTranXIconMoreThanTwo;
    private static int sTranXIconTwo;
    private ImageView[] mImageViews;
    private Drawable[] mIcons;
    /**
     * Kept so onThemeChanged can rebuild the per-icon backgrounds with fresh colours.
     */
    private boolean mNeedShowBg = false;

    static {
        ReportUtil.addClassCallTime(931578411);
    }

    public FolderIconView(@NonNull Context context) {
        this(context, null);
    }

    public FolderIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimens();
        // initViews must follow initDimens because createIcon sizes its children from sIconWidth,
        // and onThemeChanged needs mImageViews to be non-null.
        initViews();
        onThemeChanged();
    }

    private void initDimens() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        sIconWidth = ResHelper.dpToPxInt(18);
        sTranXIconTwo = ResHelper.dpToPxInt(5);
        sTranXIconMoreThanTwo = ResHelper.dpToPxInt(7);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mImageViews = new ImageView[]{createIcon(), createIcon(), createIcon()};
    }

    private ImageView createIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ImageView) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        ImageView icon = new IconView(getContext());
        // Square and centred, so the translation in adapteLayout alone decides where each icon
        // sits.
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(sIconWidth, sIconWidth);
        iconLayoutParams.gravity = Gravity.CENTER;
        addView(icon, iconLayoutParams);
        return icon;
    }

    public void setIcons(Drawable[] icons) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, icons});
            return;
        }
        // The one-argument form never shows per-icon backgrounds.
        setIcons(icons, false);
    }

    public void setIcons(Drawable[] icons,boolean needShowBg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, icons, needShowBg});
            return;
        }
        // Stored before the null check; a null or empty array skips the loop and, through
        // adapteLayout(0), hides every child.
        this.mIcons = icons;
        this.mNeedShowBg = needShowBg;
        Should.checkNotNull(icons);
        if (icons != null && icons.length > 0) {
            // Drawables past the third are ignored; five icons fill only the three views.
            for (int i = 0; i < icons.length && i < ICON_COUNT; i++) {
                mImageViews[i].setImageDrawable(icons[i]);
                if(needShowBg){
                    // A radius of half the icon width turns the round rect into a circle behind
                    // the icon.
                    mImageViews[i].setBackground(ResHelper.createRoundRectDrawable((int) (sIconWidth / 2f), ResHelper.getColor("default_frame_gray")));
                } else {
                    mImageViews[i].setBackground(null);
                }
                if (QuarkGreyMode.getInstance().isGreyModeEnabled()) {
                    QuarkGreyMode.applyGreyFilter(mImageViews[i]);
                }
            }
        }
        // Clamps the visible count: null gives 0, five drawables give 3.
        adapteLayout(icons == null ? 0 : Math.min(icons.length, ICON_COUNT));
    }

    private void adapteLayout(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, size});
            return;
        }
        for (int i = 0; i < mImageViews.length; i++) {
            if (i < size) {
                mImageViews[i].setVisibility(VISIBLE);
            } else {
                mImageViews[i].setVisibility(GONE);
            }
        }

        // One icon stays centred; its stroke is turned off in dark mode.
        if (size == 1) {
            mImageViews[0].setTranslationX(0);
            ((IconView) mImageViews[0]).setDisableStroke(ResHelper.isDarkMode());
        } else if (size == 2) {
            // Two icons sit 5dp left and right of the centre.
            mImageViews[0].setTranslationX(-sTranXIconTwo);
            mImageViews[1].setTranslationX(sTranXIconTwo);
        } else {
            // Reached for three icons and also for zero; with zero all children are GONE, so these
            // offsets have no visible effect.
            mImageViews[0].setTranslationX(-sTranXIconMoreThanTwo);
            mImageViews[1].setTranslationX(0);
            mImageViews[2].setTranslationX(sTranXIconMoreThanTwo);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFirstLayout) {
            mFirstLayout = false;
            // The width is measured by now, so the background radius is correct. Before this,
            // getMeasuredWidth() returned 0.
            onThemeChanged();
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Dark mode uses a fixed colour literal; light mode uses the default_frame_gray resource.
        int bgcolor = ResHelper.isDarkMode() ? Color.parseColor("#4DFFFFFF") : ResHelper.getColor("default_frame_gray");
        setBackground(new RoundRectDrawable(getMeasuredWidth() / 2, bgcolor));
        for (View imageView : mImageViews) {
            // IconView reads its stroke colour on every onDraw, so invalidating is enough to pick
            // up the new theme.
            imageView.invalidate();
            // When the flag is false, the existing child background is left as it is.
            if(mNeedShowBg){
                imageView.setBackground(ResHelper.createRoundRectDrawable((int) (sIconWidth / 2f), ResHelper.getColor("default_frame_gray")));
            }
        }
    }

    @SuppressLint("AppCompatCustomView")
    public static class IconView extends ImageView {
        private static transient ISurgeon $surgeonFlag;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mAlpha = 255;

        static {
            ReportUtil.addClassCallTime(2004765648);
        }

        public IconView(Context context) {
            super(context);
        }
        /**
         * When true, onDraw draws only the image, with no circular stroke.
         */
        private boolean mDisableStroke = false;
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mDisableStroke) {
                return;
            }
            // inner stroke
            mPaint.setColor(ResHelper.getColor("default_frame_gray"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ResHelper.dpToPx(1.1f));
            mPaint.setAlpha(mAlpha);
            // The circle is centred and its radius is inset by 0.4dp. For an 18dp view the radius
            // is 9dp minus 0.4dp, which is 8.6dp.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - ResHelper.dpToPx(0.4f), mPaint);
        }

        public void setDisableStroke(boolean disableStroke) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, disableStroke});
                return;
            }
            mDisableStroke = disableStroke;
        }

        public void setPaintAlpha(int alpha) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, alpha});
                return;
            }
            this.mAlpha = alpha;
            // Clamped to the paint alpha range: 300 becomes 255 and -5 becomes 0. The view then
            // redraws with the new value.
            mAlpha = Math.min(alpha, 255);
            mAlpha = Math.max(mAlpha, 0);
            invalidate();
        }
    }

    @Override
    public ImageView[] getImageViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (ImageView[]) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Returns the internal array itself, so callers can change the children directly.
        return mImageViews;
    }
}
