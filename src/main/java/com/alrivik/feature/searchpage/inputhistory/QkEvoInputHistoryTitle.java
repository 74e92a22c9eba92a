/*
 * Draws the header row above the search page's input history list and turns taps on it into
 * listener callbacks. The row has two separate states. Edit mode swaps the title, expand arrow,
 * clear icon and divider for a clear/finish pair. Fold state turns the arrow and hides the clear
 * icon and divider. setEditMode and setListFold each skip repeated values, update their flag and
 * then adjust views. onClick reports clear-icon, clear and finish taps through
 * Listener.onTriggerAction, and toggles folding on arrow or title taps. initViews runs from the
 * constructor and must come first, because the other view methods dereference the fields it fills.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.IAnimView;

public class QkEvoInputHistoryTitle extends FrameLayout implements View.OnClickListener, IThemeChangeable, IAnimView {
    /**
     * When InstrumentAPI.support reports a method's id, that method hands its arguments to
     * surgeon$dispatch and skips its own body, returning the dispatched result where it has one.
     */
    private static transient ISurgeon $surgeonFlag;
    private TextView mClearTv;
    private TextView mTitleTv;
    private LinearLayout mClearLayout;
    private ImageView mExpandIv;
    private TextView mFinishTv;
    private TextView mSplitTv;
    private ImageView mClearIv;
    private Listener mListener;
    private FrameLayout mLineView;

    /**
     * Changes only through setEditMode; enterEditMode and exitEditMode alter views without
     * touching this flag.
     */
    private boolean mEditMode;
    /**
     * Starts unfolded, which matches the 180-degree arrow set in initViews; setListFold mirrors
     * every real change into SearchPageModel.
     */
    private boolean mIsListFold = false;

    static {
        ReportUtil.addClassCallTime(1050289252);
        ReportUtil.addClassCallTime(173597839);
        ReportUtil.addClassCallTime(416410975);
    }

    public QkEvoInputHistoryTitle(Context context) {
        super(context);
        initViews();
    }

    /**
     * Clear and finish get their click listener only here, so taps on them reach onClick only
     * while edit mode is shown.
     */
    private void enterEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        mClearLayout.setVisibility(VISIBLE);
        mClearIv.setVisibility(INVISIBLE);
        mLineView.setVisibility(GONE);
        mTitleTv.setVisibility(GONE);
        mExpandIv.setVisibility(GONE);


        mClearTv.setOnClickListener(this);
        mFinishTv.setOnClickListener(this);
    }

    /**
     * Sets the clear layout INVISIBLE, so it keeps its space, whereas initViews starts it as GONE;
     * dropping the clear and finish listeners makes them inert outside edit mode.
     */
    private void exitEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        mClearLayout.setVisibility(INVISIBLE);
        mClearIv.setVisibility(VISIBLE);
        mLineView.setVisibility(VISIBLE);
        mTitleTv.setVisibility(VISIBLE);
        mExpandIv.setVisibility(VISIBLE);

        mClearTv.setOnClickListener(null);
        mFinishTv.setOnClickListener(null);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.qkevo_search_input_history_title, this, true);
        mTitleTv = findViewById(R.id.qkevo_input_history_title_tv);
        mTitleTv.getPaint().setFakeBoldText(true);
        mExpandIv = findViewById(R.id.iv_expand);

        mClearTv = findViewById(R.id.qkevo_input_history_title_clear_tv);
        mSplitTv = findViewById(R.id.qkevo_input_history_title_split_tv);
        mFinishTv = findViewById(R.id.qkevo_input_history_title_finish_tv);
        mClearLayout = findViewById(R.id.qkevo_input_history_title_clear_layout);
        mClearIv = findViewById(R.id.qkevo_input_history_title_clear_iv);
        mLineView = findViewById(R.id.line_view);

        mClearIv.setVisibility(VISIBLE);
        mClearLayout.setVisibility(View.GONE);
        mLineView.setVisibility(View.VISIBLE);

        mClearIv.setOnClickListener(this);
        mExpandIv.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);
        // 180 degrees is the arrow's unfolded position; setListFold uses 0 when folded.
        mExpandIv.setRotation(180);
    }

    private void onTriggerAction(boolean editMode, boolean isClearAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, editMode, isClearAction});
            return;
        }
        // With no listener set, the tap is dropped silently.
        if (mListener == null) return;
        mListener.onTriggerAction(editMode, isClearAction);
    }

    @Override
    public void animProgress(float alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, alpha});
            return;
        }
        // Fades the whole row, children included, to the animation's current value.
        setAlpha(alpha);
    }

    public boolean isEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return mEditMode;
    }

    public boolean isListFold() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return mIsListFold;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, view});
            return;
        }
        // The clear icon forwards the current edit flag, for example false before edit mode. Clear
        // and finish always pass true because they are clickable only in edit mode, and
        // isClearAction separates clear (true) from finish (false).
        if (view == mClearIv) {
            onTriggerAction(isEditMode(), false);
        } else if (view == mClearTv) {
            onTriggerAction(true, true);
        } else if (view == mFinishTv) {
            onTriggerAction(true, false);
        } else if (view == mExpandIv || view == mTitleTv) {
            // 展开折叠
            exitEditMode();
            // exitEditMode restores the normal views but leaves mEditMode as it was. The listener
            // is called after setListFold, so it receives the toggled state.
            setListFold(!mIsListFold);
            if (mListener != null) {
                mListener.onListFold(mIsListFold);
            }
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Colours and icons are looked up by name each time, so the row follows a theme switch
        // only when this runs again; the clear and expand icons share the title's grey tint.
        mTitleTv.setTextColor(ResHelper.getColor("Text_Grey2", 1));
        mClearTv.setTextColor(ResHelper.getColor("Warning_Red", 1));
        mFinishTv.setTextColor(ResHelper.getColor("Text_Black", 1));
        mSplitTv.setBackgroundColor(ResHelper.getColor("Line", 1));
        mExpandIv.setImageDrawable(ResHelper.getDrawable("search_page_history_more.png"));
        mClearIv.setImageDrawable(ResHelper.getIconDrawable("searchpage_input_history_clear.png"));
        mClearIv.setColorFilter(ResHelper.getColor("Text_Grey2", 1));
        mExpandIv.setColorFilter(ResHelper.getColor("Text_Grey2", 1));
        mLineView.setBackgroundColor(ResHelper.getColor("Line", 1));
    }

    public void setEditMode(boolean editMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, editMode});
            return;
        }
        // Repeated values return here, so views are not reset and click listeners are not
        // reattached.
        if (mEditMode == editMode) return;

        mEditMode = editMode;
        if (editMode) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    public void setListFold(boolean fold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, fold});
            return;
        }
        // A repeated value also skips the log line and the model write below.
        if (mIsListFold == fold) return;
        mIsListFold = fold;
        SearchPageULog.info(getClass().getSimpleName(), "setListFold() called with: fold = [" + fold + "]");
        if (fold) {
            // Order matters in this branch: exitEditMode makes the clear icon and divider visible,
            // so the lines after it must hide them again.
            mExpandIv.setRotation(0);
            // 关闭编辑状态
            exitEditMode();
            // 删除按钮直接关闭
            mClearIv.setVisibility(INVISIBLE);
            // 分割线不出现
            mLineView.setVisibility(GONE);
        } else {
            mExpandIv.setRotation(180);
            mClearIv.setVisibility(VISIBLE);
            // 分割线出现
            mLineView.setVisibility(VISIBLE);
        }
        // Written only after a real change, so the shared model never sees a duplicate update.
        SearchPageModel.INSTANCE.setInputHistoryFold(fold);
    }

    public void setListener(Listener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }


    /**
     * Apart from the dispatch check, animEnd and animStart do nothing in this class.
     */
    @Override
    public void animEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public void animStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }


    /**
     * Callbacks from the title row; onListFold receives the state after toggling, true meaning
     * folded.
     */
    public interface Listener {
        void onTriggerAction(boolean editMode, boolean isClearAction);

        void onListFold(boolean fold);
    }
}
