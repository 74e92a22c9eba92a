/*
 * Builds, entirely in code, a bottom panel where the user types a short title for a custom icon
 * and picks its background from a horizontal list, then finishes or deletes it. Taps on the dimmed
 * mask, the two buttons and the back key go to the presenter, while background picks, add clicks
 * and title edits go to the optional OnItemClickListener. mCurrentIconName is the shared
 * selection: setIconBgName and onItemClick write it, and the finish button reads it. setPresenter
 * must run before any of these events, because the handlers use mPresenter directly. Show and hide
 * slide the content panel by its own height while fading the mask, and only one animation drives
 * them at a time.
 */
package com.alrivik.feature.navigation.edit.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.EditTextOffsetWrapper;
import com.alrivik.ui.widget.RoundRectDrawable;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Serves as the view side of the presenter contract, as the click listener of the background
 * adapter and as the editor-action listener of the title field.
 */
public class CustomIconPanel extends RelativeLayout implements Contract.ICustomIconPanel, IconBgAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    /**
     * Duration in milliseconds shared by the show and hide animations.
     */
    private static final long ANI_DURATION = 300;
    /**
     * Horizontal margin of 30dp; initView sets it before any child layout params read it, so that
     * order must be kept.
     */
    private int mContentPaddingX;
    private View mBgView;
    private LinearLayout mContentView;
    private RecyclerView mRecyclerView;
    private LinearLayout mTitleEditLine;
    private EditText mTitleEditText;
    private TextView mLabel;
    private TextView mChoiceBgLabel;
    private TextView mCancelButton;
    private TextView mFinishButton;

    /**
     * Last started animation; it is cancelled before a new one starts so that two animators never
     * set the panel translation at once.
     */
    private ValueAnimator mCurrentAni;
    private IconBgAdapter mIconBgAdapter;
    private Contract.ICustomIconPanelPresenter mPresenter;
    /**
     * Backing list of the adapter, also searched by setIconBgName to turn a name into a position.
     */
    private List<String> mIconList;
    /**
     * Panel height in pixels (350dp), used both as the content view height and as the slide
     * distance, so a translation of mPanelH puts the panel just below its bottom-anchored slot.
     */
    private int mPanelH;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Defaults to the first entry of IconBgData; setIconBgName may later set it to "" for an empty
     * name.
     */
    private String mCurrentIconName = IconBgData.getIconBgList()[0];

    public CustomIconPanel(Context context) {
        super(context);
        initView();
    }

    /**
     * Reloads the names and hands them to the adapter; mIconList is replaced too, so later
     * setIconBgName calls search the new list. It does nothing before initIconList has created the
     * adapter.
     */
    public void updateIconList() {
        if (mIconBgAdapter != null) {
            mIconList = getBgIconList();
            mIconBgAdapter.setIconBgList(mIconList);
        }
    }

    /**
     * Rounded rectangle with a 12dp radius, used behind both buttons and the title line.
     */
    private static Drawable createRoundRectDrawableBg(Context context, int color) {
        int radius = ResHelper.convertDpToPixel(context, 12f);
        return new RoundRectDrawable(radius, color);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array.
     */
    private List<String> getBgIconList() {
        return Arrays.asList(IconBgData.getIconBgList());
    }

    /**
     * Adds the last row of the content view: delete on the left, finish on the right, 50dp high
     * with 30dp above and 20dp below.
     */
    private void initBottomButtons() {
        LinearLayout buttonLayout = new LinearLayout(getContext());
        int h = ResHelper.convertDpToPixel(getContext(), 50f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        lp.topMargin = ResHelper.convertDpToPixel(getContext(), 30f);
        lp.bottomMargin = ResHelper.convertDpToPixel(getContext(), 20f);
        lp.leftMargin = lp.rightMargin = mContentPaddingX;
        mContentView.addView(buttonLayout, lp);

        mCancelButton = new TextView(getContext());
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button only reports to the presenter and does not change the panel
                // itself.
                mPresenter.onDelete();
            }
        });
        mCancelButton.setText(R.string.delete);
        mCancelButton.getPaint().setFakeBoldText(true);
        int textSize = ResHelper.convertDpToPixel(getContext(), 14f);
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mCancelButton.setGravity(Gravity.CENTER);
        int padding = ResHelper.convertDpToPixel(getContext(), 19f);
        mCancelButton.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Both buttons have weight 1, so they split the row width left over after the 20dp gap
        // between them.
        cancelLp.weight = 1f;
        cancelLp.rightMargin = ResHelper.convertDpToPixel(getContext(), 20f);
        buttonLayout.addView(mCancelButton, cancelLp);

        mFinishButton = new TextView(getContext());
        mFinishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the selection and title as they are at the moment of the click; the title
                // may be null if the field has no Editable.
                mPresenter.onFinish(mCurrentIconName, getText());
            }
        });
        mFinishButton.setText(R.string.finish);
        mFinishButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mFinishButton.getPaint().setFakeBoldText(true);
        mFinishButton.setGravity(Gravity.CENTER);
        mFinishButton.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams finishLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        finishLp.weight = 1f;
        buttonLayout.addView(mFinishButton, finishLp);
    }

    /**
     * Returns the field's current text, or null when getText() gives null.
     */
    private String getText() {
        if (mTitleEditText.getText() != null) {
            return mTitleEditText.getText().toString();
        }
        return null;
    }


    /**
     * Horizontal, 50dp-high list of backgrounds with a 12dp gap decoration; it has only a left
     * margin, so items scroll up to the right edge.
     */
    private void initIconList() {
        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mIconList = getBgIconList();
        mIconBgAdapter = new IconBgAdapter(mIconList);
        mRecyclerView.setAdapter(mIconBgAdapter);
        int gap = ResHelper.convertDpToPixel(getContext(), 12f);
        IconBgItemDecoration decoration = new IconBgItemDecoration(gap);
        mRecyclerView.addItemDecoration(decoration);
        int height = ResHelper.convertDpToPixel(getContext(), 50f);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.leftMargin = mContentPaddingX;
        mContentView.addView(mRecyclerView, lp);
        // Routes adapter clicks to onItemClick and onAddClick below.
        mIconBgAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds the hierarchy in order: the mask first so the content panel draws over it, then the
     * label, title line, choice label, icon list and buttons from top to bottom. onThemeChanged
     * comes last because it colours every one of these views.
     */
    private void initView() {
        mBgView = new View(getContext());
        addView(mBgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Tapping the mask outside the panel asks the presenter to cancel.
        mBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCancel();
            }
        });

        mPanelH = ResHelper.convertDpToPixel(getContext(), 350);
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(LinearLayout.VERTICAL);
        // Consumes clicks on the panel so they don't reach the background view
        mContentView.setOnClickListener(view -> {

        });
        mContentPaddingX = ResHelper.convertDpToPixel(getContext(), 30f);
        LayoutParams content_lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPanelH);
        // Anchored to the bottom, so a positive translationY moves the panel down and out of view.
        content_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mContentView, content_lp);

        mLabel = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResHelper.convertDpToPixel(getContext(), 30f);
        lp.bottomMargin = ResHelper.convertDpToPixel(getContext(), 20f);
        lp.leftMargin = lp.rightMargin = mContentPaddingX;
        mContentView.addView(mLabel, lp);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(getContext(), 20f));
        mLabel.getPaint().setFakeBoldText(true);
        mLabel.setText(R.string.navigation_custom_icon_label);

        mTitleEditLine = new LinearLayout(getContext());
        mTitleEditLine.setGravity(Gravity.CENTER_VERTICAL);
        int editPad = ResHelper.convertDpToPixel(getContext(), 16f);
        mTitleEditLine.setPadding(editPad, 0, editPad, 0);
        int h = ResHelper.convertDpToPixel(getContext(), 50f);
        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        lp_title.leftMargin = lp_title.rightMargin = mContentPaddingX;
        mContentView.addView(mTitleEditLine, lp_title);

        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_edittext, null);
        mTitleEditText = layout.findViewById(R.id.input_edit_view);
        mTitleEditText.setSingleLine();
        mTitleEditText.setBackground(null);
        mTitleEditText.getPaint().setFakeBoldText(true);
        mTitleEditText.setHint(ResHelper.getString(R.string.navigation_custom_icon_hint_text));
        // Caps the title with the weighted length filter defined below.
        mTitleEditText.setFilters(new InputFilter[]{filter});
        mTitleEditText.setOnEditorActionListener(this);
        // The IME shows a Done action; onEditorAction returns false, so the EditText keeps its
        // default handling of it.
        mTitleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mTitleEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(getContext(), 16f));
        int textPad = ResHelper.convertDpToPixel(getContext(), 8f);
        mTitleEditText.setPadding(textPad, 0, 0, 0);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAfterTextChanged(getText());
                }
            }
        });
        LinearLayout.LayoutParams edit_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        edit_lp.weight = 1f;
        // Chooses 70dp on devices wider than 720 and 80dp otherwise; the value is negated and
        // passed with mContentView to EditTextOffsetWrapper, which wraps the inflated field.
        int widthPixels;
        if (SystemInfo.INSTANCE.getDeviceWidth() > 720) {
            widthPixels = 70;
        } else {
            widthPixels = 80;
        }
        int offset = -ResHelper.convertDpToPixel(getContext(), widthPixels);
        EditTextOffsetWrapper wrapper = new EditTextOffsetWrapper(getContext(), layout, mContentView, offset);
        mTitleEditLine.addView(wrapper, edit_lp);

        mChoiceBgLabel = new TextView(getContext());
        LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgLp.topMargin = bgLp.bottomMargin = ResHelper.convertDpToPixel(getContext(), 20f);
        bgLp.leftMargin = bgLp.rightMargin = mContentPaddingX;
        mChoiceBgLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(getContext(), 14f));
        mChoiceBgLabel.setText(R.string.navigation_custom_icon_choice_bg);
        mContentView.addView(mChoiceBgLabel, bgLp);

        initIconList();
        initBottomButtons();
        // Applies the initial colours once all the views exist.
        onThemeChanged();

    }

    /**
     * The first four radius values are 24dp and the last four zero, so only one side of the panel
     * is rounded.
     */
    private Drawable createPanelBg() {
        float corner = ResHelper.convertDpToPixel(getContext(), 24);
        float[] corners = new float[]{corner, corner, corner, corner, 0, 0, 0, 0};
        return new RoundRectDrawable(corners, ResHelper.getColor("default_panel_white"));
    }

    /**
     * Limits the title to a weighted length of 10, where a character in one of the listed blocks
     * counts 2 and any other counts 1. For example, four CJK ideographs give 8, two Latin letters
     * can still be added (10), and a third would make 11 and be rejected.
     */
    private final InputFilter filter = new InputFilter() {
        // Besides the CJK blocks, general punctuation and half/full-width forms also count as
        // double width.
        private boolean isCjkChar(char wed) {
            Character.UnicodeBlock uni = Character.UnicodeBlock.of(wed);
            // CHECKSTYLE:OFF
            // do not format.
            return uni == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    uni == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                    uni == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                    uni == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                    uni == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                    uni == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
            // CHECKSTYLE:ON
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Counts the current text, except the range dstart..dend that the edit is
            // replacing.
            int dest_length = dest.length();
            int source_length = source.length();
            int total_length = 0;
            // Characters in dstart..dend are skipped because the edit replaces them, so replacing
            // a selection counts only the text that stays.
            for (int i = 0; i < dest_length; i ++) {
                if (i >= dstart && i < dend) {
                    continue;
                }
                if (isCjkChar(dest.charAt(i))) {
                    total_length += 2;
                } else {
                    total_length += 1;
                }
            }
            // Adds the weight of the characters being inserted, source[start, end).
            for (int i = start; i < end; i ++) {
                if (isCjkChar(source.charAt(i))) {
                    total_length += 2;
                } else {
                    total_length += 1;
                }
            }
            // Returning "" drops the whole insertion instead of cutting it to fit, so an overlong
            // paste inserts nothing; returning null accepts it as is.
            if (total_length > 10) {
                return "";
            }
            return null;
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mPresenter.handleBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String getCurrentIconName() {
        return mCurrentIconName;
    }

    @Override
    public void onAddClick() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onAddClick();
        }
    }

    @Override
    public void onItemClick(String bgIcon) {
        mCurrentIconName = bgIcon;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(bgIcon);
        }
    }

    @Override
    public void onThemeChanged() {
        int maskColor = ResHelper.getColor("default_mask_bg_color");
        mBgView.setBackgroundColor(maskColor);
        int blackTextColor = ResHelper.getColor("default_maintext_gray");
        mLabel.setTextColor(blackTextColor);
        mChoiceBgLabel.setTextColor(blackTextColor);
        mTitleEditText.setTextColor(blackTextColor);
        mCancelButton.setTextColor(blackTextColor);

        int buttonGrayBgColor = ResHelper.getColor("default_button_gray");
        mCancelButton.setBackgroundDrawable(createRoundRectDrawableBg(getContext(), buttonGrayBgColor));
        int buttonLightColor = ResHelper.getColor("default_button_light_bg_color");
        mFinishButton.setBackgroundDrawable(createRoundRectDrawableBg(getContext(), buttonLightColor));
        mFinishButton.setTextColor(ResHelper.getColor("default_purpleblue"));
        mTitleEditText.setHintTextColor(ResHelper.getColor("default_icon_gray"));
        mTitleEditLine.setBackgroundDrawable(createRoundRectDrawableBg(getContext(), buttonGrayBgColor));
        mContentView.setBackgroundDrawable(createPanelBg());
    }

    @Override
    public void setIconBgName(String iconBgName) {
        int index;
        if (TextUtils.isEmpty(iconBgName)) {
            mCurrentIconName = "";
            index = 0;
        } else {
            index = mIconList.indexOf(iconBgName);
            if (index < 0) {
                index = new Random().nextInt(mIconList.size());
            }
            mCurrentIconName = mIconList.get(index);
        }
        mIconBgAdapter.setSelectedIconBg(mCurrentIconName);
        mRecyclerView.scrollToPosition(index);
    }

    /**
     * Optional receiver of add clicks, background picks and title changes; each callback checks it
     * for null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (Contract.ICustomIconPanelPresenter) presenter;
    }

    @Override
    public void setText(String title) {
        mTitleEditText.setText(title);
    }

    /**
     * Only a running animator is cancelled; a finished one is left alone.
     */
    private void cancelCurrentAni() {
        if (mCurrentAni != null && mCurrentAni.isRunning()) {
            mCurrentAni.cancel();
        }
    }

    @Override
    public void startHideAni(Runnable endCallback) {
        // Cancelling a running ValueAnimator still fires onAnimationEnd, so endCallback runs only
        // when the hide was not cancelled.
        cancelCurrentAni();
        // Slides the panel from 0 down to mPanelH while the mask alpha falls from 1 to 0 with the
        // animated fraction.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, mPanelH);
        valueAnimator.setDuration(ANI_DURATION);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mContentView.setTranslationY(value);
            mBgView.setAlpha(1f - animation.getAnimatedFraction());
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            // Each hide animator has its own flag, so cancelling one hide does not suppress the
            // callback of a later one.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endCallback != null && !mCanceled) {
                    endCallback.run();
                }
            }
        });
        valueAnimator.start();
        // Stored so that the next show or hide can cancel this animator.
        mCurrentAni = valueAnimator;
    }

    @Override
    public void startShowAni() {
        cancelCurrentAni();
        // Slides the panel from mPanelH back up to 0 while the mask fades in.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mPanelH, 0f);
        valueAnimator.setDuration(ANI_DURATION);
        // Mask alpha is set to 0 before start so it does not appear at full opacity before the
        // first frame.
        mBgView.setAlpha(0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mContentView.setTranslationY(value);
                mBgView.setAlpha(animation.getAnimatedFraction());
            }
        });
        valueAnimator.start();
        mCurrentAni = valueAnimator;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Callbacks for the panel's owner: add clicks, background picks and every title change.
     */
    public interface OnItemClickListener {
        void onAddClick();

        void onItemClick(String bgName);

        void onAfterTextChanged(String title);
    }
}
