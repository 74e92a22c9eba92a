/*
 * Builds a dialog that shows a file's name, path, size and last-change time as label/value rows
 * under a title, with a cancel button below. The constructor runs init(), which creates the
 * container first, then the four rows, then adds them to the dialog. createInfoRow hands back only
 * the value TextView, which is kept in a field so setFileInfo can fill it later. setFileInfo
 * therefore needs a constructed dialog and falls back to "unknown" for each missing value. Each
 * method first checks the static ISurgeon hook; when the hook supports that method's key, the call
 * goes to the hook and the body is skipped.
 */
package com.alrivik.feature.m3u8tomp4.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.filepicker.DateFormatUtil;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.TextView;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;

import java.text.DateFormat;
import java.util.Date;

public class FileDetailDialog extends BaseProDialog {
    private static transient ISurgeon $surgeonFlag;

    private TextView nameText;
    private TextView pathText;
    private TextView sizeText;
    private TextView dateText;
    private LinearLayout infoContainer;

    static {
        ReportUtil.addClassCallTime(2057798018);
    }

    public FileDetailDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Builds one horizontal label/value pair inside infoContainer and returns the value view for
     * the caller to keep. infoContainer must already exist, or the addView call fails with a null
     * reference.
     */
    private TextView createInfoRow(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (TextView) surgeon.surgeon$dispatch("2", new Object[]{this, title});
        }
        LinearLayout wrapper = new LinearLayout(mContext);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams wrapperLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Top and bottom margins of 2dp each; LinearLayout margins add up, so two adjacent rows
        // sit 4dp apart.
        wrapperLayoutParams.topMargin = wrapperLayoutParams.bottomMargin = ResHelper.dpToPx(2);
        wrapperLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        infoContainer.addView(wrapper, wrapperLayoutParams);

        // One LayoutParams instance is shared by the label and the value, so both wrap their text
        // and align top-left side by side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        TextView labelText = new TextView(mContext);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxFloat(14.0f));
        labelText.setTextColor(ResHelper.getColor("default_maintext_gray"));
        labelText.setGravity(Gravity.TOP | Gravity.LEFT);
        labelText.setText(title);
        wrapper.addView(labelText, layoutParams);

        TextView infoText = new TextView(mContext);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxFloat(14.0f));
        infoText.setTextColor(ResHelper.getColor("default_maintext_gray"));
        infoText.setGravity(Gravity.TOP | Gravity.LEFT);
        // Only the value is selectable, so the user can mark and copy a path or name while the
        // label stays plain.
        infoText.setTextIsSelectable(true);

        wrapper.addView(infoText, layoutParams);
        return infoText;
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Rows are requested in display order: title, info block, then cancel button.
        addNewRow()
                .addTitle(ResHelper.getString(R.string.file_detail_title));

        // The container is created before any createInfoRow call, because each row attaches itself
        // to it.
        infoContainer = new LinearLayout(mContext);
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        {
            // 30dp padding on the left, top and right, but none at the bottom, so the cancel row
            // follows the last info row directly.
            infoContainer.setPadding(ResHelper.dpToPx(30), ResHelper.dpToPx(30), ResHelper.dpToPx(30), ResHelper.dpToPx(0));
        }

        nameText = createInfoRow(ResHelper.getString(R.string.file_detail_name));
        pathText = createInfoRow(ResHelper.getString(R.string.file_detail_path));
        sizeText = createInfoRow(ResHelper.getString(R.string.file_detail_size));
        dateText = createInfoRow(ResHelper.getString(R.string.file_detail_date));

        addNewRow()
                .addView(infoContainer);

        addNewRow()
                .addNoButton(ResHelper.getString(R.string.m3u8_cancel_select));

        // Runs once all views exist, so theme handling in the base dialog sees the finished
        // layout.
        onThemeChange();
    }

    /**
     * Fills the four value views created in init. Each empty or null value shows the literal text
     * "unknown" rather than a blank field.
     */
    public void setFileInfo(String filename, String uri, long filesize, Date lastChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, filename, uri, filesize, lastChange});
            return;
        }
        nameText.setText(StringUtils.isEmpty(filename) ? "unknown" : filename);
        pathText.setText(StringUtils.isEmpty(uri) ? "unknown" : uri);

        // The size is formatted by FileUtils; if that returns an empty string, "unknown" is shown
        // instead.
        String strSize = FileUtils.formatFileSize(filesize);
        sizeText.setText(StringUtils.isEmpty(strSize) ? "unknown" : strSize);

        String strDate = "unknown";
        if (lastChange != null) {
            // A new formatter is made on each call, with zero-padded fields and a 24-hour clock; a
            // null lastChange skips formatting and keeps "unknown".
            DateFormat dateFormat = DateFormatUtil.createDateFormat("yyyy-MM-dd HH:mm:ss");
            strDate = dateFormat.format(lastChange);
        }
        dateText.setText(strDate);

    }

    public void showToast(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, content});
            return;
        }
        // Goes through the shared ToastManager singleton; the dialog's own views play no part.
        ToastManager.getInstance().showToast(content, (byte) 0);
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onThemeChange();
    }

    @Override
    protected boolean cancelable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // True unless the hook supplies the answer, so the base dialog is told it may be
        // cancelled.
        return true;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Also true by default, so the base dialog is told that a touch outside may cancel it.
        return true;
    }
}
