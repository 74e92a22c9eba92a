/*
 * Shows up to four icons packed into one round background: one large centred icon, two medium
 * icons side by side, or three or four small icons in a 2x2 grid. Four centred ImageViews are
 * created once. setIconDrawables fills the first ones, applying a grey filter when grey mode is
 * on, and then adapteLayout shows only the used views and sizes and offsets them by translation.
 * Sizes and offsets live in static fields that initDimens writes on each construction. The
 * background is rebuilt with a radius taken from the measured width, so onLayout repeats that step
 * once after the first layout.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class RecentIconView extends BaseFolderContentView {

    static {
        ReportUtil.addClassCallTime(782586794);
    }

    /**
     * Matches the number of ImageViews built in initViews; drawables past this count are ignored.
     */
    private static final int ICON_MAX_COUNT = 4;
    /**
     * These initial values are replaced in initDimens on each construction, so the medium icon
     * ends up 14dp, not 12dp.
     */
    private static int ICON_SIZE_BIG = ResHelper.convertDipToPixels(24f);
    private static int ICON_SIZE_MEDIUM = ResHelper.convertDipToPixels(12f);
    private static int ICON_SIZE_SMALL = ResHelper.convertDipToPixels(10f);
    /**
     * Pixel offsets written by initDimens. As statics they are shared by every instance.
     */
    private static int sTranXIconTwo;
    private static int sTranXIconMoreThanTwo;

    private boolean mFirstLayout = true;

    public RecentIconView(@NonNull Context context) {
        this(context, null);
    }

    public RecentIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Dimensions and the four image views are set up before the first theme pass;
        // setIconDrawables and adapteLayout index into mImageViews and need it filled.
        initDimens();
        initViews();
        // Runs while the measured width is still 0, so this first background has a zero radius
        // until onLayout rebuilds it.
        onThemeChanged();
    }

    private ImageView createIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ImageView) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        ImageView img = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Every icon starts at the centre, and adapteLayout's translations then offset it relative
        // to that point.
        lp.gravity = Gravity.CENTER;
        addView(img, lp);
        return img;
    }

    private void initDimens() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        ICON_SIZE_BIG = ResHelper.convertDipToPixels(24f);
        ICON_SIZE_MEDIUM = ResHelper.convertDipToPixels(14f);
        ICON_SIZE_SMALL = ResHelper.convertDipToPixels(11f);

        sTranXIconTwo = ResHelper.convertDipToPixels(7f);
        sTranXIconMoreThanTwo = ResHelper.convertDipToPixels(6f);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mImageViews = new ImageView[ICON_MAX_COUNT];
        mImageViews[0] = createIcon();
        mImageViews[1] = createIcon();
        mImageViews[2] = createIcon();
        mImageViews[3] = createIcon();
    }

    private void setIconSize(View view, int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, view, size});
            return;
        }
        // A null view or negative size is ignored. Views from createIcon always have layout
        // params, since they were added with one.
        if ((null == view) || (size < 0)) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    private void adapteLayout(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, size});
            return;
        }
        // Visibility is set for all four views first, so unused ones are hidden whatever branch
        // follows; with size 0 no branch matches and everything stays hidden.
        for (int i = 0; i < mImageViews.length; i++) {
            if (i < size) {
                mImageViews[i].setVisibility(VISIBLE);
            } else {
                mImageViews[i].setVisibility(GONE);
            }
        }
        ImageView imgView;
        if (size == 1) {
            imgView = mImageViews[0];
            setIconSize(imgView, ICON_SIZE_BIG);
            imgView.setTranslationX(0);
            imgView.setTranslationY(0);
        } else if (size == 2) {
            setIconSize(mImageViews[0], ICON_SIZE_MEDIUM);
            setIconSize(mImageViews[1], ICON_SIZE_MEDIUM);

            // With the 7dp offset the two centres sit 14dp apart, and with 14dp-wide icons the two
            // edges just meet at the middle.
            int tranXLeft = -sTranXIconTwo;
            mImageViews[0].setTranslationX(tranXLeft);
            mImageViews[0].setTranslationY(0);
            int tranXRight = sTranXIconTwo;
            mImageViews[1].setTranslationX(tranXRight);
            mImageViews[1].setTranslationY(0);
        } else if (size >= 3) {
            for (int i = 0; i < mImageViews.length; i++) {
                if (i < size) {
                    setIconSize(mImageViews[i], ICON_SIZE_SMALL);
                }
            }
            // Negative Y moves up, so index 0 is top-left, 1 top-right, 2 bottom-left and 3
            // bottom-right. A 6dp offset puts centres 12dp apart, leaving a 1dp gap between 11dp
            // icons.
            int tranXLeft = -sTranXIconMoreThanTwo;
            int tranXRight = sTranXIconMoreThanTwo;
            mImageViews[0].setTranslationX(tranXLeft);
            mImageViews[0].setTranslationY(tranXLeft);
            mImageViews[1].setTranslationX(tranXRight);
            mImageViews[1].setTranslationY(tranXLeft);
            mImageViews[2].setTranslationX(tranXLeft);
            mImageViews[2].setTranslationY(tranXRight);
            // With three icons the fourth view is GONE, so its translation is left as before.
            if (size == ICON_MAX_COUNT) {
                mImageViews[3].setTranslationX(tranXRight);
                mImageViews[3].setTranslationY(tranXRight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once after the first layout, when getMeasuredWidth is known, to replace the
        // zero-radius background made in the constructor.
        if (mFirstLayout) {
            mFirstLayout = false;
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
        // Night mode uses a fixed translucent white; otherwise the theme's frame color is used.
        int color = ResHelper.isNightMode()
                ? Color.parseColor("#4DFFFFFF")
                : ResHelper.getColor("default_frame_gray");
        // Half the measured width as radius makes a square view fully round.
        RoundRectDrawable bg = new RoundRectDrawable(getMeasuredWidth() / 2, color);
        setBackgroundDrawable(bg);
    }

    public void setIconDrawables(List<Drawable> drawables) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, drawables});
            return;
        }
        // Flags a null list through Should. Execution then continues: null or empty input reaches
        // adapteLayout(0) and hides every icon.
        Should.notNull(drawables);
        if (drawables != null && drawables.size() > 0) {
            for (int i = 0; i < drawables.size(); i++) {
                // Stops at four, so for a list of six only the first four are shown.
                if (i >= ICON_MAX_COUNT) {
                    break;
                }
                mImageViews[i].setImageDrawable(drawables.get(i));
                if (QuarkGreyMode.getInstance().isGreyModeEnabled()) {
                    QuarkGreyMode.applyGreyFilter(mImageViews[i]);
                }
            }
        }
        // The count is capped the same way, so six drawables lay out as the four-icon grid.
        adapteLayout(drawables == null ? 0 : Math.min(drawables.size(), ICON_MAX_COUNT));
    }

    /**
     * Same hook as in the other classes; each method dispatches through it under its own id.
     */
    private static transient ISurgeon $surgeonFlag;
}
