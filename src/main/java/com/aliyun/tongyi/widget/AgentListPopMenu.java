/*
 * A context menu for one agent entry, shown as a 160dp-wide popup at a touch point. The
 * constructor picks which of the edit, pin and delete rows are visible from the agent's status,
 * ownership and privacy flags. It wires each row to the listener and dismisses the popup after the
 * callback. Last, it measures the content and stores its height. show uses that stored height so
 * the popup sits above the finger in the lower half of the screen and hangs down from just above
 * it in the upper half.
 */
package com.aliyun.tongyi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.AgentBean;
import com.aliyun.tongyi.utils.DisplayUtils;
import com.aliyun.tongyi.utils.LogUtils;

public class AgentListPopMenu extends PopupWindow {
    private static final String TAG = "AiPartnerPopMenu";
    private final Context context;
    private PopupListener listener;
    private AgentBean bean;
    /**
     * Measured content height in pixels, set once at the end of the constructor; show uses it to
     * lift the popup above the touch point.
     */
    int height;

    public AgentListPopMenu(Context context, AgentBean bean, PopupListener listener) {
        super(context);
        this.context = context;
        // 加载弹窗布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_ai_partner_layout, null);
        // 设置弹窗内容
        setContentView(contentView);

        // 设置弹窗宽高
        setWidth(DisplayUtils.dpToPx(context, 160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置可点击、点击外部消失及透明背景
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置动画
        setAnimationStyle(R.style.PopupAnimation);

        TextView editTextView = contentView.findViewById(R.id.tv_edit);
        TextView collectTextView = contentView.findViewById(R.id.tv_collect);
        TextView deleteTextView = contentView.findViewById(R.id.tv_delete);

        View view_line = contentView.findViewById(R.id.view_line);
        View view_line_2 = contentView.findViewById(R.id.view_line_2);

        // isTop picks the pin row's label and right-side icon: unpin when already pinned, pin
        // otherwise. setBounds is needed because setCompoundDrawables draws nothing without
        // bounds, unlike the WithIntrinsicBounds variant.
        if (bean.isTop()) {
            collectTextView.setText(context.getString(R.string.ai_partner_cancel));
            Drawable drawable_2 = ContextCompat.getDrawable(context, R.drawable.ic_ai_partner_cancel);
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
            collectTextView.setCompoundDrawables(null, null, drawable_2, null);
        } else {
            Drawable drawable_2 = ContextCompat.getDrawable(context, R.drawable.ic_ai_partner_collect_2);
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
            collectTextView.setCompoundDrawables(null, null, drawable_2, null);
            collectTextView.setText(context.getString(R.string.ai_partner_collect));
        }

        // Status 0 and 2 relabel the delete row as remove from list and hide the other rows and
        // both dividers. With status 1, the user's own agents show all rows. Other private agents
        // get only remove from list, and other public agents only the pin row. Any other status
        // keeps the layout's default visibility.
        switch (bean.getStatus()) {
            case 0:
            case 2:
                deleteTextView.setText(context.getString(R.string.agent_remove_from_list));
                editTextView.setVisibility(View.GONE);
                collectTextView.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                view_line_2.setVisibility(View.GONE);
                break;
            case 1:
                if (bean.isMineCrated()) {
                    editTextView.setVisibility(View.VISIBLE);
                    collectTextView.setVisibility(View.VISIBLE);
                    deleteTextView.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    view_line_2.setVisibility(View.VISIBLE);
                } else {
                    if (bean.isPrivate()) {
                        deleteTextView.setText(context.getString(R.string.agent_remove_from_list));
                        editTextView.setVisibility(View.GONE);
                        collectTextView.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                        view_line_2.setVisibility(View.GONE);
                    } else {
                        editTextView.setVisibility(View.GONE);
                        collectTextView.setVisibility(View.VISIBLE);
                        deleteTextView.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                        view_line_2.setVisibility(View.GONE);
                    }
                }
                break;
        }
        editTextView.setOnClickListener(v -> {
            listener.onEdit();
            dismiss();
        });
        collectTextView.setOnClickListener(v -> {
            // Passes the opposite of the current pin state, so the listener receives the state to
            // switch to.
            listener.onCollect(!bean.isTop());
            dismiss();
        });
        deleteTextView.setOnClickListener(v -> {
            listener.onDelete();
            dismiss();
        });
        // 测量popupWindow的宽度和高度
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = contentView.getMeasuredHeight();
    }

    /**
     * Raw coordinates are screen-based, matching what showAtLocation expects; fractional parts are
     * truncated.
     */
    public void show(View anchorView, MotionEvent event) {
        show(anchorView, (int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Placement depends only on the touch point, the screen height and the measured height; the
     * anchor supplies the window for showAtLocation and the logged sizes.
     */
    public void show(View anchorView, int touchX, int touchY) {
        // 获取anchorView的宽度和高度
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        LogUtils.d(TAG, "anchorWidth = " + anchorWidth + ", anchorHeight = " + anchorHeight);

        // 获取anchorView在屏幕上的位置
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorY = location[1];


        LogUtils.d(TAG, "touchX = " + touchX + ", touchY = " + touchY);

        // 获取屏幕宽高
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);

        LogUtils.d(TAG, "displayWidth = " + screenWidth + ", displayHeight = " + screenHeight);

        // 计算popupWindow显示的位置
        int popWindowX = touchX;
        int popWindowY = 0;
        if (touchX < screenWidth / 2 && touchY < screenHeight / 2) {
            // 点击区域在屏幕左上角
            popWindowX = touchX;
            popWindowY = touchY - getPixel();
        } else if (touchX < screenWidth / 2 && touchY >= screenHeight / 2) {
            // 点击区域在屏幕左下角
            popWindowX = touchX;
            popWindowY = touchY - height - getPixel();
        } else if (touchX >= screenWidth / 2 && touchY < screenHeight / 2) {
            // 点击区域在屏幕右上角
            popWindowX = touchX;
            popWindowY = touchY - getPixel();
        } else if (touchX >= screenWidth / 2 && touchY >= screenHeight / 2) {
            // 点击区域在屏幕右下角
            popWindowX = touchX;
            popWindowY = touchY - height - getPixel();
        }

        LogUtils.d(TAG, "popWindowX = " + popWindowX + ", popWindowY = " + popWindowY);

        // 在计算出的位置显示PopupWindow
        showAtLocation(anchorView, Gravity.NO_GRAVITY, popWindowX, popWindowY);

    }

    /**
     * The 12dp gap between finger and popup, converted to pixels through DisplayUtils.
     */
    private int getPixel() {
        return DisplayUtils.dpToPx(context, 12);
    }


    /**
     * Callbacks for the three rows; each runs before the popup dismisses, and onCollect receives
     * the pin state to apply.
     */
    public interface PopupListener {
        void onEdit();

        void onCollect(boolean top);

        void onDelete();

    }

}
