/*
 * Full-screen overlay that shows the entries as a rounded card above a FolderBgView background,
 * acting as the view side of the contract. Construction sizes both children from the entry count,
 * builds an IntelligenceContentView and wires item taps to the presenter, so setPresenter must run
 * before any tap or back key. The presenter positions the overlay through updateLayout, which sets
 * the top margin, and offsetContentY, which sets translation and keeps the background 10dp above
 * the card. Touches are swallowed while a navigation animation runs. Touches outside the
 * background band, and back-key releases, are reported to the presenter.
 */
package com.alrivik.feature.navigation.intelligence;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.feature.navigation.folder.FolderBgView;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class IntelligenceLayer extends FrameLayout implements
        IntelligenceContract.View,
        IThemeChangeable,
        View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 图标行高
     */
    private static final int ROW_HEIGHT = 74;

    /**
     * 每个图标间的间距
     */
    private static final int VERTICAL_SPACING = 10;

    /**
     * 顶部和底部间距
     */
    private static final int TOP_BOTTOM_SPACING = 32;

    /**
     * 阴影层的高度
     */
    private static final int SHADOW_LAYER_HEIGHT = 20;

    /**
     * 最多展示3行图标
     */
    private static final int MAX_ROW_COUNT = 3;
    /**
     * 最大内容高度
     */
    private static final int MAX_CONTENT_HEIGHT = 300;

    private FolderBgView mFolderBgView;

    private IntelligenceContentView mContentView;

    private IntelligenceContract.Presenter mPresenter;

    private List<AiNaviConfigData.IntelligenceData> mData;

    /**
     * Height in px of the strip at the bottom of the background that counts as shadow; touches in
     * this strip are treated as outside the folder.
     */
    private int mBottomShadowHeight;

    static {
        ReportUtil.addClassCallTime(750197632);
        ReportUtil.addClassCallTime(1892463845);
        ReportUtil.addClassCallTime(173597839);
    }

    public IntelligenceLayer(
            @NonNull Context context,
            List<AiNaviConfigData.IntelligenceData> data
    ) {
        super(context);
        mData = data;
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // For example, 5 entries give ceil(2.5) = 3 rows, so 3*74 + 2*10 + 32 = 274dp. 0 or 1
        // entries are raised to the 2-row minimum of 190dp. 7 entries give 4 rows, which is over
        // the 3-row cap, so the height is fixed at 300dp, less than the 358dp the rows would need.
        int rowCount = (int) Math.ceil(mData.size() / 2.0);
        if (rowCount < 2) {
            rowCount = 2;
        }
        int totalHeight;
        if (rowCount > MAX_ROW_COUNT) {
            totalHeight = MAX_CONTENT_HEIGHT;
        } else {
            totalHeight =  rowCount * ROW_HEIGHT
                    + (rowCount - 1) * VERTICAL_SPACING
                    + TOP_BOTTOM_SPACING;
        }
        int contentHeightPx = ResHelper.dpToPxI(totalHeight);

        int leftRightMarginPx = ResHelper.dpToPxI(20f);

        int cornerRadius = ResHelper.dpToPxI(16f);

        mFolderBgView = new FolderBgView(getContext());
        // The background is 20dp taller than the card. Once offsetContentY moves it 10dp up, it
        // extends 10dp past both the card's top and bottom, and isTouchInFolder excludes the
        // lowest 10dp as shadow.
        LayoutParams bgLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(totalHeight + 20));

        addView(mFolderBgView, bgLayoutParams);

        mContentView = new IntelligenceContentView(getContext(), mData);

        // Uses the same dark and light scheme as the item cards, but with a 16dp radius and the
        // dialog background color.
        if (ResHelper.isDarkMode()) {
            mContentView.setBackground(
                    ResHelper.getStrokeRoundRectDrawable(
                            ResHelper.getColor("Line"),
                            ResHelper.dpToPxI(0.5f),
                            ResHelper.getColor("home_page_ai_navigation_dialog_bg"),
                            ResHelper.getColor("home_page_ai_navigation_dialog_bg"),
                            cornerRadius
                    )
            );
        } else {
            mContentView.setBackground(
                    ResHelper.getRoundRectDrawable(
                            cornerRadius,
                            ResHelper.getColor("home_page_ai_navigation_dialog_bg")
                    )
            );
        }
        LayoutParams contentLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeightPx);
        contentLayoutParams.leftMargin = leftRightMarginPx;
        contentLayoutParams.rightMargin = leftRightMarginPx;

        // Only in the capped 300dp case is the grid inset 2dp from the card's top and bottom
        // edges.
        if (rowCount > MAX_ROW_COUNT) {
            int dp = ResHelper.dpToPxI(2f);
            mContentView.setPadding(0, dp, 0, dp);
        }

        addView(mContentView, contentLayoutParams);

        mBottomShadowHeight = ResHelper.dpToPxI(10f);

        // An empty listener makes the card clickable, so taps on the card that miss an item are
        // consumed by the card itself.
        mContentView.setOnClickListener(v -> {});

        // mPresenter is used without a null check, so setPresenter must have been called before
        // the first item tap.
        mContentView.setRecyclerViewItemListener(item -> {
            mPresenter.onClickItem(item);
        });
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, presenter});
            return;
        }
        // The cast throws ClassCastException if the presenter does not implement
        // IntelligenceContract.Presenter.
        mPresenter = (IntelligenceContract.Presenter) presenter;
    }

    @Override
    public void updateLayout(int marginTop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, marginTop});
            return;
        }
        // Both children get the same top margin, which keeps the background and the card aligned
        // before their separate translations are applied.
        if (mFolderBgView.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) mFolderBgView.getLayoutParams()).topMargin = marginTop;
        }
        if (mContentView.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) mContentView.getLayoutParams()).topMargin = marginTop;
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    private boolean isTouchInFolder(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, ev});
        }
        float y = ev.getY();
        // The hit area runs from the background's top (margin plus translationY) down to its bottom
        // edge minus the 10dp shadow. Touches in the shadow count as outside.
        return y <= mFolderBgView.getY() + mFolderBgView.getHeight() - mBottomShadowHeight
                && y >= mFolderBgView.getY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release so no other view handles it. The
        // presenter is told only once, on ACTION_UP.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mPresenter.handleBackKey();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while a navigation animation runs rejects the gesture, so neither the
        // children nor the presenter see it.
        if (NavigationAnimManager.getInstance().hasRunningAnim()) {
            return false;
        }

        // Touches inside the band go to the children as usual. Every other event is consumed, and
        // only ACTION_UP reports an outside click, so a drag that ends outside the band also
        // counts as one.
        if (isTouchInFolder(ev)) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mPresenter.onClickOutside();
        }
        return true;
    }

    @Override
    public void offsetContentY(int offsetY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, offsetY});
            return;
        }
        // For example, with offsetY = 100px and 10dp = 30px at 3x density, the background moves to
        // 70px and the card to 100px, so the background's top edge sits 10dp above the card.
        mFolderBgView.setTranslationY(offsetY - ResHelper.dpToPxI(10.0f));
        mContentView.setTranslationY(offsetY);
    }

    @Override
    public android.view.View getContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mContentView;
    }

    @Override
    public android.view.View getFolderBgView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (View) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mFolderBgView;
    }

    @Override
    public void onClick(android.view.View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, v});
            return;
        }
        // Only a click whose source is the layer itself counts as an outside click.
        if (v == this) {
            mPresenter.onClickOutside();
        }
    }
}
