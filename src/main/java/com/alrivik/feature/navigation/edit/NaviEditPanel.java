/*
 * Builds, in code, a bottom-aligned edit panel: a label, a title line (icon plus an EditText
 * inside an EditTextOffsetWrapper), a row of four icon-function items, and a finish button. Every
 * user action is forwarded to the presenter given through setPresenter. Item clicks, finish clicks
 * and editor actions use that presenter without a null check, so it must be set before the user
 * can interact. startShowAni and startShowAni's counterpart startHideAni slide the panel by
 * changing translationY between mPanelH and 0, and each cancels any animation still running.
 * onThemeChanged re-reads colors and drawables; initViews calls it once after every view exists.
 */
package com.alrivik.feature.navigation.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.EditTextOffsetWrapper;
import com.alrivik.ui.widget.RoundRectDrawable;

import java.util.ArrayList;

public class NaviEditPanel extends RelativeLayout implements Contract.NaviEditPanel,
        TextView.OnEditorActionListener {
    /**
     * Content height in dp; converted into mPanelH, which is also the distance the show and hide
     * animations slide.
     */
    public static final int PANEL_HEIGHT_DP = 290;
    private LinearLayout mFunctionLine;
    /**
     * Last started show or hide animator, kept so the next one can cancel it first.
     */
    private ValueAnimator mCurrentAni;
    private Contract.NaviEditPanelPresenter mPresenter;
    /**
     * Converted into mOffsetY and reported by getPanelHeight; at 345 dp it exceeds the 290 dp
     * content height.
     */
    public static final int OFFSET_DP = 345;
    private RelativeLayout mFinishButtonLayout;
    private TextView mFinishButton;
    private final int mOffsetY;
    private final View mAttachParent;
    private TextView mLabel;
    private LinearLayout mTitleEditLine;
    private EditText mTitleEditText;
    /**
     * Filled in ITEM_IDS order, so the last entry is always the folder item, which
     * handlerFolderItemStyle relies on.
     */
    private ArrayList<ItemView> mItemViewList = new ArrayList<>();
    private static final long ANI_DURATION = 300;
    private WidgetInfo mWidgetInfo;
    private static final int ITEM_CHANGE_ICON = 1;
    private static final int ITEM_CUSTOM_ICON = 3;
    private static final int ITEM_FOLDER_ICON = 4;
    private static final int ITEM_RESET_ICON = 2;
    /**
     * ITEM_IDS, ITEM_TEXTS and ITEM_ICON_NAMES are parallel arrays read by the same index in
     * initViews, so they must keep equal length and matching order; this order, not the id values,
     * sets the on-screen order.
     */
    private static final int[] ITEM_IDS = new int[]{ITEM_CHANGE_ICON, ITEM_CUSTOM_ICON, ITEM_RESET_ICON, ITEM_FOLDER_ICON,};
    private static final int[] ITEM_TEXTS = new int[]{R.string.navigation_context_menu_change_icon,
            R.string.navigation_context_menu_custom_icon,
            R.string.navigation_context_menu_reset_icon,
            R.string.navigation_context_menu_folder_icon};
    private static final String[] ITEM_ICON_NAMES = new String[]{"navi_pic.svg", "navi_edit.svg", "navi_reset.svg", "navi_folder.svg",};
    private ImageView mLeftIcon;
    /**
     * Gates the change, custom and reset items; the folder item ignores it.
     */
    private boolean mIconFunctionEnable = true;
    private int mPanelH;

    public NaviEditPanel(Context context, View attachParent) {
        super(context);
        mAttachParent = attachParent;
        // Computed once in pixels, so getPanelHeight returns a fixed value for the panel's
        // lifetime.
        mOffsetY = ResHelper.dpToPx(getContext(), OFFSET_DP);
        initViews();
    }

    /**
     * Cancelling a running hide animation marks it cancelled, so its completion runnable is
     * skipped.
     */
    private void cancelCurrentAni() {
        if (mCurrentAni != null && mCurrentAni.isRunning()) {
            mCurrentAni.cancel();
        }
    }

    private void clearTitleEditTextFocus() {
        if (mTitleEditText.isFocused()) {
            mTitleEditText.clearFocus();
        }
    }

    private ItemView createItemView(int itemId, int textRes, String iconName) {
        return new ItemView(getContext(), itemId, textRes, iconName);
    }

    private static Drawable createRoundRectDrawableBg(Context context) {
        int radius = ResHelper.dpToPx(context, 16);
        int color = ResHelper.getColor("default_button_gray");
        return new RoundRectDrawable(radius, color);
    }

    private void handleItemClicked(int itemId) {
        // The folder item works even while the icon functions are disabled
        if (itemId == ITEM_FOLDER_ICON) {
            mPresenter.onClickFolderIcon(mWidgetInfo);
            clearTitleEditTextFocus();
        }

        // A folder click also reaches this point but matches none of the branches below, so it
        // triggers only the single presenter call above.
        if (!mIconFunctionEnable) return;

        clearTitleEditTextFocus();

        if (itemId == ITEM_CHANGE_ICON) {
            mPresenter.onChangeIcon(mWidgetInfo);
        } else if (itemId == ITEM_CUSTOM_ICON) {
            mPresenter.onCustomIcon(mWidgetInfo);
        } else if (itemId == ITEM_RESET_ICON) {
            mPresenter.onResetIcon(mWidgetInfo);
        }
    }

    private void initViews() {
        int padding = ResHelper.dpToPx(getContext(), 30);
        setPadding(padding, 0, padding, 0);

        final LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Stored because the animations reuse this pixel height as their slide distance.
        mPanelH = ResHelper.dpToPx(getContext(), PANEL_HEIGHT_DP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mPanelH);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(contentLayout, layoutParams);

        int labelLineHeight = ResHelper.dpToPx(getContext(), 48);
        LinearLayout labelLine = new LinearLayout(getContext());
        labelLine.setOrientation(LinearLayout.HORIZONTAL);
        labelLine.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(labelLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, labelLineHeight));
        mLabel = new TextView(getContext());
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLine.addView(mLabel, labelLayoutParams);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(getContext(), 20));
        mLabel.getPaint().setFakeBoldText(true);
        mLabel.setText(R.string.navigation_edit);
        mLabel.setGravity(Gravity.CENTER_VERTICAL);

        mTitleEditLine = new LinearLayout(getContext());
        mTitleEditLine.setGravity(Gravity.CENTER_VERTICAL);
        mTitleEditLine.setPadding(ResHelper.dpToPx(getContext(), 20), 0, ResHelper.dpToPx(getContext(), 20), 0);
        int titleEditLineHeight = ResHelper.dpToPx(getContext(), 50);
        LinearLayout.LayoutParams titleEditLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                titleEditLineHeight);
        contentLayout.addView(mTitleEditLine, titleEditLineLayoutParams);

        mLeftIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTitleEditLine.addView(mLeftIcon, iconLayoutParams);

        mTitleEditText = new EditText(getContext());
        mTitleEditText.setSingleLine();
        mTitleEditText.setBackground(null);
        mTitleEditText.getPaint().setFakeBoldText(true);
        mTitleEditText.setOnEditorActionListener(this);
        // Returns false so the EditText still handles the touch itself (focus, cursor); unlike the
        // other callbacks, this one tolerates a missing presenter.
        mTitleEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mPresenter != null) {
                        mPresenter.onTouchTitle();
                    }
                }
                return false;
            }
        });
        // Wider devices get a smaller lift: a width of 1080 gives 60 dp, a width of 720 gives 80
        // dp, and the value is negated before it is passed to the wrapper.
        int offsetDp = SystemInfo.INSTANCE.getDeviceWidth() > 720 ? 60 : 80;
        int offsetY = -ResHelper.dpToPx(getContext(), offsetDp);
        final EditTextOffsetWrapper editTextOffsetWrapper = new EditTextOffsetWrapper(getContext(), mTitleEditText,
                                                                                      mAttachParent, offsetY);
        mTitleEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(getContext(), 16));
        mTitleEditText.setPadding(ResHelper.dpToPx(getContext(), 8), 0, 0, 0);
        LinearLayout.LayoutParams titleEditTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets the wrapped EditText take whatever width the left icon leaves in the title
        // line.
        titleEditTextLayoutParams.weight = 1;
        mTitleEditLine.addView(editTextOffsetWrapper, titleEditTextLayoutParams);

        mFunctionLine = new LinearLayout(getContext());
        int functionLineHeight = ResHelper.dpToPx(getContext(), 72);
        LinearLayout.LayoutParams functionLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                functionLineHeight);
        functionLineLayoutParams.topMargin = functionLineLayoutParams.bottomMargin = ResHelper.dpToPx(getContext(), 20);
        contentLayout.addView(mFunctionLine, functionLineLayoutParams);
        int itemWidth = ResHelper.dpToPx(getContext(), 72);
        int splitWidth = ResHelper.dpToPx(getContext(), 11);
        // Each item gets weight 1, so the four items share the row's spare width equally, and an
        // 11 dp spacer is added between neighbours but not after the last, giving four items and
        // three spacers.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            final ItemView itemView = createItemView(ITEM_IDS[i], ITEM_TEXTS[i], ITEM_ICON_NAMES[i]);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.weight = 1;
            mFunctionLine.addView(itemView, layoutParams1);

            // The id is read back from the clicked view, so one listener shape serves every item.
            itemView.setOnClickListener(v -> handleItemClicked(((ItemView) v).getItemId()));

            if (i != ITEM_IDS.length - 1) {
                View view = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(splitWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                mFunctionLine.addView(view, params);
            }
            mItemViewList.add(itemView);
        }

        mFinishButtonLayout = new RelativeLayout(getContext());
        mFinishButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the presenter unguarded, so a click before setPresenter would fail.
                mPresenter.onFinish();
            }
        });
        int finishLayoutHeight = ResHelper.dpToPx(getContext(), 50);
        LinearLayout.LayoutParams finishLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                finishLayoutHeight);
        finishLayoutLayoutParams.bottomMargin = ResHelper.dpToPx(getContext(), 30);
        contentLayout.addView(mFinishButtonLayout, finishLayoutLayoutParams);

        int finishTextSize = ResHelper.dpToPx(getContext(), 14);
        int finishTextPadding = ResHelper.dpToPx(getContext(), 19);
        mFinishButton = new TextView(getContext());
        mFinishButton.getPaint().setFakeBoldText(true);
        mFinishButton.setText(R.string.finish);
        mFinishButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishTextSize);
        mFinishButton.setGravity(Gravity.CENTER);
        mFinishButton.setPadding(finishTextPadding, 0, finishTextPadding, 0);
        LayoutParams finishTextLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        finishTextLayoutParams.addRule(CENTER_IN_PARENT);
        mFinishButtonLayout.addView(mFinishButton, finishTextLayoutParams);

        // Must run last, since it styles mLabel, mTitleEditText, mFinishButton and every item
        // created above.
        onThemeChanged();
    }

    @Override
    public void enableIconFunction(boolean enable) {
        mIconFunctionEnable = enable;
        // Dims all four items, the folder item included, even though the folder item stays
        // clickable; a later handlerFolderItemStyle call can reset the folder item's alpha.
        for (int i = 0; i < mItemViewList.size(); i++) {
            final ItemView itemView = mItemViewList.get(i);
            itemView.setContentViewAlpha(enable ? 1.0f : 0.3f);
        }
    }

    @Override
    public int getPanelHeight() {
        // Returns the 345 dp offset in pixels, not mPanelH.
        return mOffsetY;
    }

    @Override
    public String getTitle() {
        // Falls back to an empty string when the EditText has no text object.
        if (mTitleEditText.getText() != null)
            return mTitleEditText.getText().toString();
        else
            return "";
    }

    @Override
    public void handlerFolderItemStyle() {
        // Alpha only: the folder item is dimmed to 0.3 when a folder widget exists, but clicks on
        // it are still forwarded.
        mItemViewList.get(mItemViewList.size() - 1).setContentViewAlpha(mPresenter.hasFolderWidget() ? 0.3f : 1f);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action (for example the IME done key) sends the current text; returning false
        // leaves the default action handling in place.
        if (v.getText() != null) {
            mPresenter.onTitleChanged(mWidgetInfo, v.getText().toString());
        }
        return false;
    }

    @Override
    public void onThemeChanged() {
        int color = ResHelper.getColor("default_maintext_gray");
        mLabel.setTextColor(color);
        int color2 = ResHelper.getColor("default_maintext_gray");
        mTitleEditText.setTextColor(color2);
        // Fresh drawables are built on each call, so the gray background color is re-read from
        // ResHelper every time the theme changes.
        mTitleEditLine.setBackgroundDrawable(createRoundRectDrawableBg(getContext()));
        mLeftIcon.setImageDrawable(ResHelper.getDrawableForDensity("website-word.svg", 480));
        mFinishButton.setTextColor(color);
        mFinishButtonLayout.setBackgroundDrawable(createRoundRectDrawableBg(getContext()));
        for (ItemView itemView : mItemViewList) {
            itemView.onThemeChanged();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Throws ClassCastException if the presenter does not implement NaviEditPanelPresenter.
        mPresenter = (Contract.NaviEditPanelPresenter) presenter;
    }

    @Override
    public void setWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // A null widgetInfo is stored but leaves the current title text unchanged.
        if (mWidgetInfo != null) {
            final String title = mWidgetInfo.getTitle();
            mTitleEditText.setText(mWidgetInfo.getTitle());
            // Moves the cursor to the end only when the field has focus; for the title "News" the
            // selection becomes 4.
            if (!TextUtils.isEmpty(title) && mTitleEditText.isFocused()) {
                mTitleEditText.setSelection(title.length());
            }
        }
    }

    @Override
    public void startHideAni(Runnable runnable) {
        cancelCurrentAni();
        // Slides the panel down from its resting place by the content height over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPanelH);
        valueAnimator.setDuration(ANI_DURATION);
        valueAnimator.addUpdateListener(animation -> {
            float outY = (float) animation.getAnimatedValue();
            setTranslationY(outY);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-animator flag: Android calls onAnimationEnd after onAnimationCancel too, so
            // without it the runnable would also run when a show animation interrupts the hide.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (runnable != null && !mCanceled) {
                    runnable.run();
                }
            }
        });
        valueAnimator.start();
        mCurrentAni = valueAnimator;
    }

    @Override
    public void startShowAni() {
        cancelCurrentAni();
        // Reverse of the hide slide, from mPanelH back to 0; it has no end callback.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mPanelH, 0);
        valueAnimator.setDuration(ANI_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float outY = (float) animation.getAnimatedValue();
                setTranslationY(outY);
            }
        });
        valueAnimator.start();
        mCurrentAni = valueAnimator;
    }

    /**
     * One function button: a 24 dp icon above a bold label, centered in a rounded background,
     * carrying the id that handleItemClicked dispatches on.
     */
    public static class ItemView extends FrameLayout {
        private final int mItemId;
        private final int mTextRes;
        private final String mIconName;
        private TextView mTextView;
        private ImageView mIconView;

        public ItemView(Context context, int itemId, int textRes, String iconName) {
            super(context);
            mItemId = itemId;
            mTextRes = textRes;
            mIconName = iconName;
            initView();
        }

        private void initView() {
            LinearLayout contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            mIconView = new ImageView(getContext());
            int iconSize = ResHelper.dpToPx(getContext(), 24);
            contentLayout.addView(mIconView, iconSize, iconSize);

            mTextView = new TextView(getContext());
            mTextView.setText(mTextRes);
            mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextView.getPaint().setFakeBoldText(true);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(getContext(), 11));
            // The label fills the rest of the vertical layout below the icon, with its text
            // centered horizontally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = ResHelper.dpToPx(getContext(), 4);
            contentLayout.addView(mTextView, layoutParams);

            LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.CENTER;
            addView(contentLayout, layoutParams2);
        }

        public int getItemId() {
            return mItemId;
        }

        public void onThemeChanged() {
            // The background is rebuilt so the themed gray is picked up again.
            setBackgroundDrawable(createRoundRectDrawableBg(getContext()));
            int color = ResHelper.getColor("default_maintext_gray");
            mTextView.setTextColor(color);

            mIconView.setImageDrawable(ResHelper.getDrawableForDensity(mIconName, 480));
        }

        /**
         * Only the icon and label fade, so the rounded background keeps full opacity when an item
         * is dimmed.
         */
        public void setContentViewAlpha(float alpha) {
            mIconView.setAlpha(alpha);
            mTextView.setAlpha(alpha);
        }
    }
}
