/*
 * Shows a bottom-sheet dialog that collects dislike feedback. The constructor inflates the layout
 * and fills a RecyclerView through ThumbDownDialogAdapter from the given AgentDislikeBean list.
 * The adapter's SelectedListener toggles the submit button and pushes the chosen strings and typed
 * text into resultList and inputString. onClick forwards those to SureClickListener on submit or
 * on close. Show and dismiss use the same fade/slide animations and ifDismissed guard as a plain
 * action sheet. Between showMenu and dismissMenu, a global-layout listener on the decor view lifts
 * the container above the soft keyboard.
 */
package com.aliyun.tongyi.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.AgentDislikeBean;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.widget.checkbox.TYCheckBox;
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class ThumbDownDialog extends Dialog
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TYCheckBox.ClickListener {

    private static final int TRANSLATE_DURATION = 300;
    private static final int ALPHA_DURATION = 300;
    private String msgType = "text";
    private SureClickListener mListener;
    private Context mContext;
    private View mView;
    private LinearLayout mLayoutContent;
    private View mBackground;
    private TextView sureBT;
    /**
     * Remembers whether the keyboard margin has already been applied, so repeated layout passes
     * add it only once per keyboard opening.
     */
    private boolean isKeyboardShow;
    private boolean ifDismissed = true;
    /**
     * Counts ticked checkboxes from the TYCheckBox callback; it goes up on check and down on
     * uncheck.
     */
    private int hasCheckedCnt = 0;
    private LinearLayout textTypeOption;
    private LinearLayout imgChatTypeOption;
    private LinearLayout text2imgTypeOption;
    private View decorView;
    private ImageView closeIV;
    private int MAX_INPUT_COUNT = 1000;
    private StringBuilder lastInputStringBuilder = new StringBuilder();
    private RecyclerView dialogRecyclerView;
    private ThumbDownDialogAdapter adapter;
    /**
     * The caller's list itself; dismissMenu clears it, so the caller sees it emptied after the
     * dialog closes.
     */
    List<AgentDislikeBean> agentDislikeLists;
    /**
     * Replaced wholesale by the list the adapter reports, not merged, so it always reflects the
     * adapter's latest report.
     */
    private List<String> resultList = new ArrayList<>();
    private String inputString;
    public ThumbDownDialog(Context context,String msgType, List<AgentDislikeBean> agentDislikeLists, SureClickListener listener) {
        super(context, android.R.style.Theme_NoTitleBar);
        setCanceledOnTouchOutside(true);
        this.msgType = msgType;
        mListener = listener;
        mContext = context;
        this.agentDislikeLists = agentDislikeLists;
        initViews();
    }

    public void initViews() {
        KeyboardUtil.hideKeyBoard(mContext);
        mView = makingView();
        getWindow().setGravity(Gravity.BOTTOM);
        Drawable colorDrawable = new ColorDrawable();
        colorDrawable.setAlpha(0);
        getWindow().setBackgroundDrawable(colorDrawable);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Cached for the keyboard listener, which measures the visible frame of this window.
        decorView = getWindow().getDecorView();
    }

    private View makingView() {
        View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_thumb_down_statement, null, false);
        sureBT = (TextView) content.findViewById(R.id.btn_left);
        mBackground = content.findViewById(R.id.fl_background);
        mLayoutContent = (LinearLayout) content.findViewById(R.id.ll_container);
        closeIV = content.findViewById(R.id.iv_close);
        dialogRecyclerView = content.findViewById(R.id.dialog_recycler);

        fillListData();

        mBackground.setOnClickListener(this);
        // Registered so taps inside the sheet are consumed by the container; onClick then ignores
        // that id.
        mLayoutContent.setOnClickListener(this);
        sureBT.setOnClickListener(this);
        closeIV.setOnClickListener(this);

        return content;
    }

    private void fillListData() {
        // With a null or empty list no adapter is created, the list stays blank and only a log
        // line is written.
        if(agentDislikeLists != null && agentDislikeLists.size() > 0) {
            // The adapter shows the list returned by setViewTypeList, not the raw input list.
            List<AgentDislikeBean> list = AgentDislikeBean.AgentDislikeViewTypePack.INSTANCE.setViewTypeList(agentDislikeLists);
            adapter = new ThumbDownDialogAdapter(mContext, list);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            dialogRecyclerView.setLayoutManager(manager);
            dialogRecyclerView.setAdapter(adapter);
            // 每次打开点踩都清空
            resultList.clear();

            adapter.setSelectedListener(new ThumbDownDialogAdapter.SelectedListener() {
                @Override
                public void submitBtnEnable(boolean b) {
                    if(b) {
                        sureBT.setEnabled(true);
                    } else {
                        sureBT.setEnabled(false);
                    }
                }

                @Override
                public void submitDislikeResult(@NonNull List<String> resultList, @Nullable String inputString) {
                    // Stores the adapter's list reference directly, so onClick passes on exactly
                    // what the adapter last reported.
                    ThumbDownDialog.this.resultList = resultList;
                    ThumbDownDialog.this.inputString = inputString;
                }
            });
        } else {
            TLogger.info("mark", "agentDislikeLists share pref null");
        }
    }

    public void showMenu() {
        if (ifDismissed) {
            onShow();
            getWindow().setContentView(mView);
            ifDismissed = false;
            // Added only on an actual show and removed in dismissMenu, so keyboard tracking runs
            // only while the sheet is open.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void dismissMenu() {
        if (!ifDismissed) {
            onDismiss();
            // Runs right after the slide-out starts, while the adapter may still hold entries
            // built from this list.
            if (agentDislikeLists != null) {
                agentDislikeLists.clear();
            }
            ifDismissed = true;
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ifDismissed = true;
    }

    private boolean canVerticalScroll(EditText editText) {
        // 这里是通过与当前行数作比较来确定是否可以上下滑动
        int linesCount = editText.getLineCount();
        // 这里是获得行数的的最大值，若超过这个行数就能滑动
        int maxLines = editText.getMaxLines();
        return linesCount > maxLines;
    }

    public void setOnSureClickListener(SureClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is told on every submit tap, but the dialog closes only if text was typed
        // or an item chosen; with nothing selected it receives an empty list and the sheet stays
        // open.
        if (id == R.id.btn_left) {
            if (mListener != null) {
                //获取item选择数据
                mListener.onSureClick(resultList, inputString);
            }
            if(!TextUtils.isEmpty(inputString) || resultList.size() > 0) {
                dismissMenu();
            }
        } else if (id != R.id.ll_container) {
            dismissMenu();
            if (mListener != null) {
                mListener.onSureClick(resultList, inputString);
            }
        }
    }

    private void onShow() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ALPHA_DURATION);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, // fromYType,
                Animation.RELATIVE_TO_SELF, 0); // toYType

        translateAnimation.setDuration(TRANSLATE_DURATION);

        mBackground.startAnimation(alphaAnimation);
        mLayoutContent.startAnimation(translateAnimation);

        show();
    }

    private void onDismiss() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(ALPHA_DURATION);
        alphaAnimation.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, // fromYType,
                Animation.RELATIVE_TO_SELF, 1); // toYType
        translateAnimation.setDuration(TRANSLATE_DURATION);
        translateAnimation.setFillAfter(true);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });

        mLayoutContent.startAnimation(translateAnimation);
        mBackground.startAnimation(alphaAnimation);
    }


    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // With a 2400 px root and rect.bottom at 1500, keypadHeight is 900, above the 360 px
        // threshold (15%), so the keyboard counts as open; a short navigation bar stays below the
        // threshold.
        int screenHeight = decorView.getRootView().getHeight();
        // rect.bottom is the position above soft keypad or device button.
        // if keypad is shown, the rect.bottom is smaller than that before.
        int keypadHeight = screenHeight - rect.bottom;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutContent.getLayoutParams();
        if (keypadHeight > screenHeight * 0.15) {
            // keyboard is opened
            if (!isKeyboardShow) {
                // Adds the height only on the closed-to-open change, so repeated layouts while
                // open do not stack margins.
                params.bottomMargin += keypadHeight;
            }
            isKeyboardShow = true;
        } else {
            // keyboard is closed
            if (isKeyboardShow) {
                // Resets to 0 rather than to a saved value, so any bottom margin the layout had
                // before is lost after the first keyboard cycle.
                params.bottomMargin = 0;
            }
            isKeyboardShow = false;
        }
        mLayoutContent.setLayoutParams(params);
    }

    @Override
    public void onClick(boolean isChecked) {
        if(isChecked) {
            hasCheckedCnt++;
        } else {
            hasCheckedCnt--;
        }
        sureBT.setEnabled(hasCheckedCnt > 0);
    }

    /**
     * Receives the chosen item strings and the typed text, either of which may be empty.
     */
    public interface SureClickListener {
        /**
         * 确定
         * @param strList item list
         * @param txtContent 文本框录入内容
         */
        void onSureClick(List<String> strList, String txtContent);

    }

}
