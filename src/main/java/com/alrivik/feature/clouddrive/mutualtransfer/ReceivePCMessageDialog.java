/*
 * Shows a dialog announcing content received from the PC side, built from a list of message
 * models; the last model drives the title, cover, file name, time and location row. The
 * constructor and addModels run the same refresh chain, and prepareTexts must run first because
 * the title, subtitle and file name read the labels it fills. Click handlers open the group chat,
 * a URL, a folder or the clipboard, then dismiss and report a click event. dismiss marks every
 * shown model as handled and, unless a handler set actionTaken, reports a close event; show and
 * addModels each report an exposure.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bririlin.browser.R;
import com.ucweb.common.util.network.URLUtil;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.feature.clouddrive.CloudDriveFileType;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualPCMessageModel;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.alrivik.files.util.FileUtil;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceivePCMessageDialog extends BaseProDialog {
    /**
     * All messages this dialog stands for. The constructor keeps the caller's list and addModels
     * appends to it, so the list must accept addAll.
     */
    private List<MutualPCMessageModel> models;
    /**
     * Newest message, always the last element added; every view update and the stat type is
     * derived from it.
     */
    private MutualPCMessageModel lastModel;
    /**
     * Set only by the file-info, view and detail handlers. While it is false, dismiss reports a
     * close event, so the location, file-name and action-icon handlers also produce one.
     */
    private boolean actionTaken;
    /**
     * Where in the mutual flow the dialog appeared, sent as show_page; addModels overwrites it.
     */
    private String showPage;

    private RelativeLayout fileInfoLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextView fileNameText;
    private TextView receiveTimeText;
    private ImageView coverImage;
    private Button knowButton;
    private Button viewGoButton;
    private Button detailButton;
    private LinearLayout locationLayout;
    private ImageView locationIcon;
    private ImageView locationArrow;
    private TextView resultText;
    private ImageView actionIcon;
    private TransferLabel textHolder;

    /**
     * 冒泡文案辅助类：根据新消息的类型（文件/文本/URL）动态生成弹窗标题和单位词
     * 例如收到一个链接时生成"网页"/"链接"，收到一个文件时生成"文件"/"文件"
     */
    private static class TransferLabel {
        /**
         * Appended after "接收" by updateTitle, so a single plain-text message gives the title
         * "接收文字".
         */
        public String title;
        /**
         * Counting word placed after the number in the subtitle, and after the count in the file
         * name when several messages arrived.
         */
        public String unit;
    }

    /**
     * Chooses labels from models.size() and lastModel. The doc-link test runs before the generic
     * URL test so those links get their own labels. textHolder is replaced on each call, so
     * addModels can switch from single to multiple labels.
     */
    private void prepareTexts() {
        textHolder = new TransferLabel();
        // 只收到了一条新消息
        if (models.size() == 1) {
            // 收到了文本消息
            if ("transfer_text".equals(lastModel.getType())) {
                String text = lastModel.getExtra().getContent();
                // 千问文档链接
                if (MutualUtil.isVtHostUrl(text)) {
                    textHolder.title = "千问文档";
                    textHolder.unit = "文档";
                } else if (URLUtil.isUrl(text)) {
                    textHolder.title = "网页";
                    textHolder.unit = "链接";
                } else {
                    textHolder.title = "文字";
                    textHolder.unit = "消息";
                }
            } else { // 收到了一个文件
                textHolder.title = "文件";
                textHolder.unit = "文件";
            }
        } else {
            // 收到了多条新消息
            textHolder.title = " PC 端内容";
            textHolder.unit = "内容";
        }
    }

    /**
     * Text messages map to the pseudo types QLINK, LINK or CONTENT and files map to their
     * extension; that type selects the fallback icon.
     */
    private void loadCover() {
        // 根据消息类型选择对应的 FileType 图标作为封面的默认占位图
        String type;
        if ("transfer_text".equals(lastModel.getType())) {
            String text = lastModel.getExtra().getContent();
            if (MutualUtil.isVtHostUrl(text)) {
                type = "QLINK";
            } else if (URLUtil.isUrl(text)) {
                type = "LINK";
            } else {
                type = "CONTENT";
            }
        } else {
            type = com.ucweb.common.util.file.FileUtils.getFileExtension(lastModel.getFileName());
        }
        // 文件，且有封面地址
        if ((lastModel.getFileType() == 2 || lastModel.getFileType() == 3)
                && !TextUtils.isEmpty(lastModel.getCover())) {
            // Adds the cloud drive cookie headers for the cover URL to the image request, and the
            // icon for the type shows as a placeholder until the cover loads.
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            CloudDriveCookieModel.getInstance().addCookieHeaders(lastModel.getCover(), builder);
            GlideUrl url = new GlideUrl(lastModel.getCover(), builder.build());
            // RoundedCorners(8) rounds the loaded cover with an 8 pixel radius.
            GlideApp.with(mContext).load(url).transform(new RoundedCorners(8))
                    .placeholder(CloudDriveFileType.getDrawable(type))
                    .into(coverImage);
        } else {
            // 其它，只加载一个当前文件类型的图标做封面
            coverImage.setImageDrawable(CloudDriveFileType.getDrawable(type));
        }
    }

    /**
     * Text messages show this row only for doc links, truncated to 25 characters with no arrow,
     * because tapping it opens the link itself. Files show the target folder with an arrow.
     */
    private void updateResultRow() {
        if ("transfer_text".equals(lastModel.getType())) {
            if (MutualUtil.isVtHostUrl(lastModel.getExtra().getContent())) {
                locationIcon.setImageDrawable(ResHelper.getDrawable("clouddrive_send_to_pc_qlink.png"));
                String displayUrl = StringUtils.truncate(lastModel.getExtra().getContent(), 25, 0, true);
                resultText.setText(displayUrl);
                locationArrow.setVisibility(View.GONE);
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                locationLayout.setVisibility(View.GONE);
            }
        } else {
            locationIcon.setImageDrawable(ResHelper.getDrawable("clouddrive_send_to_pc_location.png"));
            // An empty parent folder id or "0" falls back to the default location name instead of
            // pdirName.
            if (TextUtils.isEmpty(lastModel.getPdirFid()) || TextUtils.equals(lastModel.getPdirFid(), "0")) {
                resultText.setText(String.format(ResHelper.getString(R.string.mutual_file_location), ResHelper.getString(R.string.send_to_pc_file_location_default)));
            } else {
                resultText.setText(String.format(ResHelper.getString(R.string.mutual_file_location), lastModel.getPdirName()));
            }
            resultText.setTextColor(ResHelper.getColor("text_grey2", 1.0F));
            locationArrow.setImageDrawable(ResHelper.getDrawable("ic_location_arrow.png"));
            locationArrow.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateTime() {
        String displayTime;
        // 消息刚到，一分钟内需要特殊显示
        if (Math.abs(System.currentTimeMillis() - lastModel.getEventTime()) < DateUtils.MINUTE_IN_MILLIS) {
            displayTime = ResHelper.getString(R.string.file_receive_event_time_just);
        } else {
            // 其它情况，显示为相对时间描述
            displayTime = DateUtils.getRelativeTimeSpanString(
                    lastModel.getEventTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        }
        receiveTimeText.setText(displayTime);
    }

    public ReceivePCMessageDialog(Context context, List<MutualPCMessageModel> models, String showPage) {
        super(context);
        this.models = models;
        // The list must be non-empty; an empty list throws IndexOutOfBoundsException here.
        this.lastModel = models.get(models.size() - 1);
        this.showPage = showPage;
        initView();
    }

    private void initView() {
        // Inflated against the current row only to get layout params (attachToRoot is false), then
        // added to a freshly created row at full width.
        View content = getLayoutInflater().inflate(R.layout.receive_pc_message_dialog, getCurrentRow(), false);
        addNewRow().addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleText = content.findViewById(R.id.tv_receive_title);
        subtitleText = content.findViewById(R.id.tv_receive_subtitle);
        coverImage = content.findViewById(R.id.iv_file_cover);
        fileNameText = content.findViewById(R.id.tv_file_name);
        receiveTimeText = content.findViewById(R.id.tv_receive_time);
        knowButton = content.findViewById(R.id.btn_i_know);
        viewGoButton = content.findViewById(R.id.btn_go_view);
        detailButton = content.findViewById(R.id.btn_go_detail);
        fileInfoLayout = content.findViewById(R.id.rv_file_info_bg);
        locationLayout = content.findViewById(R.id.ll_file_result_location);
        locationIcon = content.findViewById(R.id.iv_result_location);
        locationArrow = content.findViewById(R.id.iv_result_location_arrow);
        actionIcon = content.findViewById(R.id.iv_action);
        resultText = content.findViewById(R.id.tv_result);
        // 这一组调用是对新收到的文件或者消息，在弹窗初始化时做界面刷新
        prepareTexts();
        updateTitle();
        updateSubtitle();
        loadCover();
        updateActionIcon();
        updateFileName();
        updateTime();
        updateResultRow();
        styleButtons();
        // 各控件的点击事件
        knowButton.setOnClickListener(this::onKnowClick);
        fileInfoLayout.setOnClickListener(this::onFileInfoClick);
        locationLayout.setOnClickListener(this::onLocationClick);
        viewGoButton.setOnClickListener(this::onViewClick);
        fileNameText.setOnClickListener(this::onFileNameClick);
        detailButton.setOnClickListener(this::onDetailClick);
        actionIcon.setOnClickListener(this::onActionClick);
    }

    /**
     * Shared base for the exposure and close stats: message count, source app, show page and
     * content type.
     */
    private HashMap<String, String> buildStatsParams() {
        HashMap<String, String> params = new HashMap<>();
        String num = String.valueOf(models.size());
        params.put("file_num", num);
        params.put("num", num);
        // extra 可能为 null，此时不上报 from_where
        if (lastModel.getExtra() != null) {
            params.put("from_where", MutualUtil.getAppSource(lastModel.getExtra().getFromwhere()));
        }
        // 展示的时机，是 mutual 的什么位置时候弹出的通知
        params.put("show_page", showPage);
        // Same classification as prepareTexts: a doc link gives "wendang", another URL gives
        // "web", plain text gives "text", and anything else gives "file".
        if ("transfer_text".equals(lastModel.getType())) {
            String content = lastModel.getExtra().getContent();
            if (MutualUtil.isVtHostUrl(content)) {
                params.put("type", "wendang");
            } else if (URLUtil.isUrl(content)) {
                params.put("type", "web");
            } else {
                params.put("type", "text");
            }
        } else {
            params.put("type", "file");
        }
        return params;
    }

    private void onKnowClick(View v) {
        dismiss();
    }

    /**
     * For text that is not a URL, this returns without dismissing or reporting, so tapping the
     * card of a plain-text message does nothing.
     */
    private void onFileInfoClick(View v) {
        if ("transfer_text".equals(lastModel.getType())) {
            String text = lastModel.getExtra().getContent();
            if (!URLUtil.isUrl(text)) {
                return;
            }
            CloudDriveHelper.openUrl(text, true, true);
        } else {
            // Files open the self group chat focused on this fid.
            MutualTransferManager.openSelfGroupChat(true, lastModel.getFid(), "news");
        }
        actionTaken = true;
        dismiss();
        // The event name depends on whether one or several messages are shown, and no button type
        // is sent.
        reportClick(models.size() == 1 ? "news_receive_file" : "news_receive_multiple", "", System.currentTimeMillis());
    }

    /**
     * Opens doc links, or the parent folder for files; other text just dismisses. actionTaken
     * stays false, so dismiss also logs a close.
     */
    private void onLocationClick(View v) {
        if ("transfer_text".equals(lastModel.getType())) {
            String text = lastModel.getExtra().getContent();
            if (MutualUtil.isVtHostUrl(text)) {
                CloudDriveHelper.openUrl(text, true, true);
            }
        } else {
            MutualTransferManager.openCloudDriveFolder(lastModel.getPdirFid());
        }
        dismiss();
        reportClick(models.size() == 1 ? "news_receive_file" : "news_receive_multiple", "file_location", System.currentTimeMillis());
    }

    private void onViewClick(View v) {
        MutualTransferManager.openSelfGroupChat(true, lastModel.getFid(), "news");
        actionTaken = true;
        dismiss();
        reportClick(models.size() == 1 ? "news_receive_file" : "news_receive_multiple", "receive_file_btn", System.currentTimeMillis());
    }

    private void onFileNameClick(View v) {
        MutualTransferManager.openSelfGroupChat(true, lastModel.getFid(), "news");
        dismiss();
        reportClick(models.size() == 1 ? "news_receive_file" : "news_receive_multiple", "click_file", System.currentTimeMillis());
    }

    private void onDetailClick(View v) {
        // Unlike the other chat openers, this passes false as the first argument and reports under
        // the "_im" event names.
        MutualTransferManager.openSelfGroupChat(false, lastModel.getFid(), "news");
        actionTaken = true;
        dismiss();
        reportClick(models.size() == 1 ? "news_receive_im" : "news_receive_multiple_im", "", System.currentTimeMillis());
    }

    /**
     * Opens URLs, or copies plain text and shows a toast. For file messages the icon is hidden, so
     * only dismiss and the report would run.
     */
    private void onActionClick(View v) {
        if ("transfer_text".equals(lastModel.getType())) {
            String text = lastModel.getExtra().getContent();
            if (URLUtil.isUrl(text)) {
                CloudDriveHelper.openUrl(text, true, true);
            } else {
                ClipboardService.getInstance().setText(text);
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.context_menu_webview_copy_link_toast_text), (byte) 0);
            }
        }
        dismiss();
        reportClick(models.size() == 1 ? "news_receive_file" : "news_receive_multiple", "", System.currentTimeMillis());
    }

    /**
     * Button styling is fixed here: 12dp rounded backgrounds, with blue text on the detail button.
     */
    private void styleButtons() {
        detailButton.setBackground(new RoundRectDrawable(ResHelper.dpToPx(12.0F), ResHelper.getColor("button_lightblue", 1.0F)));
        detailButton.setTextColor(0xFF0D53FF);
        detailButton.setText(ResHelper.getString(R.string.view_receive_file));
        knowButton.setBackground(new RoundRectDrawable(ResHelper.dpToPx(12.0F), ResHelper.getColor("onpage_bg_grey", 1.0F)));
        knowButton.setTextColor(ResHelper.getColor("text_black", 1.0F));
    }

    /**
     * Text messages show their title and files their name, each truncated with its own limits.
     * With several messages a count suffix is added, so 3 messages with unit "内容" give the name
     * plus "等 3 个内容".
     */
    private void updateFileName() {
        String fileName;
        if ("transfer_text".equals(lastModel.getType())) {
            fileName = StringUtils.truncate(lastModel.getExtra().getMsgTitle(), 19, 0, true);
        } else {
            fileName = StringUtils.truncate(lastModel.getFileName(), 21, 7, true);
        }
        if (models.size() > 1) {
            fileName = fileName + "等 " + models.size() + " 个" + textHolder.unit;
        }
        fileNameText.setText(fileName);
    }

    /**
     * Collects distinct non-empty device names across all models. Exactly one name is shown in
     * corner brackets; none or several give the generic PC label.
     */
    private void updateSubtitle() {
        List<String> deviceNames = new ArrayList<>();
        for (MutualPCMessageModel model : models) {
            if (model.getDeviceInfo() != null && !TextUtils.isEmpty(model.getDeviceInfo().getDeviceName())) {
                String deviceName = model.getDeviceInfo().getDeviceName();
                if (!deviceNames.contains(deviceName)) {
                    deviceNames.add(deviceName);
                }
            }
        }
        String from;
        if (deviceNames.size() == 1) {
            from = "「" + deviceNames.get(0) + "」";
        } else {
            from = "千问 PC 端";
        }
        // " 条" is used only for a single plain-text message; a single URL or any larger count uses
        // " 个". For 2 messages from one device "A" the text is "快传接收到来自「A」的 2 个内容".
        String unit = models.size() == 1 && "transfer_text".equals(lastModel.getType()) && !URLUtil.isUrl(lastModel.getExtra().getContent()) ? " 条" : " 个";
        String prefix = "快传接收到来自" + from + "的 ";
        String suffix = models.size() + unit + textHolder.unit;
        String desc = prefix + suffix;
        SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
        // The span runs from the end of the prefix to the last space, so only the count is
        // colored. For 3 items "…的 3 个内容" highlights "3".
        ssb.setSpan(new ForegroundColorSpan(ResHelper.getColor("quark_blue", 1.0F)), prefix.length(), desc.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clears the highlight color so the subtitle gets no selection tint.
        subtitleText.setHighlightColor(Color.TRANSPARENT);
        subtitleText.setText(ssb);
    }

    private void updateTitle() {
        String title = "接收" + textHolder.title;
        titleText.setText(title);
    }

    /**
     * Builds click params from lastModel, adds btn_type only when it is non-empty, and measures
     * time_interval from the first model's event time to clickTime.
     */
    private void reportClick(String eventName, String buttonType, long clickTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", lastModel.getFid());
        params.put("file_source", lastModel.getFileSource());
        params.put("file_type", MutualUtil.getFileTypeName(lastModel.getFileType()));
        // When extra is missing, from_where is reported as "unknown".
        params.put("from_where", lastModel.getExtra() != null ? MutualUtil.getAppSource(lastModel.getExtra().getFromwhere()) : "unknown");
        // format is the extension of lastModel's file name, even for text messages.
        params.put("format", com.ucweb.common.util.file.FileUtils.getFileExtension(lastModel.getFileName()));
        params.put("file_num", String.valueOf(models.size()));
        if (!TextUtils.isEmpty(buttonType)) {
            params.put("btn_type", buttonType);
        }
        params.put("show_page", showPage);
        if ("transfer_text".equals(lastModel.getType())) {
            String text = lastModel.getExtra().getContent();
            if (MutualUtil.isVtHostUrl(text)) {
                params.put("type", "wendang");
            } else if (URLUtil.isUrl(text)) {
                params.put("type", "web");
            } else {
                params.put("type", "text");
            }
        } else {
            params.put("type", "file");
        }
        params.put("num", String.valueOf(models.size()));
        boolean isSingle = models.size() == 1;
        params.put("click_time", String.valueOf(clickTime));
        if (!models.isEmpty()) {
            params.put("msg_time", String.valueOf(models.get(0).getEventTime()));
            params.put("time_interval", String.valueOf(clickTime - models.get(0).getEventTime()));
        }
        CloudDriveStats.statClick("Page_home_default", "8937521", "news", isSingle ? "receive" : "receive_multiple", eventName, "unknown", params);
    }

    /**
     * Reports an exposure each time it runs, including after every addModels merge, with
     * time_interval taken from the first model's event time.
     */
    private void reportShow() {
        boolean isSingle = models.size() == 1;
        HashMap<String, String> params = buildStatsParams();
        params.put("show_time", String.valueOf(System.currentTimeMillis()));
        if (!models.isEmpty()) {
            params.put("msg_time", String.valueOf(models.get(0).getEventTime()));
            params.put("time_interval", String.valueOf(System.currentTimeMillis() - models.get(0).getEventTime()));
        }
        CloudDriveStats.statExposure("Page_home_default", "8937521", "news",
                isSingle ? "receive" : "receive_multiple",
                isSingle ? "news_receive_display" : "news_receive_multiple_display",
                "unknown", params);
    }

    /**
     * Visible only for a single text message. URLs get the arrow icon and other text gets the copy
     * icon, matching what onActionClick does.
     */
    private void updateActionIcon() {
        if (models.size() == 1 && "transfer_text".equals(lastModel.getType())) {
            String text = lastModel.getExtra().getContent();
            if (URLUtil.isUrl(text)) {
                actionIcon.setImageDrawable(ResHelper.getDrawable("ic_location_arrow.png"));
            } else {
                actionIcon.setImageDrawable(ResHelper.getDrawable("cloud_drive_share_copy.png"));
            }
            actionIcon.setVisibility(View.VISIBLE);
        } else {
            actionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Runs first on every dismissal, so all models, merged ones included, are stored as
        // handled whether or not the user acted.
        MutualPCMessageManager.getInstance().saveHandledMessages(models);
        // Handlers that count as an action set the flag before calling dismiss, so this close
        // event is skipped for them.
        if (!actionTaken) {
            boolean isSingle = models.size() == 1;
            HashMap<String, String> params = buildStatsParams();
            params.put("click_time", String.valueOf(System.currentTimeMillis()));
            if (!models.isEmpty()) {
                params.put("msg_time", String.valueOf(models.get(0).getEventTime()));
                params.put("time_interval", String.valueOf(System.currentTimeMillis() - models.get(0).getEventTime()));
            }
            CloudDriveStats.statClick("Page_home_default", "8937521", "news",
                    isSingle ? "receive" : "receive_multiple",
                    isSingle ? "news_receive_close" : "news_receive_multiple_close",
                    "unknown", params);
        }
        super.dismiss();
    }

    /**
     * Reapplies theme colors. The view button gets the theme's light blue at night and a fixed
     * light blue by day.
     */
    @Override
    public void onThemeChange() {
        super.onThemeChange();
        boolean isNightMode = ResHelper.isNightMode();
        titleText.setTextColor(ResHelper.getColor("text_black", 1.0F));
        fileNameText.setTextColor(ResHelper.getColor("text_black", 1.0F));
        receiveTimeText.setTextColor(ResHelper.getColor("text_grey2", 1.0F));
        fileInfoLayout.setBackground(ResHelper.getDrawable("clouddrive_send_to_pc_bg.xml"));
        if (isNightMode) {
            viewGoButton.setBackground(new RoundRectDrawable(ResHelper.dpToPx(12.0F), ResHelper.getColor("button_lightblue", 1.0F)));
        } else {
            viewGoButton.setBackground(new RoundRectDrawable(ResHelper.dpToPx(12.0F), 0xFFE9F2FF));
        }
    }

    @Override
    public void show() {
        super.show();
        reportShow();
    }

    /**
     * Merges more messages into the open dialog. newModels must be non-empty because its last
     * element becomes lastModel. The refresh chain reruns with prepareTexts first, then a new
     * exposure is reported under the new showPage.
     */
    public void addModels(List<MutualPCMessageModel> newModels, String showPage) {
        models.addAll(newModels);
        lastModel = newModels.get(newModels.size() - 1);
        this.showPage = showPage;
        prepareTexts();
        updateTitle();
        updateSubtitle();
        updateFileName();
        styleButtons();
        updateResultRow();
        updateTime();
        loadCover();
        updateActionIcon();
        reportShow();
    }
}
