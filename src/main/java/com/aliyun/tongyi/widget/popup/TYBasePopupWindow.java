package com.aliyun.tongyi.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import kotlin.Pair;

/**
 * Base of the small popups shown next to a button: a subclass gives the content
 * (getPopupWindowContentView) and may move it (getAdjustXY); initContentView builds the window,
 * showPopupWindow places it by the anchor and keeps the listener that the content's clicks and the
 * dismissal report to.
 */
public class TYBasePopupWindow extends PopupWindow {

    /** What a popup reports; each callback does nothing unless the caller overrides it. */
    public interface OnPopupWindowListener {
        default void onItemTypeClick(String type) {
        }

        default void onItemPositionClick(int position) {
        }

        default void onRootClick() {
        }

        /** The popup was dismissed. */
        default void onClose() {
        }
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    protected OnPopupWindowListener popupListener;
    private String dataCode = "";

    public TYBasePopupWindow(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /** The code the popup was last shown with (names what it was shown for). */
    public String getDataCode() {
        return dataCode;
    }

    /** The popup's content; a subclass that shows something overrides it. */
    public View getPopupWindowContentView() {
        return new View(mContext);
    }

    /** Builds the window around getPopupWindowContentView. */
    public void initContentView() {
        setContentView(getPopupWindowContentView());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(isFocusable());
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this::handlePopupDismiss);
    }

    public void showPopupWindow(View anchorView, String dataCode, OnPopupWindowListener closeListener) {
        this.popupListener = closeListener;
        this.dataCode = dataCode;
        if (getContentView() == null) {
            initContentView();
        }
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        Pair<Integer, Integer> xy = getAdjustXY(location, anchorView, content.getMeasuredWidth(),
                content.getMeasuredHeight(), metrics.widthPixels, metrics.heightPixels);
        showAtLocation(anchorView, Gravity.NO_GRAVITY, xy.getFirst(), xy.getSecond());
    }

    /**
     * Where the popup's top-left corner goes on screen: by default centred over the anchor with its
     * bottom on the anchor's top, kept inside the screen.
     */
    public Pair<Integer, Integer> getAdjustXY(int[] location, View anchorView, int popupWidth, int popupHeight,
                                              int screenWidth, int screenHeight) {
        int x = location[0] + anchorView.getWidth() / 2 - popupWidth / 2;
        int y = location[1] - popupHeight;
        x = Math.max(0, Math.min(x, screenWidth - popupWidth));
        y = Math.max(0, Math.min(y, screenHeight - popupHeight));
        return new Pair<>(x, y);
    }

    /** Called once the popup is gone; tells the listener. */
    public void handlePopupDismiss() {
        if (popupListener != null) {
            popupListener.onClose();
        }
    }
}
