/*
 * Tells the user that a file was saved to the cloud drive and that a high-speed download has
 * started or restarted. The dialog also offers a "don't remind me next time" checkbox, which
 * starts checked. showTipsDialog is the entry point: when a saved setting flag is true it only
 * runs the callback; otherwise it closes any earlier tips dialog, builds a new one, wires its
 * button and dismiss listeners and sends a show stat. The checkbox state lives in
 * dontRemindChecked and is saved to the flag whenever the dialog is dismissed while it is true, so
 * later calls skip the dialog. As in the confirm dialog, each method first offers its call to
 * surgeon$dispatch when InstrumentAPI.support accepts its id.
 */
package com.alrivik.feature.clouddrive.dialog.fastdown;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.main.OrientationHelper;
import com.alrivik.model.SettingFlags;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextCheckBox;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.temp.Utilities;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FastDownTipsDialog extends BaseProDialog {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Generated once at class load and set as the id of the confirm button's frame, whose clicks
     * go to the dialog itself; onButtonClick acts only when which equals this id.
     */
    public static final int ID_BUTTON;
    private static WeakReference<FastDownTipsDialog> currentDialog;
    /**
     * Starts true, so a user who never touches the checkbox opts out of future tips. It is changed
     * only through setDontRemindChecked from the checkbox callback, and read by the click stat and
     * the dismiss listener.
     */
    private boolean dontRemindChecked = true;
    /**
     * Chooses which of the two message texts addMessageText shows.
     */
    private boolean fastDownStarted;

    static {
        ReportUtil.addClassCallTime(453589797);
        ID_BUTTON = Utilities.generateViewId();
    }

    public FastDownTipsDialog(Context context, boolean fastDownStarted) {
        super(context);
        this.fastDownStarted = fastDownStarted;
        if (OrientationHelper.isLandscape()) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
        // The constructor builds the body in order: the background and header band first, then the
        // rows for title, message, checkbox and confirm button.
        setupBackground();
        addTitleRow();
        addMessageText();
        addDontRemindCheckBox();
        addConfirmButton();
    }

    private void addConfirmButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(ID_BUTTON);
        frameLayout.setOnClickListener(this);
        frameLayout.setMinimumHeight(ResHelper.getDimensionPixelSize(R.dimen.dialog_button_height));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ResHelper.dpToPxI(12.0f));
        // The colour string depends on ResHelper.isNightMode().
        gradientDrawable.setColor(Color.parseColor(ResHelper.isNightMode() ? "#FF09071B" : "#FFE9EBFF"));
        frameLayout.setBackground(gradientDrawable);
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setText("我知道了");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimensionPixelSize(R.dimen.dialog_button_text_size));
        frameLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView.setTextColor(ResHelper.getColor("default_purpleblue"));
        // j is a 5dp inset. The button frame sits inside an outer frame with margin j on its left,
        // right and top. The outer row's side margins are getButtonMarginWithDialog() - j, so the
        // visible button still ends up getButtonMarginWithDialog() from each edge. For example,
        // with a 20px margin and j = 5px, the outer margin is 15px, and the inner margin adds back
        // 5px for 20px in all.
        int j = ResHelper.dpToPxI(5.0f);
        // The height is the standard button height plus j; the inner top margin of j uses that
        // extra, which leaves the button frame its normal minimum height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.getDimensionPixelSize(R.dimen.dialog_button_height) + j);
        layoutParams.weight = 1.0f;
        layoutParams.leftMargin = getButtonMarginWithDialog() - j;
        layoutParams.rightMargin = getButtonMarginWithDialog() - j;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row's top margin is reduced by j to offset the inner frame's top margin of j, so the
        // button's visible top keeps the usual distance from the row above.
        layoutParams2.topMargin = ResHelper.getDimensionPixelSize(R.dimen.dialog_button_padding_inner_margin_top) - j;
        layoutParams2.bottomMargin = ResHelper.getDimensionPixelSize(R.dimen.dialog_button_padding_margin_bottom);
        FrameLayout frameLayout2 = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.rightMargin = j;
        layoutParams3.leftMargin = j;
        layoutParams3.topMargin = j;
        frameLayout2.addView(frameLayout, layoutParams3);
        addNewRow(16, layoutParams2).addView(frameLayout2, layoutParams);
    }

    private void addDontRemindCheckBox() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        TextCheckBox textCheckBox = new TextCheckBox(getContext(), null);
        textCheckBox.setTextDesc("下次不再提示");
        textCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(14.0f));
        textCheckBox.setTextColor(ResHelper.getColor("default_assisttext_gray"));
        // The box opens in the state of dontRemindChecked, which is true unless it was changed
        // before this row was built, and each toggle writes back through setDontRemindChecked.
        textCheckBox.setSelected(this.dontRemindChecked);
        textCheckBox.setOnSelectClick(checked -> setDontRemindChecked(checked));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layoutParams.leftMargin = getButtonMarginWithDialog();
        layoutParams.rightMargin = getButtonMarginWithDialog();
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The checkbox row gets 20dp of space above and below it.
        layoutParams2.topMargin = ResHelper.dpToPxI(20.0f);
        layoutParams2.bottomMargin = ResHelper.dpToPxI(20.0f);
        addNewRow(16, layoutParams2).addView(textCheckBox, layoutParams);
    }

    private void addCloseButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        ImageView imageView = new ImageView(this.mContext);
        imageView.setImageDrawable(ResHelper.getDrawable("download_dialog_close.png"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(24.0f), ResHelper.dpToPxI(24.0f));
        // The right margin reuses the top margin so the icon
        // sits the same distance from both edges.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.topMargin = ResHelper.dpToPxI(12.0f);
        layoutParams.rightMargin = layoutParams.topMargin;
        this.mRootParentContainer.addView(imageView, layoutParams);
        imageView.setOnClickListener(view -> onCloseClick(view));
    }

    private void setDontRemindChecked(boolean checked) {
        this.dontRemindChecked = checked;
    }

    private void addMessageText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        TextView textView = new TextView(getContext());
        // A true fastDownStarted gives the "high-speed download has been started" wording; false
        // gives the "re-downloading via the high-speed channel" wording.
        textView.setText(this.fastDownStarted ? "文件已云收藏至网盘，并发起了高速下载" : "文件已云收藏至网盘，并使用高速通道重新下载");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(14.0f));
        textView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layoutParams.leftMargin = getButtonMarginWithDialog();
        layoutParams.rightMargin = getButtonMarginWithDialog();
        addNewRow(16, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).addView(textView, layoutParams);
    }

    private void addTitleRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setText("高速下载");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(20.0f));
        textView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        Drawable drawable = ResHelper.getDrawable("cloud_drive_dialog_header_right_icon.png");
        // setCompoundDrawables uses the drawable's own bounds, so they are set explicitly: 36x20dp
        // for the default icon, or 46x20dp for the icon used when MemberModel.i().C() is true.
        drawable.setBounds(0, 0, ResHelper.dpToPxI(36.0f), ResHelper.dpToPxI(20.0f));
        if (MemberModel.i().C()) {
            drawable = ResHelper.getDrawable("cloud_fast_download_dialog_header_icon.png");
            drawable.setBounds(0, 0, ResHelper.dpToPxI(46.0f), ResHelper.dpToPxI(20.0f));
        }
        // The icon is placed to the right of the title text, 10dp away from it.
        textView.setCompoundDrawablePadding(ResHelper.dpToPxI(10.0f));
        textView.setCompoundDrawables(null, null, drawable, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layoutParams.leftMargin = getButtonMarginWithDialog();
        layoutParams.rightMargin = getButtonMarginWithDialog();
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title row gets 30dp above it and 20dp below it.
        layoutParams2.topMargin = ResHelper.dpToPxI(30.0f);
        layoutParams2.bottomMargin = ResHelper.dpToPxI(20.0f);
        addNewRow(16, layoutParams2).addView(textView, layoutParams);
    }

    private static void dismissCurrent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[0]);
            return;
        }
        // Only a reference left by an earlier showTipsDialog is acted on. The field is cleared
        // whether or not that dialog was still showing or still reachable.
        WeakReference<FastDownTipsDialog> weakReference = currentDialog;
        if (weakReference != null) {
            FastDownTipsDialog fastDownTipsDialog = weakReference.get();
            if (fastDownTipsDialog != null && fastDownTipsDialog.isShowing()) {
                fastDownTipsDialog.dismiss();
            }
            currentDialog = null;
        }
    }

    public static void showTipsDialog(Context context, String fileName, String url, String downUrl, boolean fastDownStarted, Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{context, fileName, url, downUrl, Boolean.valueOf(fastDownStarted), runnable});
        } else if (SettingFlags.getBoolean("585109DFBC4BDACC6065ACF6AF723DA3", false)) {
            // The user opted out of these tips earlier
            runnable.run();
        } else {
            // Closes any earlier tips dialog before a new one is built, so repeated calls do not
            // stack dialogs.
            dismissCurrent();
            FastDownTipsDialog fastDownTipsDialog = new FastDownTipsDialog(context, fastDownStarted);
            // The listener captures the new dialog itself so the handler can dismiss it and read
            // its checkbox state; the callback and the URLs are passed through for the click stat.
            fastDownTipsDialog.setOnClickListener((IProDialog.OnClickListener) (dialog, which, extra) -> onButtonClick(fastDownTipsDialog, runnable, fileName, url, downUrl, dialog, which, extra));
            // Runs on every dismissal, not just the confirm button, so the opt-out is saved
            // however the dialog closes.
            fastDownTipsDialog.setOnDismissListener(dialogInterface -> onDismissSaveFlag(fastDownTipsDialog, dialogInterface));
            fastDownTipsDialog.show();
            // Stored only after show(); the show stat is sent only when the dialog was actually
            // displayed.
            currentDialog = new WeakReference<>(fastDownTipsDialog);
            trackShowStat(fileName, url, downUrl);
        }
    }

    private static boolean onButtonClick(FastDownTipsDialog fastDownTipsDialog, Runnable runnable, String fileName, String url, String downUrl, IProDialog dialog, int which, Object extra) {
        // Clicks from any id other than the confirm button are ignored. Every path returns false.
        if (which != ID_BUTTON) {
            return false;
        }
        // Closing the dialog here also fires the dismiss listener that saves the flag if the box
        // is checked. The callback runs next, and the click stat records the checkbox state as it
        // was at click time.
        fastDownTipsDialog.dismiss();
        runnable.run();
        trackClickStat(fileName, url, downUrl, fastDownTipsDialog.isDontRemindChecked());
        return false;
    }

    public boolean isDontRemindChecked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return this.dontRemindChecked;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private static void onDismissSaveFlag(FastDownTipsDialog fastDownTipsDialog, DialogInterface dialogInterface) {
        // An unchecked box leaves the flag as it was; this never sets it back to false.
        if (fastDownTipsDialog.isDontRemindChecked()) {
            SettingFlags.setBoolean("585109DFBC4BDACC6065ACF6AF723DA3", true);
        }
    }

    private void setupBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // A colour of 0 is fully transparent, so the base dialog colour does not cover the rounded
        // panel drawable set on mRootParentContainer below.
        setDialogBgColor(0);
        int radius = ResHelper.getDimensionPixelSize(R.dimen.mainmenu_bg_radius);
        // The bottom corners get the radius only when OrientationHelper.isLandscape() is true. Otherwise
        // bottomRadius is 0.
        int bottomRadius = OrientationHelper.isLandscape() ? radius : 0;
        float cornerRadius = radius;
        int panelColor = ResHelper.getColor("default_panel_white");
        // The top corners always use the full radius; the bottom corners use bottomRadius. The
        // fill is the panel colour.
        GradientDrawable shapeDrawable = ResHelper.createRoundedRectDrawable(radius, radius, bottomRadius, bottomRadius, panelColor);
        this.mRootParentContainer.setBackground(shapeDrawable);
        FrameLayout frameLayout = new FrameLayout(this.mContext);
        // The header band is inserted at index 0, so it sits behind the rows added later. It is as
        // wide as getDialogWidth() (375dp in landscape) and 104dp tall.
        this.mRootParentContainer.addView(frameLayout, 0, new FrameLayout.LayoutParams(getDialogWidth(), ResHelper.dpToPxI(104.0f)));
        // The three colours of the left-to-right header gradient depend on night mode.
        int[] iArr = ResHelper.isNightMode() ? new int[]{-132365, -2100, -528423} : new int[]{-197382, -3109, -261};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, iArr);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the top two are rounded, matching the panel's top corners,
        // while the band's bottom edge stays square.
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        frameLayout.setBackground(gradientDrawable);
        // Fades the header gradient into the panel colour
        int[] iArr2 = {ResHelper.applyAlpha(0.0f, panelColor), panelColor};
        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, iArr2);
        gradientDrawable2.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        frameLayout.setForeground(gradientDrawable2);
    }

    private static void trackClickStat(String fileName, String url, String downUrl, boolean dontRemindChecked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{fileName, url, downUrl, Boolean.valueOf(dontRemindChecked)});
            return;
        }
        // Null URLs or hosts become empty strings. Full URLs are URL-encoded, while hosts are
        // stored as returned by URLUtil.getHost.
        Map<String, String> hashMap = new HashMap<>();
        String host = URLUtil.getHost(url);
        String downHost = URLUtil.getHost(downUrl);
        hashMap.put("down_url", downUrl == null ? "" : URLCodec.encode(downUrl));
        hashMap.put("down_host", downHost == null ? "" : downHost);
        hashMap.put("url", url == null ? "" : URLCodec.encode(url));
        hashMap.put("host", host == null ? "" : host);
        // Common params are merged after the URL and host entries, so on a key clash their values
        // win. download_file_type and no_longer_notice are put last and overwrite any same-named
        // common entries.
        hashMap.putAll(CloudDriveStats.getCommonStatParams());
        hashMap.put("download_file_type", CloudDriveStats.getDownloadFileType(fileName));
        // no_longer_notice reports the checkbox as "1" when checked and "0" when not.
        hashMap.put("no_longer_notice", dontRemindChecked ? "1" : "0");
        StatAgent.click(WebPageStatDef.FAST_DOWNLOAD_NOTICE_CLICK, hashMap);
    }

    private static void trackShowStat(String fileName, String url, String downUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{fileName, url, downUrl});
            return;
        }
        // Builds the same URL, host, common and file-type params as trackClickStat, without
        // no_longer_notice, and sends them as an exposure rather than a click.
        HashMap<String, String> hashMap = new HashMap<>();
        String host = URLUtil.getHost(url);
        String downHost = URLUtil.getHost(downUrl);
        hashMap.put("down_url", downUrl == null ? "" : URLCodec.encode(downUrl));
        hashMap.put("down_host", downHost == null ? "" : downHost);
        hashMap.put("url", url == null ? "" : URLCodec.encode(url));
        hashMap.put("host", host == null ? "" : host);
        hashMap.putAll(CloudDriveStats.getCommonStatParams());
        hashMap.put("download_file_type", CloudDriveStats.getDownloadFileType(fileName));
        StatAgent.exposure(WebPageStatDef.FAST_DOWNLOAD_NOTICE_SHOW, hashMap);
    }

    @Override
    protected int getDialogWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // In landscape the width is a fixed 375dp. The header band in setupBackground uses this
        // same value, so the two stay the same width.
        if (OrientationHelper.isLandscape()) {
            return ResHelper.dpToPxI(375.0f);
        }
        return super.getDialogWidth();
    }
}
