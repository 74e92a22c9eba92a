/*
 * Builds a rename dialog on top of CommonDialog's title and buttons, adding a single-line input
 * with a hidden red warning line beneath it. A caller first calls setFileName, which fills the
 * input and selects the name without its extension, then reads getInputName when a button is
 * tapped. It calls showWarning to keep the dialog open with a message, as DownloadDialogManager
 * does for a name that comes out empty.
 */
package com.alrivik.feature.downloadpage.normaldownload.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * The rename dialog of a downloaded file: the name in an input (its part before the extension
 * selected) over a warning line that stays hidden until showWarning, between the text and buttons.
 */
public class ReNameDialog extends CommonDialog {
    private final EditText mInput;
    private final TextView mWarning;

    public ReNameDialog(Context context) {
        super(context);
        setDialogTitle(ResHelper.getString(R.string.file_tool_bar_rename));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        box.addView(mInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWarning = new TextView(context);
        mWarning.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mWarning.setTextColor(Color.RED);
        mWarning.setVisibility(View.GONE);
        box.addView(mWarning, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int side = getButtonMarginWithDialog();
        params.setMargins(side, ResHelper.dpToPxI(12f), side, 0);
        LinearLayout rows = getDialogView();
        // Inserts the box before the dialog view's last child, so it sits above that last row
        // rather than below the buttons.
        rows.addView(box, rows.getChildCount() - 1, params);
    }

    public void setFileName(String name) {
        mInput.setText(name);
        if (!TextUtils.isEmpty(name)) {
            int dot = name.lastIndexOf('.');
            // Selects up to the last dot so typing replaces the name but keeps the extension:
            // "clip.mp4" has its dot at 4, so "clip" is selected. A dot at 0 (".nomedia") or no
            // dot selects the whole name.
            mInput.setSelection(0, dot > 0 ? dot : name.length());
        }
    }

    /** The name typed, without surrounding blanks. */
    public String getInputName() {
        return mInput.getText().toString().trim();
    }

    public void showWarning(String text) {
        // The warning stays visible once shown, even after the user types again.
        mWarning.setText(text);
        mWarning.setVisibility(View.VISIBLE);
    }
}
