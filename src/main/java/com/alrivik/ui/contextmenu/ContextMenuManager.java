/*
 * Keeps the app's single context menu as shared state. Callers fill the one ContextMenuInfo and
 * may set a position and a dismiss listener, then call showContextMenu, which builds a row per
 * item into a focusable PopupWindow over the top activity. The popup's own dismiss callback is the
 * one place that clears the popup, listener and dismiss listener, so hideContextMenu, an outside
 * touch and an item tap all end the same way.
 */
package com.alrivik.ui.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ui.edittext.ContextMenuItem;

/**
 * The one context menu: callers fill getContextMenuInfo's items, then showContextMenu lists them
 * in a popup over the activity on top, at the display position set before (its centre without
 * one). Picking an item hides the menu and tells the listener.
 */
public class ContextMenuManager {
    private static final ContextMenuManager sInstance = new ContextMenuManager();

    /**
     * Never cleared here, so items stay from one show to the next until a caller clears the info.
     */
    private final ContextMenuInfo mInfo = new ContextMenuInfo();
    private PopupWindow mPopup;
    private IContextMenuListener mListener;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * -1 marks an unset position; both are reset after each show, so a position serves one menu
     * only.
     */
    private int mX = -1;
    private int mY = -1;

    public static ContextMenuManager getInstance() {
        return sInstance;
    }

    /**
     * The context is not used: every caller gets the same shared info.
     */
    public ContextMenuInfo getContextMenuInfo(Context context) {
        return mInfo;
    }

    /** Where the next menu's top left corner stands, in window pixels. */
    public void setDisplayPosition(int x, int y) {
        mX = x;
        mY = y;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void showContextMenu(Context context, IContextMenuListener listener) {
        // Hiding the old popup runs its dismiss callback, which would call and clear the listener
        // meant for the new menu, so it is set aside and put back after.
        PopupWindow.OnDismissListener pendingDismiss = mOnDismissListener;
        mOnDismissListener = null;
        hideContextMenu();
        mOnDismissListener = pendingDismiss;
        Activity activity = context instanceof Activity ? (Activity) context : ContextManager.getTopActivity();
        // With no activity or no items nothing shows and the listener hears nothing.
        if (activity == null || mInfo.getItems().isEmpty()) {
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(8f), ResHelper.getColor("Panel_Bg_White")));
        final Object extra = mInfo.getExtra();
        for (final ContextMenuItem item : mInfo.getItems()) {
            TextView row = new TextView(activity);
            row.setText(item.getText());
            row.setTextColor(ResHelper.getColor("Text_Black"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinWidth(ResHelper.dpToPxI(140f));
            int padding = ResHelper.dpToPxI(16f);
            row.setPadding(mInfo.getPaddingLeft() >= 0 ? mInfo.getPaddingLeft() : padding, 0, padding, 0);
            if (item.getTypeface() != null) {
                row.setTypeface(item.getTypeface());
            }
            row.setOnClickListener(v -> {
                // The listener is read before hiding because the dismiss callback clears it; it
                // gets onContextMenuHide first, then the item.
                IContextMenuListener current = mListener;
                hideContextMenu();
                if (current != null) {
                    current.onContextMenuItemClick(item, extra);
                }
            });
            int height = item.getHeight() > 0 ? item.getHeight() : ResHelper.dpToPxI(48f);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // State is cleared before the listeners run, so one that opens a new menu is not undone by
        // this dismissal.
        popup.setOnDismissListener(() -> {
            IContextMenuListener current = mListener;
            PopupWindow.OnDismissListener onDismiss = mOnDismissListener;
            mPopup = null;
            mListener = null;
            mOnDismissListener = null;
            if (current != null) {
                current.onContextMenuHide();
            }
            if (onDismiss != null) {
                onDismiss.onDismiss();
            }
        });
        mPopup = popup;
        mListener = listener;
        View anchor = activity.getWindow().getDecorView();
        // Both coordinates must be set; for example (-1, 200) falls back to the centre.
        if (mX >= 0 && mY >= 0) {
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, mX, mY);
        } else {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
        mX = -1;
        mY = -1;
        if (listener != null) {
            listener.onContextMenuShow();
        }
    }

    public void hideContextMenu() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
