package com.alrivik.ui.prodialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alrivik.ui.resource.ResHelper;

/**
 * The common question dialog with a check box over its buttons (an option that the yes button
 * applies, such as "never add again"); isChecked tells whether the user ticked it.
 */
public class CheckBoxDialog extends CommonDialog {
    private final CheckBox mCheckBox;

    public CheckBoxDialog(Context context) {
        super(context);
        mCheckBox = new CheckBox(getContext());
        mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addThemeChangeableWidget(mCheckBox, "Text_Grey1");
        LinearLayout row = new LinearLayout(getContext());
        int side = getButtonMarginWithDialog();
        row.setPadding(side, ResHelper.dpToPxI(12f), side, 0);
        row.addView(mCheckBox);
        // Above the button row, the dialog's last one.
        LinearLayout root = getDialogView();
        root.addView(row, root.indexOfChild(getCurrentRow()), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCheckBoxText(CharSequence text) {
        mCheckBox.setText(text);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }
}
