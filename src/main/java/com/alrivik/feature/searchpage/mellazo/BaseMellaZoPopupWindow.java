package com.alrivik.feature.searchpage.mellazo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The AI drawing and video panels' option popups: each shows its options by an anchor view, marks
 * the one with the given id, and hands the chosen one to its listener.
 */
public abstract class BaseMellaZoPopupWindow extends PopupWindow {

    private OnFuncItemSelectChangeListener selectChangeListener;

    public BaseMellaZoPopupWindow(Context context) {
        super(context);
    }

    public OnFuncItemSelectChangeListener getMSelectChangeListener() {
        return selectChangeListener;
    }

    public void setSelectChangeListener(OnFuncItemSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    public abstract void setSelectItemById(String id);

    /** Shows the popup by anchor, over parentDialog's window when the anchor stands in a dialog. */
    public abstract void showWithAnchor(View anchor, Dialog parentDialog);
}
