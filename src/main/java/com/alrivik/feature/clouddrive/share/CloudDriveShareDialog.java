/*
 * Builds and runs the share sheet for one cloud-drive item, identified by shareData.shareId.
 * initView lays out five share targets in the first row, four more in the second, then an expiry
 * row, a send-to-PC row, a cancel button and a notice. Every tappable row routes its view id into
 * onDialogClick, which handles each id in one of several ways. Send-to-PC, expiry and
 * send-to-group are handled on the spot. Other targets first create a share task with the current
 * expireType, then fetch its detail, then copy text or hand a JSON payload to the shared JS share
 * handler. A handler-delayed loading dialog covers those two network calls.
 */
package com.alrivik.feature.clouddrive.share;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualTransferManager;
import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.feature.utoken.net.UTokenNetworkHelper;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiBizHandler;
import com.alrivik.main.OrientationHelper;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.ui.prodialog.AbsProDialog;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.temp.Utilities;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网盘分享弹窗
 */
public class CloudDriveShareDialog extends BaseProDialog
        implements IDialogOnClickListener, View.OnClickListener, CloudDriveShareExpireSettingDialog.OnSelectedExpireTypeChangedListener {
    /**
     * Tag used by every ULog and Log call in this class.
     */
    private static final String logTag = "CloudDriveShareDialog";

    // 分享平台
    public enum SharePlatform {
        /**
         * Each constant's platformName is sent as the "target" field when onDialogClick builds a
         * share payload. COPY and PASSCODE never reach that payload, because they are handled by
         * copying text to the clipboard.
         */
        QQ("QQ"),
        WE_CHAT("Weixin"),
        WE_CHAT_FRIEND("WeixinFriend"),
        QZONE("QZone"),
        COPY("Copy"),
        PASSCODE("Passcode"),
        WEIBO("Weibo"),
        DING("Ding");
        /**
         * Read only by onDialogClick when it builds the share JSON, for example WE_CHAT gives
         * "Weixin".
         */
        final String platformName;

        SharePlatform(String platformName) {
            this.platformName = platformName;
        }
    }

    /**
     * Ids are generated once per process and set on the rows in createShareItem, createExpireRow
     * and createSendToPcRow. getPlatformById and onDialogClick compare against these ids, so a new
     * target needs an id here, a row, and a branch in one of those methods.
     */
    private static final int idWeChat = Utilities.generateViewId();
    private static final int idWeChatFriend = Utilities.generateViewId();
    private static final int idQq = Utilities.generateViewId();
    private static final int idQzone = Utilities.generateViewId();
    private static final int idWeibo = Utilities.generateViewId();
    private static final int idDing = Utilities.generateViewId();
    private static final int idPasscode = Utilities.generateViewId();
    private static final int idCopyLink = Utilities.generateViewId();
    private static final int idSendToGroup = Utilities.generateViewId();
    private static final int idSendToPc = Utilities.generateViewId();
    private static final int idExpireRow = Utilities.generateViewId();

    /**
     * Source of the item's id, file name, link, pass code, expiry time and file count for every
     * share and send action.
     */
    private final CloudDriveShareData shareData;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog. The dialog must therefore be constructed on a thread with a looper.
     */
    private final Handler handler;
    /**
     * Created lazily by showLoadingRunnable and reused on later shares. It stays null until the
     * first delayed show actually runs.
     */
    private ShareLoadingDialog loadingDialog;

    /**
     * This view and expireTitleView are assigned in createExpireRow during construction, so
     * refreshExpireViews can rely on both being set.
     */
    private TextView expireTipsView;
    private TextView expireTitleView;

    // 默认30天
    private CloudDriveShareExpireSettingDialog.ExpireType expireType = CloudDriveShareExpireSettingDialog.ExpireType.DAY_30;

    /**
     * Build order matters: initView runs before setOnClickListener. When shareData is null, the
     * enabled check is skipped and outside taps keep the base dialog's default behavior.
     */
    public CloudDriveShareDialog(Context context, CloudDriveShareData shareData) {
        super(context);
        this.shareData = shareData;
        this.handler = new Handler();
        // Only an explicitly disabled share blocks dismissal by tapping outside.
        if (shareData != null && !shareData.enabled) {
            setCanceledOnTouchOutside(false);
        }
        // Reads expireType, which already holds DAY_30 from its field initializer, so the expiry
        // row first shows the 30-day title and tips.
        initView();
        // Registers this dialog as its own IDialogOnClickListener, so base-dialog buttons such as
        // ID_BUTTON_NO arrive at onDialogClick.
        setOnClickListener(this);
    }

    /**
     * Builds one target cell: a 44dp rounded gray tile holding a centered 24dp icon, with a 10dp
     * bold caption 8dp below it. The cell carries the given id and this class as its click
     * listener, which is how taps reach onClick.
     */
    private View createShareItem(
            int id,
            String title,
            Drawable icon,
            boolean addBlueStyle
    ) {
        Context context = mContext;
        LinearLayout rootView = new LinearLayout(context);
        rootView.setId(id);
        rootView.setOnClickListener(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);

        FrameLayout iconContainer = new FrameLayout(context);
        iconContainer.setBackground(
                ResHelper.getRoundRectDrawable(ResHelper.dpToPx(12.0f), ResHelper.getColor("default_button_gray")));
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(24.0f),
                ResHelper.dpToPx(24.0f));
        iconLayoutParams.gravity = Gravity.CENTER;
        iconContainer.addView(iconView, iconLayoutParams);

        rootView.addView(iconContainer,
                new LinearLayout.LayoutParams(ResHelper.dpToPx(44.0f), ResHelper.dpToPx(44.0f)));
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10.0f));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ResHelper.getColor("Text_Black"));
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        LinearLayout.LayoutParams textLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.topMargin = ResHelper.dpToPx(8.0f);
        rootView.addView(textView, textLayoutParams);
        return rootView;
    }

    /**
     * Builds a cell with the same 44dp box, 8dp gap and 10dp text as createShareItem, but with no
     * background, icon, text, id or click listener. It fills a column and so keeps a short row
     * aligned with the full row.
     */
    private View createEmptyShareItem() {
        LinearLayout rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);
        rootView.setBackground(null);

        FrameLayout iconContainer = new FrameLayout(mContext);
        iconContainer.setBackground(null);
        View iconView = new View(mContext);
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(24.0f),
                ResHelper.dpToPx(24.0f));
        iconLayoutParams.gravity = Gravity.CENTER;
        iconContainer.addView(iconView, iconLayoutParams);
        rootView.addView(iconContainer,
                new LinearLayout.LayoutParams(ResHelper.dpToPx(44.0f), ResHelper.dpToPx(44.0f)));

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10.0f));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText("");
        LinearLayout.LayoutParams textLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.topMargin = ResHelper.dpToPx(8.0f);
        rootView.addView(textView, textLayoutParams);
        return rootView;
    }

    /**
     * Adds rows top to bottom in the order they appear on screen: title, social targets, other
     * targets, expiry, send-to-PC, cancel button, notice. The three weighted param objects are
     * shared by every cell, so all cells in a row get equal width.
     */
    private void initView() {
        // 添加标题
        addNewRow().addTitle("分享");
        // Shared by the four content rows: common dialog side margins with a 20dp top gap. The
        // button row uses a 30dp top gap and the notice row a 4dp top gap.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(ResHelper.getDimenInt(R.dimen.common_dialog_margin_left),
                ResHelper.dpToPx(20.0F),
                ResHelper.getDimenInt(R.dimen.common_dialog_margin_right), 0);
        // The left cell has only a 6dp right margin and the right cell only a 6dp left margin,
        // while middle cells have 6dp on both sides. Each gap between neighbors is therefore 12dp,
        // and the outer edges follow the row margins.
        LinearLayout.LayoutParams marginLayoutParamsLeft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParamsLeft.weight = 1.0F;
        marginLayoutParamsLeft.rightMargin = (ResHelper.dpToPx(6.0F));
        marginLayoutParamsLeft.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams marginLayoutParamsMid = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParamsMid.weight = 1.0F;
        // The chained assignment sets the left and right margins to the same 6dp value.
        marginLayoutParamsMid.leftMargin = (marginLayoutParamsMid.rightMargin =
                (ResHelper.dpToPx(6.0f)));
        marginLayoutParamsMid.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams marginLayoutParamsRight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParamsRight.weight = 1.0F;
        marginLayoutParamsRight.leftMargin = (ResHelper.dpToPx(6.0F));
        marginLayoutParamsRight.gravity = Gravity.CENTER;

        // 第一行：平台
        LinearLayout socialRow = new LinearLayout(getContext());
        // Five equal-weight cells: WeChat friend, moments, QQ friend, QQ zone, Weibo.
        socialRow.setGravity(Gravity.CENTER_VERTICAL);
        socialRow.setOrientation(LinearLayout.HORIZONTAL);
        socialRow.addView(
                createShareItem(idWeChat, "微信好友", ResHelper.getDrawable("cloud_drive_share_wechat.png"), false),
                marginLayoutParamsLeft);
        socialRow.addView(createShareItem(idWeChatFriend, "朋友圈", ResHelper.getDrawable("cloud_drive_share_wechat_timeline.png"), false),
                marginLayoutParamsMid);
        socialRow.addView(createShareItem(idQq, "QQ好友", ResHelper.getDrawable("cloud_drive_share_qq.png"), false),
                marginLayoutParamsMid);
        socialRow.addView(createShareItem(idQzone, "QQ空间", ResHelper.getDrawable("share_qq_zone.png"), false),
                marginLayoutParamsMid);
        socialRow.addView(createShareItem(idWeibo, "微博", ResHelper.getDrawable("cloud_drive_share_weibo.png"), false),
                marginLayoutParamsRight);
        // Each target row is nested in a base-dialog row created with the shared margins.
        addNewRow(Gravity.CENTER_VERTICAL, marginLayoutParams)
                .addView(socialRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 第二行：其他
        LinearLayout contactRow = new LinearLayout(getContext());
        // Four real targets plus one empty cell, so that both rows have five columns and their
        // icons line up vertically.
        contactRow.setGravity(Gravity.CENTER_VERTICAL);
        contactRow.setOrientation(LinearLayout.HORIZONTAL);
        contactRow.addView(createShareItem(idDing, "钉钉", ResHelper.getDrawable("cloud_drive_share_ding_talk.png"), false),
                marginLayoutParamsLeft);
        contactRow.addView(createShareItem(idPasscode, "加密链接", ResHelper.getDrawable("cloud_drive_share_passcode.png"), false),
                marginLayoutParamsMid);
        contactRow.addView(createShareItem(idCopyLink, "公开链接", ResHelper.getDrawable("cloud_drive_share_copy.png"), true),
                marginLayoutParamsMid);
        contactRow.addView(createShareItem(idSendToGroup, "转发到群", ResHelper.getDrawable("cloud_drive_share_group.png"), false),
                marginLayoutParamsMid);

        // 增加个空的 item
        contactRow.addView(createEmptyShareItem(), marginLayoutParamsRight);
        // Adds the second row inside its own base-dialog row, using the same shared margins as the
        // first.
        addNewRow(Gravity.CENTER_VERTICAL, marginLayoutParams)
                .addView(contactRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 第三行：选择分享有效期
        LinearLayout.LayoutParams expireRowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(40.0f));
        // The same 40dp-high params object is reused for the send-to-PC row, so both full-width
        // rows match in height.
        expireRowLayoutParams.gravity = Gravity.CENTER;
        addNewRow(Gravity.CENTER_VERTICAL, marginLayoutParams)
                .addView(createExpireRow(), expireRowLayoutParams);

        // 第四行：发送到电脑
        addNewRow(Gravity.CENTER_VERTICAL, marginLayoutParams)
                .addView(createSendToPcRow(), expireRowLayoutParams);

        // 第五行：按钮
        ViewGroup.MarginLayoutParams marginLayoutParams2 =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cancel button row sits 30dp below the send-to-PC row. Its ID_BUTTON_NO click is
        // handled in onDialogClick by dismissing.
        marginLayoutParams2.setMargins(ResHelper.getDimenInt(R.dimen.common_dialog_margin_left),
                ResHelper.dpToPx(30.0F),
                ResHelper.getDimenInt(R.dimen.common_dialog_margin_right), 0);
        // Adds the cancel button as a full-width button carrying the base dialog's NO id and
        // label.
        addNewRow(Gravity.CENTER_VERTICAL, marginLayoutParams2)
                .addButton(AbsProDialog.NO_TEXT, IProDialog.ID_BUTTON_NO, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 第六行：提示
        ViewGroup.MarginLayoutParams marginLayoutParams3 =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin comes from the dialog button padding dimension, so the notice closes
        // the dialog's padding.
        marginLayoutParams3.setMargins(ResHelper.getDimenInt(R.dimen.common_dialog_margin_left),
                ResHelper.dpToPx(4F),
                ResHelper.getDimenInt(R.dimen.common_dialog_margin_right), ResHelper.getDimenInt(R.dimen.dialog_button_padding_margin_bottom));
        addNewRow(Gravity.CENTER_VERTICAL, marginLayoutParams3)
                .addView(createTipsView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the tappable expiry row: a title on the left, tips that take the remaining width and
     * align to the end, and a 24dp arrow. Its two text views are kept in fields so
     * refreshExpireViews can update them after a new expiry choice.
     */
    private View createExpireRow() {
        LinearLayout expireRow = new LinearLayout(getContext());
        expireRow.setId(idExpireRow);
        expireRow.setOnClickListener(this);
        expireRow.setBackground(
                ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8.0f), ResHelper.getColor("default_button_gray")));
        expireRow.setGravity(Gravity.CENTER_VERTICAL);
        expireRow.setPadding(ResHelper.dpToPx(16.0f), 0, ResHelper.dpToPx(10.0f), 0);

        // The title and tips start from expireType at build time. Later changes arrive only
        // through onSelectedExpireTypeChanged.
        expireTitleView = new TextView(getContext());
        expireTitleView.setText(expireType.getTitle());
        expireTitleView.setTextColor(ResHelper.getColor("Text_Black"));
        expireTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14f));
        expireTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        expireRow.addView(expireTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        expireTipsView = new TextView(getContext());
        expireTipsView.setText(expireType.getTips());
        expireTipsView.setTextColor(ResHelper.getColor("text_grey1"));
        expireTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10f));
        expireTipsView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the tips stretch between title and arrow. Together with
        // END gravity, this pushes the tips text against the arrow.
        LinearLayout.LayoutParams expireTipsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        expireTipsParams.weight = 1f;
        expireRow.addView(expireTipsView, expireTipsParams);

        ImageView imageView = new ImageView(getContext());
        int iconSize = ResHelper.dpToPx(24.0f);
        imageView.setImageDrawable(ResHelper.getDrawable("cloud_drive_share_right_arrow.png"));
        expireRow.addView(imageView, new LinearLayout.LayoutParams(iconSize, iconSize));

        return expireRow;
    }

    /**
     * Builds the send-to-PC row, styled like the expiry row. Its id leads onDialogClick to build a
     * cloud-file transfer model rather than a share task.
     */
    private View createSendToPcRow() {
        LinearLayout sendToPcRow = new LinearLayout(getContext());
        sendToPcRow.setId(idSendToPc);
        sendToPcRow.setOnClickListener(this);
        sendToPcRow.setGravity(Gravity.CENTER_VERTICAL);
        sendToPcRow.setPadding(ResHelper.dpToPx(16.0f), 0, ResHelper.dpToPx(10.0f), 0);
        sendToPcRow.setBackground(
                ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8.0f), ResHelper.getColor("default_button_gray")));

        ImageView sendPcIconView = new ImageView(getContext());
        sendPcIconView.setImageDrawable(ResHelper.getDrawable("cloud_drive_share_send_to_pc.png"));
        int iconSize = ResHelper.dpToPx(24.0f);
        sendToPcRow.addView(sendPcIconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView sendPcTitleView = new TextView(getContext());
        sendPcTitleView.setText("发送至电脑");
        sendPcTitleView.setTextColor(ResHelper.getColor("Text_Black"));
        sendPcTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(12f));
        sendPcTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The weighted title fills the space between the 24dp icon and the 24dp arrow, with a 12dp
        // gap after the icon.
        LinearLayout.LayoutParams sendPcTitleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendPcTitleParams.weight = 1f;
        sendPcTitleParams.setMargins(ResHelper.dpToPx(12f), 0, 0, 0);
        sendToPcRow.addView(sendPcTitleView, sendPcTitleParams);

        ImageView sendPcRightArrowView = new ImageView(getContext());
        sendPcRightArrowView.setImageDrawable(ResHelper.getDrawable("cloud_drive_share_right_arrow.png"));
        sendToPcRow.addView(sendPcRightArrowView, new LinearLayout.LayoutParams(iconSize, iconSize));
        return sendToPcRow;
    }

    /**
     * Builds the static notice shown under the cancel button. It carries no id and no click
     * handling.
     */
    private View createTipsView() {
        TextView tipsView = new TextView(getContext());
        tipsView.setText("响应净网行动，严禁传播色情违法内容，否则封号");
        tipsView.setTextColor(ResHelper.getColor("text_grey1"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(11f));
        tipsView.setGravity(Gravity.CENTER);
        return tipsView;
    }

    /**
     * Posted with a 1000ms delay when a share request starts. If every request path finishes
     * sooner, dismissLoadingDialog removes it before it runs and no loading dialog appears.
     */
    private final Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes this runnable's own pending posts and hides an already-visible instance
            // before showing again, so it never stacks two visible loaders.
            dismissLoadingDialog();
            // Attaches to the top activity rather than mContext, because this share dialog has
            // already been dismissed by the time the loader appears.
            if (loadingDialog == null) {
                loadingDialog = new ShareLoadingDialog(ActivityLifeCycleManager.getInstance().getTopActivity());
            }
            loadingDialog.show();
        }
    };

    /**
     * Called on every request outcome. It both cancels a show that has not happened yet and hides
     * one that is visible, so it is harmless to call more than once.
     */
    private void dismissLoadingDialog() {
        // Without this removal, a result arriving before 1000ms would be followed by a loader that
        // nothing hides later.
        handler.removeCallbacks(showLoadingRunnable);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps only the eight platform cells to enum values. Any other id returns null, which
     * onDialogClick logs.
     */
    private SharePlatform getPlatformById(int platformId) {
        if (platformId == idWeChat) {
            return SharePlatform.WE_CHAT;
        } else if (platformId == idWeChatFriend) {
            return SharePlatform.WE_CHAT_FRIEND;
        } else if (platformId == idQq) {
            return SharePlatform.QQ;
        } else if (platformId == idQzone) {
            return SharePlatform.QZONE;
        } else if (platformId == idWeibo) {
            return SharePlatform.WEIBO;
        } else if (platformId == idDing) {
            return SharePlatform.DING;
        } else if (platformId == idPasscode) {
            return SharePlatform.PASSCODE;
        } else if (platformId == idCopyLink) {
            return SharePlatform.COPY;
        }
        // The send-to-group, send-to-PC and expiry ids also land here, but onDialogClick handles
        // them before calling this method.
        return null;
    }

    /**
     * Base page address. sendToGroup appends the encoded request as the qk_params query parameter.
     */
    private static final String groupSelectUrl = "https://www.share-app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/group_select";

    /**
     * Builds the request
     * {"flutter_view_mode":{"immerse":true},"send_type":"cloud_file","query":{"fids":[shareId]}}.
     * It URL-encodes that request as UTF-8, appends it to groupSelectUrl and dispatches
     * MSG_OPEN_FLUTTER_APP. The caller dismisses this dialog immediately afterwards.
     */
    private void sendToGroup() {
        String param = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject flutterViewModeJson = new JSONObject();
            flutterViewModeJson.put("immerse", true);
            json.put("flutter_view_mode", flutterViewModeJson);
            json.put("send_type", "cloud_file");
            JSONObject queryJson = new JSONObject();
            JSONArray fidsJson = new JSONArray();
            fidsJson.put(shareData.shareId);
            queryJson.put("fids", fidsJson);
            json.put("query", queryJson);
            // If building or encoding throws, the error is logged and param keeps its initial
            // value. The message is still dispatched with that value.
            param = URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Throwable error) {
            ULog.e(logTag, "handleSendToGroup error", error);
        }
        // The message carries only the built URL string.
        String finalUrl = URLUtil.addParam(groupSelectUrl, "qk_params", param);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, finalUrl);
    }

    /**
     * Collects the link, title, user avatar and nickname plus fixed display fields into a map. It
     * then signs the map with a millisecond timestamp and adds that same timestamp under
     * "timestamp".
     */
    private void buildSignedShareParams(CloudDriveShareRequester.ShareDetail shareDetail, ValueCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("androidUrl", shareDetail.shareUrl);
        params.put("app", "TONGYI");
        params.put("avatar", UTokenNetworkHelper.getAvatar());
        params.put("businessCode", "quark_cloud_disk");
        params.put("buttonThemeColor", "");
        params.put("buttonTitle", "立即查看");
        params.put("dialogContent", "来自剪切板");
        params.put("dialogTitle", shareDetail.title);
        params.put("expiredTimestamp", "");
        params.put("iOSUrl", shareDetail.shareUrl);
        params.put("imageUrl", "");
        params.put("nickname", UTokenNetworkHelper.getNickname());
        params.put("shareCode", "quark_cloud_disk");
        params.put("shareContent", "");
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The timestamp is passed to signParams before it is added to the map, so "timestamp" is
        // added only after signing.
        UTokenNetworkHelper.signParams(params, timestamp);
        params.put("timestamp", timestamp);
    }

    /**
     * In landscape the dialog is fixed at 375dp. In portrait the base width is used.
     */
    @Override
    protected int getDialogWidth() {
        if (OrientationHelper.isLandscape()) {
            return ResHelper.dpToPx(375.0F);
        } else {
            return super.getDialogWidth();
        }
    }

    /** A tap on a share target, the expire row or the send-to-PC row: handled as that id's click. */
    @Override
    public void onClick(View v) {
        onButtonClick(v.getId());
    }

    /**
     * Dispatch order matters. Send-to-PC and expiry return before dismiss, so the sheet stays open
     * for them. Group and cancel dismiss explicitly. Every other id dismisses before the platform
     * lookup, so an unknown id still closes the sheet. Every branch returns true.
     */
    @Override
    public boolean onDialogClick(IProDialog dialog, int which, Object extra) {
        // Builds one cloud model from shareData with ext
        // {"source":"VIEW_FILE","extra":{"doc_progress":1}} and the file name under "from_where".
        // It passes a one-element list to the transfer manager.
        if (which == idSendToPc) {
            List<SendFileToPCModel> fileModels = new ArrayList<>();
            JSONObject ext = new JSONObject();
            try {
                ext.put("source", "VIEW_FILE");
                JSONObject extra1 = new JSONObject();
                extra1.put("doc_progress", 1);
                ext.put("extra", extra1);

                JSONObject extra2 = new JSONObject();
                extra2.put("from_where", shareData.fileName);

                SendFileToPCModel model = SendFileToPCModel.createCloud(
                        shareData.shareId,
                        shareData.shareUrl,
                        shareData.passCode,
                        shareData.expireTime,
                        shareData.fileCount,
                        0L,
                        ext,
                        extra2
                );
                fileModels.add(model);

                // The call sits inside the try, so any exception from building or sending is
                // logged under "sendPc" and not rethrown.
                MutualTransferManager.sendFileModelsWithLogin(fileModels, null);
            } catch (Throwable error) {
                ULog.e(logTag, "onDialogClick sendPc error", error);
            }
            return true;
        }
        // Opens the picker preset to the current expireType. Its choice returns through
        // onSelectedExpireTypeChanged and only affects later share tasks.
        if (which == idExpireRow) {
            CloudDriveShareExpireSettingDialog dialogExpire = new CloudDriveShareExpireSettingDialog(mContext, expireType);
            dialogExpire.setOnSelectedExpireTypeChangedListener(this);
            dialogExpire.show();
            return true;
        }
        // 转发到群
        if (which == idSendToGroup) {
            // The link to the group page is sent before the sheet closes. No loading dialog is
            // involved on this path.
            sendToGroup();
            dismiss();
            return true;
        }
        // The base dialog's cancel button closes the sheet without starting any request.
        if (which == IProDialog.ID_BUTTON_NO) {
            dismiss();
            return true;
        }
        // Dismissed before the request so the loader and the later toast appear without the sheet.
        // This is also why showLoadingRunnable looks up the top activity.
        dismiss();
        SharePlatform targetSharePlatform = getPlatformById(which);
        if (targetSharePlatform == null) {
            Log.e(logTag, "targetSharePlatform is invalid.");
            return true;
        }
        // Clears any loader left over from an earlier share, then schedules a new show 1s later.
        dismissLoadingDialog();
        handler.postDelayed(showLoadingRunnable, 1000L);

        // 生成提取码
        String passCode = null;
        // Privacy type 1 is the default. Only PASSCODE switches to 2 and generates its own code;
        // every other target sends a null code.
        int privacyType = 1;
        // Only this target fills finalPassCode, which the passcode clipboard text later prints as
        // the extraction code.
        if (targetSharePlatform == SharePlatform.PASSCODE) {
            privacyType = 2;
            passCode = CloudDriveShareRequester.generateRandomCode();
        }

        // Copied into final locals so the nested callbacks can read them. shareData.passCode is
        // passed as a separate argument from the generated code.
        final String finalPassCode = passCode;
        final CloudDriveShareRequester requester = new CloudDriveShareRequester();
        List<String> fidList = new ArrayList<>();
        fidList.add(shareData.shareId);
        // The extra request parameters contain only name_space set to "0".
        Map<String, String> params = new HashMap<>();
        params.put("name_space", "0");
        // First call in a two-step chain. Its onResult supplies the new share's id, which
        // getShareDetail uses to fetch the title and URL used by every branch below.
        requester.createShareTask(
                fidList,
                shareData.passCode,
                privacyType,
                finalPassCode,
                expireType.getType(),
                0,
                params,
                new CloudDriveShareRequester.CreateShareTaskCallback() {
                    @Override
                    public void onResult(boolean result, String shareId) {
                        ULog.i(logTag, "createShareTask onResult=" + result + ", shareId=" + shareId);
                        // On failure, dismissLoadingDialog at the else branch is the only action,
                        // so no toast is shown.
                        if (result) {
                            requester.getShareDetail(
                                    shareId,
                                    new CloudDriveShareRequester.ShareCallback() {
                                        @Override
                                        public void onResult(boolean shareResult,
                                                             CloudDriveShareRequester.ShareDetail shareDetail) {
                                            // A failed detail fetch only hides the loader, with no
                                            // toast. Success picks the action from the target
                                            // captured at the start of the request.
                                            if (shareResult) {
                                                // 复制链接
                                                if (targetSharePlatform == SharePlatform.COPY) {
                                                    // The clipboard text and toasts happen only inside
                                                    // onReceiveValue, and that is also where this branch
                                                    // hides the loader.
                                                    buildSignedShareParams(shareDetail, new ValueCallback<String>() {
                                                        @Override
                                                        public void onReceiveValue(String signedStr) {
                                                            dismissLoadingDialog();
                                                            // An empty signature produces the retry toast
                                                            // instead of copying a link without it.
                                                            if (StringUtils.isNotEmpty(signedStr)) {
                                                                // The placeholders fill in order with the title, the
                                                                // signed string and the share URL.
                                                                String textToCopy = String
                                                                        .format("「%s」，复制整段内容，打开最新版「示例APP」即可获取。\n无需下载在线播放视频，畅享原画5倍速，支持电视投屏。\n/%s\n链接：%s",
                                                                                shareDetail.title, signedStr,
                                                                                shareDetail.shareUrl);
                                                                ClipboardService.getInstance().setText(
                                                                        textToCopy);
                                                                ToastManager.getInstance()
                                                                        .showToast("复制成功", Toast.LENGTH_SHORT);
                                                            } else {
                                                                ToastManager.getInstance()
                                                                        .showToast("链接生成失败, 请稍后重试",
                                                                                Toast.LENGTH_SHORT);
                                                            }
                                                        }
                                                    });
                                                    // 加密链接
                                                } else if (targetSharePlatform ==
                                                        SharePlatform.PASSCODE) {
                                                    // The passcode branch hides the loader
                                                    // synchronously, since it needs no further request.
                                                    dismissLoadingDialog();
                                                    try {
                                                        // Placeholders fill with the title, the share URL
                                                        // and the code generated before the request, so the
                                                        // copied text pairs the link with its extraction
                                                        // code.
                                                        String textToCopy = String
                                                                .format("「%s」，来自示例网盘分享。\n来自示例网盘分享。\n示例网盘无需下载在线播放视频，畅享原画5倍速，支持电视投屏。\n链接：%s\n提取码：%s",
                                                                        shareDetail.title, shareDetail.shareUrl,
                                                                        finalPassCode);
                                                        ClipboardService.getInstance().setText(
                                                                textToCopy);
                                                        ToastManager.getInstance()
                                                                .showToast("复制成功", Toast.LENGTH_SHORT);
                                                    } catch (Throwable error) {
                                                        ULog.e(logTag, "startShare passcode error", error);
                                                        ToastManager.getInstance()
                                                                .showToast("复制失败", Toast.LENGTH_SHORT);
                                                    }
                                                } else {
                                                    // Every remaining platform (WeChat, moments, QQ,
                                                    // QZone, Weibo, DingTalk) shares one payload shape.
                                                    // Only "target" differs, for example "QZone" for the
                                                    // QZONE constant.
                                                    dismissLoadingDialog();
                                                    // 生成 json 数据
                                                    JSONObject json = new JSONObject();
                                                    try {
                                                        // The share content is the title followed by a fixed
                                                        // promotional sentence.
                                                        String shareContent = shareDetail.title +
                                                                " 点击链接进行保存，「示例网盘」支持在线播放，畅享原画5倍速，点击链接即可打开APP";
                                                        json.put("title", shareDetail.title);
                                                        json.put("content", shareContent);
                                                        json.put("sourceUrl", shareDetail.shareUrl);
                                                        json.put("source", "clouddrive");
                                                        json.put("target",
                                                                targetSharePlatform.platformName);
                                                        // The payload goes to the shared JS share handler
                                                        // with -1 and null as its remaining arguments. Any
                                                        // exception is logged and no toast is shown.
                                                        JSApiBizHandler
                                                                .handleShare(json, -1, null);
                                                    } catch (Throwable error) {
                                                        ULog.e(logTag, "handleShare error", error);
                                                    }
                                                }
                                            } else {
                                                // Detail fetch failed; the loader is hidden without
                                                // any message.
                                                dismissLoadingDialog();
                                            }
                                        }
                                    }
                            );
                        } else {
                            // Task creation failed; the loader is hidden and getShareDetail is not
                            // called.
                            dismissLoadingDialog();
                        }
                    }
                });
        return true;
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
    }

    /**
     * Stores the picker's choice so the next createShareTask call uses its getType. It also
     * rewrites the expiry row's texts.
     */
    @Override
    public void onSelectedExpireTypeChanged(CloudDriveShareExpireSettingDialog.ExpireType type) {
        expireType = type;
        refreshExpireViews();
    }

    /**
     * Safe to call at any point after construction, because initView has already assigned both
     * views.
     */
    private void refreshExpireViews() {
        expireTipsView.setText(expireType.getTips());
        expireTitleView.setText(expireType.getTitle());
    }
}
