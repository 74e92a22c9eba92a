/*
 * Lists choices in a dialog and marks the selected one in the accent colour. setItems rebuilds the
 * rows, and select colours each row by comparing it with mSelected. A tap on a row marks it, tells
 * the listener its index, then closes the dialog. The optional cancel button goes through the base
 * dialog's button handling instead.
 */
package com.alrivik.ui.prodialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists choices under a title, the selected one marked; tapping a choice tells the
 * listener its index and closes the dialog.
 */
public class SelectDialog extends BaseProDialog {

    /** Told the index of the choice tapped. */
    public interface ISelectItemListener {
        void onItemSelected(int index);
    }

    private final LinearLayout mList;
    private final List<TextView> mRows = new ArrayList<>();
    private ISelectItemListener mListener;
    /**
     * -1 means no choice is marked: select(-1) colours every row black.
     */
    private int mSelected = -1;

    /** withCancel: a cancel button closes the dialog below the choices. */
    public SelectDialog(Context context, boolean withCancel) {
        super(context);
        setCanceledOnTouchOutside(true);
        addNewRow();
        mList = new LinearLayout(getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (withCancel) {
            // The cancel button carries ID_BUTTON_NO, so the base dialog's click listeners are
            // told of it and can keep the dialog open by answering true.
            addNewRow().addNoButton();
        }
    }

    public void setDialogTitle(CharSequence title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        view.getPaint().setFakeBoldText(true);
        int side = getButtonMarginWithDialog();
        view.setPadding(side, ResHelper.dpToPxI(16f), side, ResHelper.dpToPxI(8f));
        addThemeChangeableWidget(view, "Text_Black");
        // Index 0 puts the title above every row, including the list row already added.
        mRootParentContainer.addView(view, 0);
    }

    public void setItems(List<String> items, int selectedIndex) {
        mList.removeAllViews();
        mRows.clear();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int side = getButtonMarginWithDialog();
            row.setPadding(side, 0, side, 0);
            // The row is marked before the listener runs, so getSelectedIndex inside the listener
            // already returns the tapped index.
            row.setOnClickListener(v -> {
                select(index);
                if (mListener != null) {
                    mListener.onItemSelected(index);
                }
                dismiss();
            });
            mRows.add(row);
            mList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(52f)));
        }
        // An index outside the list is stored as given, and no row is marked.
        select(selectedIndex);
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mRows.size(); i++) {
            mRows.get(i).setTextColor(ResHelper.getColor(i == index ? "Button_Blue" : "Text_Black"));
        }
    }

    public void setSelectListener(ISelectItemListener listener) {
        mListener = listener;
    }

    public void setOnItemSelectedListener(ISelectItemListener listener) {
        mListener = listener;
    }

    /**
     * The rows are not kept in the theme list, so after a theme change select reapplies their
     * colours, which keeps the marked row in the accent.
     */
    @Override
    protected void onThemeChange() {
        super.onThemeChange();
        if (mRows != null) {
            select(mSelected);
        }
    }
}
