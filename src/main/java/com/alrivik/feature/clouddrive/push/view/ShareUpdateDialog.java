/*
 * Shows a popup telling the user that saved shares have updates, built from one ShareUpdateModel
 * that supplies the title, author, update time, counts and up to two updated files. The
 * constructor stores the model before calling initView, because every view is filled from it. The
 * confirm button opens the share list page through the message dispatcher. The decline button
 * closes this popup and opens a second confirmation dialog, whose final choice posts a setting
 * change to the server on a background thread. Each dismissal reports a click statistic carrying
 * the position field, and buildStatParams supplies the share and file fields shared by every
 * statistic sent here.
 */
package com.alrivik.feature.clouddrive.push.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririlin.browser.R;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.push.model.ShareFileModel;
import com.alrivik.feature.clouddrive.push.model.ShareUpdateModel;
import com.alrivik.feature.filepicker.DateFormatUtil;
import com.alrivik.feature.filepicker.filemanager.FileTypeAdapter;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

public class ShareUpdateDialog extends BaseProDialog {
    private View titleBar;
    private ImageView tipIcon;
    private TextView tipView;

    /**
     * Card views found in initView; onThemeChange recolors them later, so initView must have run
     * before any theme change reaches this dialog.
     */
    private View itemView;
    private LinearLayout contentLayout;
    private TextView titleView;
    private View blueDot;
    private TextView updateTimeView;
    private TextView authorNameView;
    private LinearLayout lineView;
    private LinearLayout subLayout;
    /**
     * Views for the first and second updated-file rows. Each set is looked up only when the list
     * has that many entries, and its row is added to subLayout only when that entry is non-null.
     */
    private ImageView subFile1Cover;
    private TextView subFile1Title;
    private TextView subFile1UpdateTime;
    private TextView subFile1Size;
    private ImageView subFile2Cover;
    private TextView subFile2Title;
    private TextView subFile2UpdateTime;
    private TextView subFile2Size;
    private TextView yesButton;
    private TextView noButton;

    private ShareUpdateModel updateModel;
    /**
     * Route string sent with MSG_OPEN_FLUTTER_APP when the confirm button is tapped; its JSON
     * parameters are embedded literally, with quotes escaped for Java.
     */
    private static final String SHARE_LIST_URL = "http://www.drive-app.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params={\"params\":{\"module\":\"/clouddrive/share_save_list_page\",\"selectedIndex\":\"1\",\"canBackHome\":\"1\"},\"statParams\":{\"entry\":\"quarkhome\",\"pageEntry\":\"quarkhome_popup\"},\"flutter_view_mode\":{\"immerse\":true}}";
    private String position = "blank"; // "goto"查看分享、"notice_off"关闭提醒，其他方式关闭为"blank"

    public ShareUpdateDialog(Context context, ShareUpdateModel updateModel) {
        super(context);
        this.updateModel = updateModel;
        initView();
    }

    /**
     * Builds the suffix appended to the update time. For example, 5 gives "  5项", 1200 is capped
     * to "  999+项", and 0 or a negative count gives an empty string, so no suffix appears.
     */
    private String getUpdateCountText() {
        int updateFileCount = updateModel.getUpdateFileCount();
        if (updateFileCount > 0) {
            if (updateFileCount > 999) {
                return "  " + "999+项";
            }
            return "  " + updateFileCount + "项";
        }
        return "";
    }

    /**
     * 反转译
     */
    public static String unescapeHtml(String htmlStr) {
        // Null or empty input is returned as is, so callers can pass model fields straight
        // through.
        if (TextUtils.isEmpty(htmlStr)) {
            return htmlStr;
        }
        // &amp; is replaced last so that text such as &amp;lt; ends as the literal &lt; instead of
        // being unescaped twice into <. Each pattern goes through replaceAll as a regex, which
        // matches literally here because none of them contains a regex metacharacter.
        return htmlStr.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&#39;", "'")
                .replaceAll("&quot;", "\"")
                .replaceAll("<br/>", "\n")
                .replaceAll("&amp;", "&");
    }

    private void initView() {
        // Each layout is inflated without a parent; the views are attached later as dialog rows by
        // addNewRow at the end of this method.
        titleBar = getLayoutInflater().inflate(R.layout.share_update_title, null);
        tipIcon = titleBar.findViewById(R.id.tip_icon);
        tipView = titleBar.findViewById(R.id.tip);

        tipIcon.setImageDrawable(ResHelper.getDrawable("share_update_notify.png"));
        // The same getCount value is reported as update_num in buildStatParams.
        tipView.setText(updateModel.getCount() + "个转存的分享有更新");

        itemView = getLayoutInflater().inflate(R.layout.share_update_item, null);
        contentLayout = itemView.findViewById(R.id.content_layout);
        titleView = itemView.findViewById(R.id.title);
        blueDot = itemView.findViewById(R.id.blue_dot);
        updateTimeView = itemView.findViewById(R.id.update_time);
        authorNameView = itemView.findViewById(R.id.author_name);
        titleView.setText(unescapeHtml(updateModel.getTitle()));
        // Joins the formatted time with the count suffix, e.g. a time followed by "  5项".
        updateTimeView.setText(DateFormatUtil.formatDateTime(updateModel.getUpdateAt()) + getUpdateCountText());
        // The "的分享" suffix is added only when an author name exists; otherwise the view shows
        // nothing.
        authorNameView.setText(TextUtils.isEmpty(updateModel.getAuthorName()) ? "" : updateModel.getAuthorName() + "的分享");
        lineView = itemView.findViewById(R.id.line);

        subLayout = itemView.findViewById(R.id.sub_layout);
        // A null file list adds no rows, and an empty list leaves subLayout empty.
        if (updateModel.getUpdateFiles() != null) {
            if (updateModel.getUpdateFiles().size() >= 1) {
                View view = getLayoutInflater().inflate(R.layout.share_update_file, null);
                subFile1Cover = view.findViewById(R.id.sub_file_cover);
                subFile1Title = view.findViewById(R.id.sub_file_title);
                subFile1UpdateTime = view.findViewById(R.id.sub_file_update_time);
                subFile1Size = view.findViewById(R.id.sub_file_size);
                ShareFileModel file = updateModel.getUpdateFiles().get(0);
                if (file != null) {
                    subFile1Cover.setImageDrawable(getFileIcon(file.getTitle()));
                    subFile1Title.setText(unescapeHtml(file.getTitle()));
                    subFile1UpdateTime.setText(DateFormatUtil.formatDateTime(file.getUpdateAt()));
                    subFile1Size.setText(FileUtils.formatFileSize(file.getSize()));
                    // Each file row gets a fixed height of dd36 and spans the full width of
                    // subLayout.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.getDimensionPixelSize(R.dimen.dd36));
                    subLayout.addView(view, layoutParams);
                }
            }
            if (updateModel.getUpdateFiles().size() >= 2) {
                View view = getLayoutInflater().inflate(R.layout.share_update_file, null);
                subFile2Cover = view.findViewById(R.id.sub_file_cover);
                subFile2Title = view.findViewById(R.id.sub_file_title);
                subFile2UpdateTime = view.findViewById(R.id.sub_file_update_time);
                subFile2Size = view.findViewById(R.id.sub_file_size);
                ShareFileModel file = updateModel.getUpdateFiles().get(1);
                if (file != null) {
                    subFile2Cover.setImageDrawable(getFileIcon(file.getTitle()));
                    subFile2Title.setText(unescapeHtml(file.getTitle()));
                    subFile2UpdateTime.setText(DateFormatUtil.formatDateTime(file.getUpdateAt()));
                    subFile2Size.setText(FileUtils.formatFileSize(file.getSize()));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.getDimensionPixelSize(R.dimen.dd36));
                    // Only the second row has a top margin, which spaces it from the first.
                    layoutParams.topMargin = ResHelper.getDimensionPixelSize(R.dimen.dd24);
                    subLayout.addView(view, layoutParams);
                }
            }
        }

        yesButton = itemView.findViewById(R.id.yes_button);
        noButton = itemView.findViewById(R.id.no_button);
        // position is set before dismiss() because dismiss reads it when it sends the popup
        // statistic; the dispatcher message is sent after the popup has closed.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = "goto";
                dismiss();
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, SHARE_LIST_URL);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = "notice_off";
                // Built before dismiss and kept for the confirmation dialog. It is a separate map
                // from the one dismiss builds, so it has no position key until a confirmation
                // button sets "0" or "1".
                final HashMap params = buildStatParams();
                dismiss();
                // The confirmation dialog is created with the context from ContextManager, not
                // this dialog's context, since this popup has already been dismissed.
                CommonDialog dialog = new CommonDialog(ContextManager.getContext());
                dialog.setTitleText("不再提醒分享更新");
                dialog.setContentText("关闭提醒后，可能会错过转存文件的最新更新, 确定关闭吗？");
                dialog.setButtonTexts("我再想想", "确定关闭");
                // The first button text maps to ID_BUTTON_YES and the second to ID_BUTTON_NO, so
                // only the NO branch turns the notice off.
                dialog.setOnClickListener((IDialogOnClickListener) (proDialog, buttonId, userData) -> {
                    if (buttonId == IProDialog.ID_BUTTON_YES) {
                        // 再想想
                        params.put("position", "0");
                        CloudDriveStats.statClick("Page_home_default", "8937521", "share_updates", "reconfirm", "share_updates_reconfirm", "unknown", params);
                    } else if (buttonId == IProDialog.ID_BUTTON_NO) {
                        // 确认关闭
                        params.put("position", "1");
                        CloudDriveStats.statClick("Page_home_default", "8937521", "share_updates", "reconfirm", "share_updates_reconfirm", "unknown", params);
                        // The network call runs off the UI thread; nothing waits for it, and the
                        // confirmation dialog closes independently.
                        ThreadManager.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String url = CloudDriveEntranceConfig.getConfigUrl();
                                    url = CloudDriveHelper.buildRequestUrl(url);
                                    // The body is
                                    // {"module":"share","actions":[{"config_entry":"homepage_notice","config_data":"false"}]},
                                    // with config_data sent as the string "false", not a JSON
                                    // boolean.
                                    JSONObject requestJson = new JSONObject();
                                    requestJson.put("module", "share");
                                    JSONArray actions = new JSONArray();
                                    JSONObject action = new JSONObject();
                                    action.put("config_entry", "homepage_notice");
                                    action.put("config_data", "false");
                                    actions.put(action);
                                    requestJson.put("actions", actions);
                                    HttpRequest.Builder request = Http.post(url, requestJson.toString().getBytes());
                                    request.contentType("application/json");
                                    // The current time in milliseconds is passed to
                                    // addRequestHeaders with each request.
                                    CloudDriveHelper.addRequestHeaders(request, String.valueOf(System.currentTimeMillis()));
                                    HttpResponse response = request.execute();
                                    String content = CloudDriveHelper.readResponseBody(response);
                                    // An empty body skips parsing, so no toast appears.
                                    if (!TextUtils.isEmpty(content)) {
                                        JSONObject json = new JSONObject(content);
                                        // A missing code defaults to -1 and counts as failure; the
                                        // toast needs both HTTP 200 and code 0.
                                        int code = json.optInt("code", -1);
                                        if (response.statusCode() == 200 && code == 0) {
                                            // The toast is posted back to the UI thread because
                                            // this code runs on a background thread.
                                            ThreadManager.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastManager.getInstance().showToast("设置成功", Toast.LENGTH_SHORT);
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        });
                    }
                    // Returns false for every button, including ones matching neither ID.
                    return false;
                });
                dialog.show();
                // The exposure statistic is sent right after show, using the map before either
                // button adds a position.
                CloudDriveStats.statExposure("Page_home_default", "8937521", "share_updates", "reconfirm", "share_updates_reconfirm", "unknown", params);
            }
        });

        // The dialog is three rows: the title bar, a 16dp spacer row, and the item card holding
        // the details, file rows and both buttons.
        addNewRow().addView(titleBar);
        addNewRow(16, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.convertDpToPixel(16f)));
        addNewRow().addView(itemView);
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss call, so one popup statistic is sent per call with the last
        // position set. Closing by other means keeps the initial "blank". A fresh map is built, so
        // the decline button's own map is not modified.
        final HashMap params = buildStatParams();
        params.put("position", position);
        CloudDriveStats.statClick("Page_home_default", "8937521", "share_updates", "popup", "share_updates_popup", "unknown", params);
        super.dismiss();
    }

    public Drawable getFileIcon(String fileName) {
        // Maps the type code from FileTypeAdapter to a drawable. Only code 5 looks further at the
        // extension, and codes without a case, such as 6, fall to the generic icon.
        switch (FileTypeAdapter.getTypeByFileName(fileName)) {
            case 1:
                return ResHelper.getDrawable("share_file_app.png");
            case 2:
                return ResHelper.getDrawable("share_file_video.png");
            case 3:
                return ResHelper.getDrawable("share_file_music.png");
            case 4:
                return ResHelper.getDrawable("share_file_pic.png");
            case 5:
                // With no dot, lastIndexOf returns -1, so the whole name is used, e.g. "README"
                // becomes "readme" and gets the generic document icon. "Report.PDF" becomes "pdf".
                // Lowercasing uses the device's default locale.
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
                switch (extension) {
                    case "txt":
                        return ResHelper.getDrawable("share_file_txt.png");
                    case "ppt":
                    case "pptx":
                        return ResHelper.getDrawable("share_file_ppt.png");
                    case "xls":
                    case "xlsx":
                        return ResHelper.getDrawable("share_file_xls.png");
                    case "pdf":
                        return ResHelper.getDrawable("share_file_pdf.png");
                    case "doc":
                    case "docx":
                        return ResHelper.getDrawable("share_file_doc.png");
                    case "epub":
                        return ResHelper.getDrawable("share_file_epub.png");
                    default:
                        return ResHelper.getDrawable("share_file_document.png");
                }
            case 7:
                return ResHelper.getDrawable("share_file_zip.png");
            default:
                return ResHelper.getDrawable("share_file_others.png");
        }
    }

    /**
     * The title is sent raw, without unescapeHtml. For a list with one file, sub1 is that file's
     * title and sub2 is "NULL"; an empty list gives "NULL" for both.
     */
    public HashMap<String, String> buildStatParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("update_num", String.valueOf(updateModel.getCount()));
        params.put("share_id", updateModel.getShareId());
        params.put("title", updateModel.getTitle());
        // When the list is null, neither sub1 nor sub2 is added. A null entry also leaves its key
        // out instead of writing "NULL".
        if (updateModel.getUpdateFiles() != null) {
            if (updateModel.getUpdateFiles().size() >= 1) {
                ShareFileModel file = updateModel.getUpdateFiles().get(0);
                if (file != null) {
                    params.put("sub1", file.getTitle());
                }
            } else {
                params.put("sub1", "NULL");
            }
            if (updateModel.getUpdateFiles().size() >= 2) {
                ShareFileModel file = updateModel.getUpdateFiles().get(1);
                if (file != null) {
                    params.put("sub2", file.getTitle());
                }
            } else {
                params.put("sub2", "NULL");
            }
        }
        return params;
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // darkMode only selects the content card background; every other color comes straight from
        // ResHelper for the current theme.
        boolean darkMode = ResHelper.isDarkMode();
        tipView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        contentLayout.setBackground(new RoundRectDrawable(ResHelper.getDimensionPixelSize(R.dimen.dd12),
                darkMode ? ResHelper.getColor("line_onpage") : ResHelper.getColor("onpage_bg_grey")));
        titleView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        blueDot.setBackground(new RoundRectDrawable(ResHelper.getDimensionPixelSize(R.dimen.dd04), ResHelper.getColor("default_purpleblue")));
        updateTimeView.setTextColor(ResHelper.getColor("default_purpleblue"));
        authorNameView.setTextColor(ResHelper.getColor("default_assisttext_gray"));
        lineView.setBackgroundColor(ResHelper.getColor("Line"));

        // Uses the same size checks as initView, so it recolors only the row views that initView
        // looked up.
        if (updateModel.getUpdateFiles() != null) {
            if (updateModel.getUpdateFiles().size() >= 1) {
                subFile1Title.setTextColor(ResHelper.getColor("default_maintext_gray"));
                subFile1UpdateTime.setTextColor(ResHelper.getColor("default_assisttext_gray"));
                subFile1Size.setTextColor(ResHelper.getColor("default_assisttext_gray"));
            }
            if (updateModel.getUpdateFiles().size() >= 2) {
                subFile2Title.setTextColor(ResHelper.getColor("default_maintext_gray"));
                subFile2UpdateTime.setTextColor(ResHelper.getColor("default_assisttext_gray"));
                subFile2Size.setTextColor(ResHelper.getColor("default_assisttext_gray"));
            }
        }

        // The confirm button is a filled rounded rectangle, while the decline button only changes
        // its text color.
        yesButton.setBackground(new RoundRectDrawable(ResHelper.getDimensionPixelSize(R.dimen.dd12), ResHelper.getColor("default_purpleblue")));
        noButton.setTextColor(ResHelper.getColor("default_assisttext_gray"));
    }
}
