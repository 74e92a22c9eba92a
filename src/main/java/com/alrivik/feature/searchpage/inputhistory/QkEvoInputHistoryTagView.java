/*
 * A single search-history chip that shows a word and, depending on its style, a "frequent" text
 * badge or an AI-mode icon loaded from a URL. In edit mode a delete button scales in and the
 * badges are hidden. Style and edit state together decide how much width the text may take, and
 * updateTextMaxWidth recomputes it, deferring with post until the needed views have been measured.
 * Taps, long presses and touch-down are forwarded to the presenter with the bound bean and the
 * displayed text. Callers set the presenter, bean and text, call reset before rebinding, then
 * optionally showFreqTag or showAiFlag.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririlin.browser.R;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;

@SuppressLint("ViewConstructor")
public class QkEvoInputHistoryTagView extends FrameLayout implements View.OnClickListener,
                                                                View.OnLongClickListener,
                                                                IThemeChangeable {

    private static final String TAG = "InputHistoryTagView";

    /**
     * The initial value differs from every real style, so the first changeStyle(STYLE_TEXT) from
     * reset is not skipped by the equality check.
     */
    private static final int STYLE_NONE = -1;
    private static final int STYLE_TEXT = 0;
    private static final int STYLE_FREQ = 1;
    private static final int STYLE_AI_MODE = 2; // 大模式标签

    // ===================== 业务相关 =====================
    private TextView mTextView = null;
    /**
     * Rounded grey background, shown only while editing.
     */
    private View mBgView = null;
    private ImageView mDeleteBtn = null;
    private InputHistoryContract.Presenter mPresenter = null;

    private int mStyle = STYLE_NONE;
    /**
     * Becomes true as soon as editing starts, but false only when the exit animation ends.
     */
    private boolean mIsEditing = false;
    private InputHistoryTagBean mTagBean;
    private TextView mTagView;
    private ImageView mIvAiFlag;

    // ===================== 构造函数 =====================

    public QkEvoInputHistoryTagView(Context context) {
        super(context);
        initViews();
        // Theme colours are applied after inflation because onThemeChanged touches the child
        // views.
        onThemeChanged();
    }

    private void changeStyle(int newStyle) {
        // Repeating the same style does nothing, so repeated show calls do not rerun the width
        // calculation.
        if (this.mStyle == newStyle) return;
        this.mStyle = newStyle;
        updateTextMaxWidth();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.qkevo_search_input_history_tag, this, true);

        mBgView = findViewById(R.id.view_bg);
        mTextView = findViewById(R.id.tv_content);
        mDeleteBtn = findViewById(R.id.iv_delete);
        mIvAiFlag = findViewById(R.id.iv_ai_flag);
        mTagView = findViewById(R.id.tv_tag);

        // One listener serves both the delete button and the whole chip; onClick tells them apart
        // by view identity.
        mDeleteBtn.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private void updateTextMaxWidth() {
        // Before layout the width is 0, so the calculation is re-posted and retried until the view
        // has a width.
        if (getWidth() == 0) {
            mTextView.post(this::updateTextMaxWidth);
            return;
        }
        // 视图自身宽度
        int widgetWidth = getWidth();
        // 文字间距
        int textMarginH = ResHelper.getDimenInt(R.dimen.search_input_history_text_margin);
        // 外边距
        int itemMarginH = ResHelper.getDimenInt(R.dimen.search_input_history_item_margin_h);
        // 可用宽度
        int availableW = widgetWidth - textMarginH - itemMarginH;
        // 计算文字最大宽度
        if (mIsEditing) {
            // 含有删除按钮，计算减去删除按钮后的宽度（编辑态只有删除，不包含标签）
            int deleteBtnMarginH = ResHelper.getDimenInt(R.dimen.search_input_history_delete_btn_margin_h);
            int deleteBtnSize = ResHelper.getDimenInt(R.dimen.search_input_history_delete_btn_size);
            // Continuing the example, a delete button of 20 with a 4 px margin on each side leaves
            // 272 - 20 - 8 = 244.
            mTextView.setMaxWidth(availableW - deleteBtnSize - deleteBtnMarginH * 2);
        } else {
            // 非删除态，只需考虑标签部分，“常搜”
            if (mStyle == STYLE_FREQ) {
                // The frequent badge's own width is needed too, so the calculation waits until it
                // has been measured.
                if (mTagView.getWidth() == 0) {
                    mTagView.post(this::updateTextMaxWidth);
                    return;
                }
                int tagMarginH = ResHelper.getDimenInt(R.dimen.search_input_history_tag_margin);
                int freqWidth = mTagView.getWidth();
                mTextView.setMaxWidth(availableW - freqWidth - tagMarginH);
            }
            // 大模式回搜
            else if (mStyle == STYLE_AI_MODE) {
                int aiFlagSize = ResHelper.getDimenInt(R.dimen.search_input_history_ai_flag_size);
                // The AI icon uses its fixed dimension rather than a measured width.
                mTextView.setMaxWidth(availableW - aiFlagSize);
            }
            else {
                mTextView.setMaxWidth(availableW);
            }
        }
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode(long duration) {
        // Guards against restarting the scale-in when the chip is already editing.
        if (mIsEditing) return;

        //重置状态
        mBgView.setVisibility(View.VISIBLE);
        // 标签、头图设置为不可见
        mTagView.setVisibility(View.GONE);
        mIvAiFlag.setVisibility(View.GONE);
        mDeleteBtn.setVisibility(View.VISIBLE);
        // Starting at scale 0 makes the button grow in from nothing.
        mDeleteBtn.setScaleX(0f);
        mDeleteBtn.setScaleY(0f);

        // 动画
        mIsEditing = true;
        // The text shrinks before the animation starts so the growing button always has room.
        updateTextMaxWidth();
        mDeleteBtn.animate()
                  .scaleX(1f)
                  .scaleY(1f)
                  .setDuration(duration)
                  .setListener(null);
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode(long duration) {
        // 当前不是编辑状态，就不执行
        if (!mIsEditing) return;

        // The background hides at once, while the button shrinks over the given duration.
        mBgView.setVisibility(View.INVISIBLE);
        mDeleteBtn.animate()
                  .scaleX(0f)
                  .scaleY(0f)
                  .setDuration(duration)
                  .setListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                          // Entering edit mode hid both badges, so the one matching the current
                          // style is restored.
                          if (mStyle == STYLE_FREQ) {
                              mTagView.setVisibility(VISIBLE);
                          }
                          // 大模式回搜
                          else if (mStyle == STYLE_AI_MODE) {
                              mIvAiFlag.setVisibility(VISIBLE);
                          }
                          mDeleteBtn.setVisibility(View.GONE);
                          // The flag and the width change wait until the button has fully shrunk,
                          // so the text never overlaps it.
                          mIsEditing = false;
                          updateTextMaxWidth();
                      }
                  });
    }

    public ImageView getDeleteBtn() {
        return mDeleteBtn;
    }

    public InputHistoryTagBean getTagBean() {
        return mTagBean;
    }

    public boolean isEditing() {
        return this.mIsEditing;
    }

    @Override
    public void onClick(View v) {
        if (mPresenter == null) {
            return;
        }
        if (v == mDeleteBtn) {
            // The delete button removes only this chip's bean, while a tap anywhere else passes
            // the displayed text.
            mPresenter.onClickDeleteOne(mTagBean);
        } else if (v == this) {
            mPresenter.onClickTag(mTagBean, mTextView.getText().toString());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mPresenter == null) {
            return true;
        }
        if (v == mDeleteBtn) {
            mPresenter.onClickDeleteOne(mTagBean);
        } else if (v == this) {
            mPresenter.onClickTag(mTagBean, mTextView.getText().toString());
        }
        return true;
    }

    @Override
    public void onThemeChanged() {
        setBackgroundColor(Color.TRANSPARENT);
        mTextView.setTextColor(ResHelper.getColor("Text_Black", 1f));
        mDeleteBtn.setImageDrawable(ResHelper.getTintedDrawable("qkevo_searchpage_input_delete_icon.png", "Text_Black"));
        // The background is a 6 dp rounded rectangle.
        mBgView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(6.0F),
                                                               ResHelper.getColor("OnPage_Bg_Grey2", 1F)));
        mTagView.setBackground(ResHelper.getDrawable("qkevo_searchpage_input_history_frequent.xml"));
        mTagView.setTextColor(ResHelper.getColor("Quark_Blue", 1f));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-down lets the presenter prefetch before the click arrives, and the super call
        // keeps normal click and long-press handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mPresenter != null) {
            mPresenter.onHandlePrefetch(mTagBean, mTextView.getText().toString());
        }
        return super.onTouchEvent(event);
    }

    public void reset(boolean resetEditState) {
        // With false, the edit visuals and flag are left as they are, so a chip can be rebound
        // while still in edit mode.
        if (resetEditState) {
            mBgView.setVisibility(View.INVISIBLE);
            mDeleteBtn.setVisibility(View.GONE);
            mIsEditing = false;
        }

        mTagView.setVisibility(View.GONE);
        // 重置大模式回搜
        mIvAiFlag.setVisibility(GONE);

        // This returns the chip to plain text style, which recomputes the text width unless it was
        // already plain.
        changeStyle(STYLE_TEXT);
    }

    // 以下为数据设置部分 ===========================================================================

    public void setCallback(InputHistoryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void setTagBean(InputHistoryTagBean tagBean) {
        mTagBean = tagBean;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * 显示大模式标签
     */
    public void showAiFlag(String url) {
        // 设置大模式回搜
        mIvAiFlag.setVisibility(VISIBLE);
        // The icon loads asynchronously into the flag view; the style change below happens right
        // away, without waiting for the load.
        Glide.with(getContext())
              .load(url)
              .into(mIvAiFlag);

        changeStyle(STYLE_AI_MODE);
    }

    public void showFreqTag() {
        // 显示常搜标签
        mTagView.setText("常搜");
        mTagView.setVisibility(VISIBLE);

        // This reserves room for the badge by recomputing the text width with the badge's measured
        // width.
        changeStyle(STYLE_FREQ);
    }
}
