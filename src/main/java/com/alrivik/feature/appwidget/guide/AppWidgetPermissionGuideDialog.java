/*
 * Builds a three-row permission prompt on BaseProDialog with fixed resource strings: a bold title,
 * a body text of up to two lines, and yes/no buttons with the yes button in default style. Unlike
 * the add guide, nothing here depends on the device brand.
 */
package com.alrivik.feature.appwidget.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;

@SuppressLint("ViewConstructor")
public class AppWidgetPermissionGuideDialog extends BaseProDialog {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1219221245);
    }

    /**
     * The rows are appended top to bottom, and each builder styles the row it has just added
     * through getCurrentRow, so this call order sets the layout.
     */
    public AppWidgetPermissionGuideDialog(@NonNull Context context) {
        super(context);
        addPermissionTitleRow();
        addPermissionContentRow();
        addPermissionButtonRow();
    }

    private void addPermissionTitleRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        addNewRow();
        LinearLayout row = getCurrentRow();
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(ResHelper.getString(R.string.app_widget_permission_guide_dialog_title));
        // The size is converted from 20dp to pixels once and set in px units.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(20));
        title.getPaint().setFakeBoldText(true);
        title.setPadding(
            ResHelper.dpToPxInt(30),
            ResHelper.dpToPxInt(30),
            ResHelper.dpToPxInt(30),
            0
        );
        addThemeChangeableWidget(title, "default_maintext_gray");
        row.addView(title);
    }

    private void addPermissionContentRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is 20dp here, against 30dp in the add-guide dialog. The side margins are
        // the same 30dp.
        lp.topMargin = ResHelper.dpToPxInt(20);
        lp.leftMargin = ResHelper.dpToPxInt(30);
        lp.rightMargin = ResHelper.dpToPxInt(30);
        addNewRow(Gravity.CENTER_VERTICAL, lp);
        LinearLayout row = getCurrentRow();
        row.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(getContext());
        content.setText(ResHelper.getString(R.string.app_widget_permission_guide_dialog_content));
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14));
        // Body text longer than two lines is cut off, so a longer permission_guide_dialog_content
        // string needs this limit raised.
        content.setMaxLines(2);
        addThemeChangeableWidget(content, "default_maintext_gray");
        row.addView(content);
    }

    private void addPermissionButtonRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The yes/no labels come from the permission strings. Any click handling is left to
        // BaseProDialog.
        addNewRow().addYesNoButton(ResHelper.getString(R.string.app_widget_permission_guide_dialog_yes),
            ResHelper.getString(R.string.app_widget_permission_guide_dialog_no));
        setYesButtonDefaultStyle();
    }
}
