/*
 * Builds a bottom-anchored thumbs-down feedback dialog that lists the supplied dislike entries,
 * collects the checked keys and typed text through adapter callbacks, and passes them to a
 * SureClickListener. The constructor builds the whole view tree, then `showMenu` and `dismissMenu`
 * toggle it, guarded by the `ifDismissed` flag so each runs only once per cycle. Showing slides
 * the content panel up and fades the background in; dismissing plays the reverse and calls
 * `dismiss()` when the slide ends. While shown, a global layout listener on the decor view detects
 * the soft keyboard and raises the panel by its bottom margin.
 */
package com.aliyun.tongyi.agent.widget;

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
import android.view.WindowManager;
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

/**
 * Besides handling view clicks, it listens to decor-view layout passes for keyboard tracking and
 * to checkbox toggles, which feed `hasCheckedCnt`.
 */
public class ThumbDownDialog extends Dialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TYCheckBox.ClickListener {
    private ImageView closeIV;
    private SureClickListener mListener;
    private LinearLayout imgChatTypeOption;
    private LinearLayout text2imgTypeOption;
    private LinearLayout textTypeOption;
    private String msgType = "text";
    private View mView;
    private View mBackground;
    private LinearLayout mLayoutContent;
    private View decorView;
    /**
     * Starts true so the first `showMenu` call goes ahead; `showMenu` sets it false, and
     * `dismissMenu` or `dismiss` set it back to true.
     */
    private boolean ifDismissed = true;
    private TextView sureBT;
    /**
     * Running count of checked boxes, moved up or down by one per toggle; it is never clamped, so
     * it relies on toggles arriving in pairs.
     */
    private int hasCheckedCnt = 0;
    /**
     * Records that the keyboard margin has already been added, so later layout passes with the
     * keyboard still open do not add it again.
     */
    private boolean isKeyboardShow;
    private int MAX_INPUT_COUNT = 1000;
    private final static int ALPHA_DURATION = 300;
    private final static int TRANSLATE_DURATION = 300;

    private StringBuilder lastInputStringBuilder = new StringBuilder();
    /**
     * Starts empty and is replaced wholesale, not copied, by the adapter's submit callback.
     */
    private List<String> resultList = new ArrayList<>();
    private RecyclerView dialogRecyclerView;
    private String inputString;
    private ThumbDownDialogAdapter adapter;
    private Context mContext;
    List<AgentDislikeBean> agentDislikeLists;

    public ThumbDownDialog(Context mContext, String msgType, List<AgentDislikeBean> agentDislikeLists, SureClickListener mListener) {
        super(mContext, android.R.style.Theme_NoTitleBar);
        setCanceledOnTouchOutside(true);
        this.msgType = msgType;
        this.mListener = mListener;
        this.mContext = mContext;
        this.agentDislikeLists = agentDislikeLists;
        // The views are built right away, so `mView` and `decorView` exist before `showMenu` or
        // `onGlobalLayout` can use them.
        initViews();
    }

    public void initViews() {
        KeyboardUtil.hideKeyBoard(mContext);
        mView = makingView();
        getWindow().setGravity(Gravity.BOTTOM);
        // A colour drawable at alpha 0 makes the window background fully transparent, so only the
        // inflated layout is visible.
        Drawable b = new ColorDrawable();
        b.setAlpha(0);
        getWindow().setBackgroundDrawable(b);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Cached so the layout listener can be added in `showMenu` and removed in `dismissMenu` on
        // the same observer.
        decorView = getWindow().getDecorView();

    }

    private View makingView() {
        // Inflated without a parent; it becomes the window content only in `showMenu`.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_thumb_down_statement, null, false);
        sureBT = view.findViewById(R.id.btn_left);
        mBackground = view.findViewById(R.id.fl_background);
        mLayoutContent = view.findViewById(R.id.ll_container);
        closeIV = view.findViewById(R.id.iv_close);
        dialogRecyclerView = (RecyclerView)view.findViewById(R.id.dialog_recycler);
        // Must run after `sureBT` and `dialogRecyclerView` are looked up, because the adapter
        // callbacks write to `sureBT`.
        fillListData();

        mBackground.setOnClickListener(this);
        mLayoutContent.setOnClickListener(this);
        sureBT.setOnClickListener(this);
        closeIV.setOnClickListener(this);

        return view;
    }

    private void fillListData() {
        // When the list is null or empty, no adapter is attached, `resultList` stays empty and the
        // submit button keeps its layout default state.
        if(agentDislikeLists != null && agentDislikeLists.size() > 0){
            List<AgentDislikeBean> dataSource = AgentDislikeBean.AgentDislikeViewTypePack.INSTANCE.setViewTypeList(agentDislikeLists);
            adapter = new ThumbDownDialogAdapter(mContext, dataSource);
            //设置RecyclerView管理器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            dialogRecyclerView.setLayoutManager(linearLayoutManager);
            dialogRecyclerView.setAdapter(adapter);
            resultList.clear();
            adapter.setSelectedListener(new ThumbDownDialogAdapter.SelectedListener() {
                @Override
                public void submitBtnEnable(boolean enable) {
                    if(enable){
                        sureBT.setEnabled(true);
                    }else{
                        sureBT.setEnabled(false);
                    }
                }

                @Override
                public void submitDislikeResult( @NonNull List<String> checkKeyList, @Nullable String input) {
                    resultList = checkKeyList;
                    inputString = input;
                }
            });
        }else{
            TLogger.info("mark", "agentDislikeLists share pref null");
        }
    }

    public void showMenu() {
        if (ifDismissed) {
            onShow();
            // The content view is set only on the first show of each cycle, after `onShow` has
            // started the entry animations and called `show()`.
            this.getWindow().setContentView(mView);
            ifDismissed = false;
            // Keyboard tracking is active only between `showMenu` and `dismissMenu`.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void dismissMenu() {
        if (!ifDismissed) {
            // The window is actually removed later, when the slide-out animation ends, about 300
            // ms after this call.
            onDismiss();
            if (agentDislikeLists != null) {
                // This empties the very list passed to the constructor, so a caller that still
                // holds it will see it empty afterwards.
                agentDislikeLists.clear();
            }
            ifDismissed = true;
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void dismiss() {
        // Resetting the flag here also covers dismissals that bypass `dismissMenu`, such as a
        // touch outside or the animation-end callback, so `showMenu` can run again.
        super.dismiss();
        ifDismissed = true;
    }

    private boolean canVerticalScroll(EditText editText) {
        return editText.getLineCount() > editText.getMaxLines();
    }

    public void setOnSureClickListener(SureClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            if(mListener != null){
                mListener.onSureClick(resultList, inputString);
            }
            if (!TextUtils.isEmpty(inputString) || resultList.size() > 0) {
                dismissMenu();
            }
        } else if (id == R.id.ll_container) {
            // clicks on the content area are ignored
        } else {
            dismissMenu();
            if(mListener != null){
                mListener.onSureClick(resultList, inputString);
            }
        }
    }

    private void onShow() {

        //渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ALPHA_DURATION);

        //平移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        translateAnimation.setDuration(TRANSLATE_DURATION);

        mBackground.startAnimation(alphaAnimation);
        mLayoutContent.startAnimation(translateAnimation);
        show();
    }

    private void onDismiss() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(ALPHA_DURATION);
        // `setFillAfter` holds the faded-out, slid-down state until the window is removed, which
        // avoids a flash back to full opacity.
        alphaAnimation.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        translateAnimation.setDuration(TRANSLATE_DURATION);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal hangs only on the slide; the fade has the same 300 ms duration, so
                // both finish together.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLayoutContent.startAnimation(translateAnimation);
        mBackground.startAnimation(alphaAnimation);

    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();

        decorView.getWindowVisibleDisplayFrame(rect);

        final int screenHeight = decorView.getRootView().getHeight();

        // The gap is the root view height minus the bottom of the visible frame. For example, with
        // a 2400 px screen and a visible bottom of 1500, the gap is 900, which exceeds the 15%
        // threshold of 360, so the keyboard is treated as open.
        final int heightDifference = screenHeight - rect.bottom;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutContent.getLayoutParams();

        if (heightDifference > screenHeight * 0.15) {
            if (!isKeyboardShow) {
                // The margin grows only on the first open-keyboard pass, e.g. by 900 px.
                params.bottomMargin += heightDifference;
            }
            isKeyboardShow = true;
        } else if (isKeyboardShow) {
            // On close the margin is reset to 0 outright rather than reduced by the earlier gap.
            params.bottomMargin = 0;
            isKeyboardShow = false;
        }
        mLayoutContent.setLayoutParams(params);
    }

    @Override
    public void onClick(boolean isChecked) {
        if (isChecked) {
            hasCheckedCnt++;
        } else {
            hasCheckedCnt--;
        }
        // Enabled while at least one box is checked; for example, check two and uncheck one leaves
        // a count of 1, so the button stays enabled.
        sureBT.setEnabled(hasCheckedCnt > 0 ? true : false);
    }


    public interface SureClickListener {

        /**
         * `resultList` may be empty and `inputString` may be null when the adapter never reported
         * any input.
         */
        void onSureClick(List<String> resultList, String inputString);
    }

}
