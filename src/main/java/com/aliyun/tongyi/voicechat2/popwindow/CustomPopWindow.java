/*
 * Builds a bottom popup with a role list, a switch between the "duplex" and "tap2talk" voice
 * modes, and a settings icon that mirrors the mode. The constructor builds all views through
 * initView, and show scrolls to the adapter's selected role before opening at the bottom.
 * voiceDefaultMode is shared by updateVoiceMode, onCheckedChanged and updateSettingIcon.
 * triggerSwitchByClick lets only user toggles, not programmatic ones, reach the SwitchListener. A
 * fast downward fling dismisses the popup.
 */
package com.aliyun.tongyi.voicechat2.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.kit.utils.EnvModeEnum;
import com.aliyun.tongyi.kit.utils.EnvModeUtils;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.voicechat.R;
import com.aliyun.tongyi.voicechat2.adapter.VoiceRoleItemAdapter;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem;

import java.util.ArrayList;

public class CustomPopWindow extends PopupWindow implements CompoundButton.OnCheckedChangeListener {
    private NestedScrollView nestedScrollView;
    private ViewGroup changeRoleLayout;
    private ImageView voiceChatSetting = null;
    private Context mContext;

    private boolean mIsAgent;
    private SwitchListener switchListener;
    private VoiceRoleItemAdapter voiceRoleAdapter;
    /**
     * The constructor replaces this list, and the adapter then holds that same list object.
     */
    private ArrayList<VoiceRoleItem> roleData = new ArrayList<>();
    private RecyclerView roleRV;
    private GestureDetector gestureDetector;
    private View mView;
    private String voiceDefaultMode = "tap2talk";
    private  Switch swIntercept;
    /**
     * True except while updateVoiceMode changes the switch itself.
     */
    private boolean triggerSwitchByClick = true;


    public CustomPopWindow(Context context, ArrayList<VoiceRoleItem> data, boolean isAgent) {
        this.roleData = data;
        this.mContext = context;
        this.mIsAgent = isAgent;
        initView();
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void initView() {
        // Inflated without a parent, so the popup's width and height are set explicitly below.
        mView = LayoutInflater.from(mContext).inflate(R.layout.popup_choice, null);
        nestedScrollView = mView.findViewById(R.id.nsl_popup_choice);
        changeRoleLayout = mView.findViewById(R.id.ll_change_role_content);
        voiceChatSetting = mView.findViewById(R.id.iv_voice_chat_setting);
        roleRV = mView.findViewById(R.id.voice_roles);

        // 切换角色
        TextView tvVoiceTitle = mView.findViewById(R.id.tv_voice_title);
        TextView tvVoiceSign = mView.findViewById(R.id.tv_voice_sign);
        TextView tvLine = mView.findViewById(R.id.tv_line);
        TextView tvName = mView.findViewById(R.id.tv_name);
        TextView tvContent = mView.findViewById(R.id.tv_content);
        swIntercept = mView.findViewById(R.id.sw_intercept);
        // swIntercept must be assigned before updateVoiceMode runs, because that method calls
        // setChecked on it.
        swIntercept.setOnCheckedChangeListener(this);
        updateVoiceMode(this.voiceDefaultMode);
        voiceRoleAdapter = new VoiceRoleItemAdapter();
        roleRV.setLayoutManager(new LinearLayoutManager(mContext));
        // setData runs before setAdapter so that getItemCount already has a list.
        voiceRoleAdapter.setData(mContext, roleData);
        roleRV.setAdapter(voiceRoleAdapter);

        setContentView(mView);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.voice_chat_anim_style);
        // This is MATCH_PARENT, not a measured pixel width, and it makes the popup span the full
        // width.
        int screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(screenWidth);
        roleRV.setVisibility(mIsAgent ? View.GONE : View.VISIBLE);
        tvVoiceTitle.setVisibility(mIsAgent ? View.GONE : View.VISIBLE);
        // Agent mode hides the role list, title and line and uses a 230dp height; otherwise the
        // height is 504dp.
        if(mIsAgent){
            tvLine.setVisibility(View.GONE);
            setHeight(UiKitUtils.dp2px(mContext,230));
        }else{
            tvLine.setVisibility(View.VISIBLE);
            setHeight(UiKitUtils.dp2px(mContext,504));
        }

        initGestureDetector();
    }

    /**
     * In the ONLINE environment, hides the interrupt row and sets the height to 330dp, overriding
     * whichever height initView chose, in agent mode too. It must run after construction, because
     * mView is created there.
     */
    public void adjustUIByEnv() {
        if (EnvModeUtils.getEnvIndex() == EnvModeEnum.ONLINE.getEnvMode()) {
            mView.findViewById(R.id.rl_popup_choice_voice_interrupt).setVisibility(View.GONE);
            setHeight(UiKitUtils.dp2px(mContext,330));
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive velocityY means a downward fling. Only one faster than 1000 pixels per
                // second dismisses the popup, and other gestures return false.
                if (velocityY > 0 && Math.abs(velocityY) > 1000) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Both scrolling views feed their touches to the same detector, so the fling works
        // wherever it starts.
        nestedScrollView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        roleRV.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, lays it out at that size, then
     * copies its drawing cache into a new bitmap.
     */
    private Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }


    public void show(View v) {
        // Scrolls only when a role is selected and the list is visible, that is, outside agent
        // mode.
        if (!mIsAgent && voiceRoleAdapter.getSelectedPosition() != RecyclerView.NO_POSITION) {
            roleRV.smoothScrollToPosition(voiceRoleAdapter.getSelectedPosition());
        }
        // 在 v 所在窗口的底部弹出 PopupWindow
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public VoiceRoleItemAdapter getVoiceRoleAdapter() {
        return voiceRoleAdapter;
    }

    public String getVoiceDefaultMode(){
        return voiceDefaultMode;
    }
    /**
     * The mode is stored as given, but only "duplex" checks the switch. If the switch state then
     * changes, onCheckedChanged overwrites the stored mode. For example, "foo" with the switch
     * checked ends as "tap2talk", while "foo" with the switch already unchecked stays "foo".
     */
    public void updateVoiceMode(String mode){
        this.voiceDefaultMode = mode;
        // setChecked calls onCheckedChanged only when the checked state actually changes, and
        // switchListener is not notified for this change.
        triggerSwitchByClick = false;
        swIntercept.setChecked(mode.equals("duplex"));
        updateSettingIcon();
        // Restored so that later user toggles notify the listener again.
        triggerSwitchByClick = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Runs for both user and programmatic toggles and maps the switch state onto one of the
        // two mode strings.
        voiceDefaultMode = isChecked ? "duplex" : "tap2talk";
        updateSettingIcon();
        // Only user toggles are forwarded, because updateVoiceMode clears the flag around its own
        // setChecked.
        if(switchListener!=null && triggerSwitchByClick){
            switchListener.onChangeListener(isChecked);
        }
    }

    private void updateSettingIcon() {
        if (voiceChatSetting != null) {
            // Any mode other than "duplex" shows the disabled icon.
            int defaultModelIcon = voiceDefaultMode.equals("duplex") ? R.drawable.ic_voice_chat_interrupt_enable :
                    R.drawable.ic_voice_chat_interrupt_disable;
            voiceChatSetting.setImageResource(defaultModelIcon);
        }
    }

    /**
     * Receives true when the user turns on duplex mode, and false when the user returns to
     * tap2talk.
     */
    public interface SwitchListener {
        void onChangeListener(boolean isOpen);
    }
}
