/*
 * A popup menu that offers edit, collect or cancel, and delete actions for one AgentBean, placed
 * near a touch point. The constructor inflates the layout and picks the collect label and icon
 * from isTop. It shows or hides rows by status and ownership and wires each row to the listener,
 * then dismisses. Last, it measures the content and stores its height. show uses that stored
 * height to open the menu above the touch when the touch is in the lower half of the display.
 */
package com.aliyun.tongyi.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.AgentBean;
import com.aliyun.tongyi.utils.DensityUtils;
import com.aliyun.tongyi.utils.LogUtils;

public class AgentListPopMenu extends PopupWindow {

    private static final String TAG = "AiPartnerPopMenu";

    private final Context context;

    private AgentBean bean;

    private PopupListener listener;

    /**
     * onCollect receives the requested new state, which is the opposite of the bean's current
     * isTop.
     */
    public interface PopupListener {
        void onCollect(boolean isCollect);

        void onDelete();

        void onEdit();
    }

    /**
     * Measured content height in pixels, set at the end of the constructor; show subtracts it to
     * lift the popup in the lower half of the screen.
     */
    int height;

    public AgentListPopMenu(@NonNull Context context, @NonNull AgentBean bean, @NonNull PopupListener listener) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_ai_partner_layout, null);
        setContentView(contentView);
        setWidth(DensityUtils.dp2px(context, 160f));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions; transparent keeps the layout's own look.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(colorDrawable);

        setAnimationStyle(R.style.PopupAnimation);

        TextView edit = contentView.findViewById(R.id.tv_edit);
        TextView collect = contentView.findViewById(R.id.tv_collect);
        TextView delete = contentView.findViewById(R.id.tv_delete);

        View viewLine = contentView.findViewById(R.id.view_line);
        View viewLine2 = contentView.findViewById(R.id.view_line_2);

        // setCompoundDrawables draws nothing without bounds, so each icon gets its minimum size as
        // bounds before being set on the right side.
        if (bean.isTop()) {
            collect.setText(context.getString(R.string.ai_partner_cancel));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_ai_partner_cancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collect.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_ai_partner_collect_2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collect.setCompoundDrawables(null, null, drawable, null);
            collect.setText(context.getString(R.string.ai_partner_collect));
        }

        // Status 1 depends on ownership: the user's own agent shows all rows and dividers. Someone
        // else's private agent shows only delete, relabeled as remove from list. Someone else's
        // public agent shows only collect. Statuses 0 and 2 show only the relabeled delete row.
        // Any other status keeps the layout's default visibility.
        switch (bean.getStatus()) {
            case 1:
                if (bean.isMineCrated()) {
                    edit.setVisibility(View.VISIBLE);
                    collect.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    viewLine2.setVisibility(View.VISIBLE);
                } else {
                    if (bean.isPrivate()) {
                        delete.setText(context.getString(R.string.agent_remove_from_list));
                        edit.setVisibility(View.GONE);
                        collect.setVisibility(View.GONE);
                        viewLine.setVisibility(View.GONE);
                        viewLine2.setVisibility(View.GONE);
                    } else {
                        edit.setVisibility(View.GONE);
                        collect.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.GONE);
                        viewLine.setVisibility(View.GONE);
                        viewLine2.setVisibility(View.GONE);
                    }
                }

                break;
            case 0:
            case 2:
                delete.setText(context.getString(R.string.agent_remove_from_list));
                edit.setVisibility(View.GONE);
                collect.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                break;
        }

        edit.setOnClickListener(v -> {
            listener.onEdit();
            dismiss();
        });

        collect.setOnClickListener(v -> {
            // Inverts the current top state, so an agent not on top yields true (collect) and a
            // top agent yields false (cancel).
            listener.onCollect(!bean.isTop());
            dismiss();
        });

        delete.setOnClickListener(v -> {
            listener.onDelete();
            dismiss();
        });
        // The popup is not laid out yet, so an UNSPECIFIED measure gives the natural height; it
        // runs after the visibility changes so GONE rows add no height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        height = contentView.getMeasuredHeight();
    }

    /**
     * Vertical gap of 12dp converted to pixels for the current density.
     */
    private int getPixel() {
        return DensityUtils.dp2px(context, 12f);
    }

    /**
     * Raw coordinates are screen-relative, matching the screen-based placement in the overload
     * below.
     */
    public void show(View anchorView, MotionEvent event) {
        show(anchorView, (int) event.getRawX(), (int) event.getRawY());
    }

    public void show(View anchorView, int rawX, int rawY) {
        LogUtils.d(TAG, "anchorWidth = " + anchorView.getWidth() + ", anchorHeight = " + anchorView.getHeight());
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int y = location[1];

        int touchX = rawX;
        int touchY = rawY;

        LogUtils.d(TAG, "touchX = " + touchX + ", touchY = " + touchY);

        int popWindowX;
        int popWindowY;

        int displayWidth = DensityUtils.getDisplayWidth(context);
        int displayHeight = DensityUtils.getDisplayHeight(context);

        LogUtils.d(TAG, "displayWidth = " + displayWidth + ", displayHeight = " + displayHeight);

        // Only the vertical half decides placement; x is always the touch x. With displayHeight
        // 2000, height 300 and a 36px gap, a touch at y 1500 gives 1500 - 300 - 36 = 1164, so the
        // menu ends 36px above the finger. A touch at y 400 gives 364, so the menu starts just
        // above the finger.
        if (touchX < displayWidth / 2 && touchY < displayHeight / 2) {
            popWindowX = touchX;
            popWindowY = touchY - getPixel();

        } else if (touchX < displayWidth / 2 && touchY >= displayHeight / 2) {
            popWindowX = touchX;
            popWindowY = touchY - height - getPixel();


        } else if (touchX >= displayWidth / 2 && touchY < displayHeight / 2) {
            popWindowX = touchX;
            popWindowY = touchY - getPixel();

        } else if (touchX >= displayWidth / 2 && touchY >= displayHeight / 2) {

            popWindowX = touchX;
            popWindowY = touchY - height - getPixel();


        } else {
            popWindowX = touchX;
            popWindowY = 0;
        }

        LogUtils.d(TAG, "popWindowX = " + popWindowX + ", popWindowY = " + popWindowY);

        // With NO_GRAVITY the offsets are measured from the screen's top-left; the anchor only
        // supplies the window to attach to.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, popWindowX, popWindowY);
    }

}
