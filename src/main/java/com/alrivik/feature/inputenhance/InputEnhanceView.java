package com.alrivik.feature.inputenhance;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.feature.inputenhance.state.AbstractState;
import com.alrivik.feature.inputenhance.state.InputAssociationState;
import com.alrivik.feature.inputenhance.state.URLState;
import com.alrivik.feature.inputenhance.state.VerticalSearchState;
import com.bririlin.browser.R;

import java.util.List;

/**
 * The bar shown above the keyboard while text is typed: one scrolling row whose items the current
 * state fills (address parts, the page's words, vertical search categories); a tap reports to the
 * callback.
 */
public class InputEnhanceView extends HorizontalScrollView {

    /** What the bar's items report to. */
    public interface IInputEnhanceViewCallBack {
        void onClickKeyword(String text);

        void onClickInputAssociationItem(String item);

        void onClickSearchItem(String item);

        void onClickVerticalSearchSetting();
    }

    public final URLState mURLState;
    public final InputAssociationState mInputAssociationState;
    public final VerticalSearchState mVerticalSearchState;

    private final LinearLayout mRow;
    private AbstractState mCurrentState;
    private int mCurrentKey = -1;
    private IInputEnhanceViewCallBack mCallback;

    public InputEnhanceView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.input_enhance_bg, null));
        int padding = dp(6);
        setPadding(padding, padding, padding, padding);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        mVerticalSearchContainer = mRow;
        addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mURLState = new URLState(this);
        mInputAssociationState = new InputAssociationState(this);
        mVerticalSearchState = new VerticalSearchState(this);
    }

    public void setCallback(IInputEnhanceViewCallBack callback) {
        mCallback = callback;
    }

    public IInputEnhanceViewCallBack getCallback() {
        return mCallback;
    }

    /** Shows the state's items; key is the state's variant (-1 for none). */
    public void setState(AbstractState state, int key) {
        mCurrentState = state;
        mCurrentKey = key;
        mRow.removeAllViews();
        if (state != null) {
            state.fill(mRow, key);
        }
        scrollTo(0, 0);
    }

    public AbstractState getCurrentState() {
        return mCurrentState;
    }

    public void setInputAssociationData(List<String> tips) {
        mInputAssociationState.setItems(tips);
        refreshIfCurrent(mInputAssociationState);
    }

    public void setVerticalSearchCategorys(List<String> searchWordList) {
        mVerticalSearchState.setCategories(searchWordList);
        refreshIfCurrent(mVerticalSearchState);
    }

    private void refreshIfCurrent(AbstractState state) {
        if (mCurrentState == state) {
            setState(state, mCurrentKey);
        }
    }

    /** The height the bar takes above the keyboard. */
    public int getInputEnhanceImproveHeight() {
        if (getVisibility() != View.VISIBLE) {
            return 0;
        }
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    /** One item of the row: its text on a rounded key. */
    public TextView createItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setSingleLine(true);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setTextColor(getResources().getColor(R.color.input_enhance_item_text, null));
        item.setBackgroundResource(R.drawable.input_enhance_item_bg);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dp(12), dp(6), dp(12), dp(6));
        item.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp(6);
        item.setLayoutParams(lp);
        return item;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // the vertical search categories as the quick search bar's subclasses fill them

    /** The row that the vertical search categories fill (the bar's row). */
    protected final LinearLayout mVerticalSearchContainer;

    /** A vertical search category's item: a tap searches the input in that category. */
    protected View createVerticalSearchItemView(String text) {
        return createItem(text, v -> {
            if (mCallback != null) {
                mCallback.onClickSearchItem(text);
            }
        });
    }

    /** Styles the vertical search items after they change; the bar's own items keep their style. */
    protected void refreshVerticalSearch() {
    }
}
