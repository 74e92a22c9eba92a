/*
 * Builds the scholarship panel on top of the shared simple AI view. It adds a horizontal row of
 * three filter items (range, duration, library) and a bottom spacer to the content. Clicks on the
 * items go to the presenter, which owns the selection state and calls back into the title and
 * reset setters here. setupViewStyle shows the row only when the AI search switch is on and the
 * CMS has filter data, and sets the default titles.
 */
package com.alrivik.feature.searchpage.aischolarship;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.ai.view.BaseAiSimpleView;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiScholarshipCmsModel;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.ui.resource.ResHelper;

public class QkEvoScholarshipView extends BaseAiSimpleView implements View.OnClickListener, QkEvoScholarshipContract.View {

    /**
     * Height of each filter item: 32dp converted to pixels once, when the class loads.
     */
    private static final int HEIGHT = ResHelper.dpToPxI(32);

    private LinearLayout mSelectLayout;
    private ScholarSelectItem mRangeView;
    private ScholarSelectItem mDurationView;
    private ScholarSelectItem mLibraryView;
    private Space mBottomSpace;

    public QkEvoScholarshipView(Context context) {
        super(context);
    }

    //-- 由CMS开关控制是否自动弹出
    @Override
    protected boolean disableAutoPushWindow() {
        return !AiScholarshipCmsModel.getInstance().isFuncEnabled();
    }

    @Override
    protected void initViews() {
        // Adds the filter row and spacer after the base views are in place. The first item gets a
        // 16dp left margin and the others 8dp. All three items send their clicks to onClick below.
        super.initViews();
        mSelectLayout = new LinearLayout(getContext());
        mSelectLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentView.addView(mSelectLayout);

        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, HEIGHT);
        params.leftMargin = ResHelper.dpToPxI(16);
        mRangeView = new ScholarSelectItem(getContext());
        mSelectLayout.addView(mRangeView, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, HEIGHT);
        params.leftMargin = ResHelper.dpToPxI(8);
        mDurationView = new ScholarSelectItem(getContext());
        mSelectLayout.addView(mDurationView, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, HEIGHT);
        params.leftMargin = ResHelper.dpToPxI(8);
        mLibraryView = new ScholarSelectItem(getContext());
        mSelectLayout.addView(mLibraryView, params);

        mBottomSpace = new Space(getContext());
        // 16dp spacer below the row; hidden together with the row in setupViewStyle.
        mContentView.addView(mBottomSpace, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(16)));

        mRangeView.setOnClickListener(this);
        mDurationView.setOnClickListener(this);
        mLibraryView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each filter item opens its popup through the presenter, cast to
        // QkEvoScholarshipPresenter; any other click goes to the base class.
        if (v == mRangeView) {
            ((QkEvoScholarshipPresenter) mPresenter).showRangePopup(mRangeView);
        } else if (v == mDurationView) {
            ((QkEvoScholarshipPresenter) mPresenter).showDurationPopup(mDurationView);
        } else if (v == mLibraryView) {
            ((QkEvoScholarshipPresenter) mPresenter).showLibraryPopup(mLibraryView);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickClose() {
        super.onClickClose();
        // Records a close stat after the base close handling.
        SearchUTStatHelper.statScholarshipClose();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (mRangeView != null) {
            mRangeView.onThemeChanged();
        }
        if (mLibraryView != null) {
            mLibraryView.onThemeChanged();
        }
        if (mDurationView != null) {
            mDurationView.onThemeChanged();
        }
    }

    @Override
    protected void setupViewStyle() {
        // The row and spacer are visible only when both the AI search switch and the CMS filter
        // data are present.
        if (ConfigManager.isAiSearchSwitchOn() && AiScholarshipCmsModel.getInstance().hasFilterData()) {
            mSelectLayout.setVisibility(VISIBLE);
            mBottomSpace.setVisibility(VISIBLE);
        } else {
            mSelectLayout.setVisibility(GONE);
            mBottomSpace.setVisibility(GONE);
        }
        mTitleTv.setText(QkEvoAiToolHelper.getToolTitle(QkEvoSearchAiConfig.AI_SCHOLARSHIP));
        mSubtitleTv.setText(AiScholarshipCmsModel.getInstance().getSubtitle());
        // Titles go back to their default strings each time the style is applied, replacing any
        // titles set from earlier selections.
        mRangeView.setTitle(ResHelper.getString(R.string.search_page_scholarship_range));
        mDurationView.setTitle(ResHelper.getString(R.string.search_page_scholarship_duration));
        mLibraryView.setTitle(ResHelper.getString(R.string.search_page_scholarship_library));
    }

    @Override
    public QkEvoSearchAiConfig getAiConfig() {
        return QkEvoSearchAiConfig.AI_SCHOLARSHIP;
    }

    /**
     * Used by the presenter when the range is inferred from the chosen libraries.
     */
    public void setRangeViewTitle(String title) {
        if (mRangeView != null) {
            mRangeView.setTitle(title);
        }
    }

    public void setLibraryViewTitle(String title) {
        if (mLibraryView != null) {
            mLibraryView.setTitle(title);
        }
    }

    /**
     * Marks the range item as chosen and refreshes its look in one call.
     */
    public void setRangeViewsAlreadySelectedAndUpdateUI(boolean alreadySelected) {
        if (mRangeView != null) {
            mRangeView.setAlreadySelectedAndUpdateUI(alreadySelected);
        }
    }

    /**
     * Clears both the already-selected and the selecting marks on all three items; the presenter
     * calls this whenever it resets its filters.
     */
    public void resetFuncSelectViewStatus() {
        if (mLibraryView != null) {
            mLibraryView.setAlreadySelected(false);
            mLibraryView.setSelect(false);
        }
        if (mRangeView != null) {
            mRangeView.setAlreadySelected(false);
            mRangeView.setSelect(false);
        }
        if (mDurationView != null) {
            mDurationView.setAlreadySelected(false);
            mDurationView.setSelect(false);
        }
    }

    /**
     * Called when the range changes, so the library item no longer shows a selection.
     */
    public void resetLibraryViewStatus() {
        if (mLibraryView != null) {
            mLibraryView.setAlreadySelected(false);
            mLibraryView.setSelect(false);
        }
    }
}
