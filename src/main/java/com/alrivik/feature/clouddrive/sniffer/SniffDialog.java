/*
 * Shows the results of a page sniff as a tabbed dialog: one tab per SnifferSection, each a list of
 * SnifferItem rows with play, download, open and save-to-cloud buttons. setSnifferData stores the
 * data, reorders the sections and marks items playing in the top web window. show, or
 * setSnifferData while the dialog is showing, then rebuilds the tabs as one ContentList per
 * section, and each ContentList's SnifferAdapter draws the rows. Row buttons report through
 * ActionCallback. A listener registered with SaveToTaskRecordManager at construction writes
 * save-task progress into the items and redraws the list until dismiss removes it. Nearly every
 * method first offers its call to a static ISurgeon hook and runs its own body only when the hook
 * declines.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.file.FileUtils;
import com.alrivik.feature.clouddrive.base.CloudVipHeaderView;
import com.alrivik.feature.clouddrive.base.VipThemeHelper;
import com.alrivik.feature.clouddrive.dialog.CloudDriveDialogConfig;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecordManager;
import com.alrivik.feature.clouddrive.sniffer.plugin.SniffCommonPlugin;
import com.alrivik.feature.video.cloud.CloudHelper;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.listview.ListViewWithMaxHeight;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.alrivik.ui.widget.lottie.LottieWrapperView;
import com.alrivik.ui.widget.nonslidableviewpager.NonSlidableViewPager;
import com.alrivik.ui.widget.tablayout.ProTabLayout;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;
import com.ucweb.common.util.ui.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The dialog holds the state that all nested classes read: the current SnifferData, one
 * ContentList per tab in tab order, and actionCallback. actionCallback may stay null, and every
 * action path checks it before calling.
 */
public class SniffDialog extends BaseProDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
    /**
     * Kinds of row action passed to onItemAction. handleSaveToBtnClicked chooses OPEN_URL for
     * CLOUD items, SAVE_TO_FAST for the fast button and SAVE_TO for the rest.
     */
    public enum ActionType {
        PLAY, DOWNLOAD, SAVE_TO, SAVE_TO_RETRY, OPEN, DOWNLOAD_AND_OPEN, DEEP_SNIFF, OPEN_URL, SAVE_TO_FAST,
    }

    /**
     * Receiver of user actions and of the dialog lifecycle. onShow and onDismiss are forwarded
     * from the dialog's own show and dismiss listeners.
     */
    public interface ActionCallback {
        void onItemAction(ActionType type, SnifferItem item);
        void onSaveAllClick(SnifferData data, SnifferSection section);
        void onShow();
        void onDismiss();
    }

    /**
     * Binds one section's items to recycled rows. Each row holds every widget that any item type
     * could need. getView builds them once per row view and then shows, hides and rewires them per
     * item, so every branch must reset whatever an earlier item may have set on the same row.
     */
    public class SnifferAdapter extends BaseAdapter {
        /**
         * Static hook read at the top of each method in this class. When InstrumentAPI reports
         * support for the method's key, the hook handles the call and the method's own body is
         * skipped.
         */
        private static transient ISurgeon $surgeonFlag;
        /**
         * This is the section's own items list, passed in by bindSection. Reorders done on
         * section.items elsewhere, such as in markFloatingItems, therefore show here on the next
         * redraw.
         */
        private List<SnifferItem> mData;

        static {
            ReportUtil.addClassCallTime(1554378123);
        }

        public SnifferAdapter(List<SnifferItem> data) {
            this.mData = data;
        }

        @SuppressWarnings("unchecked")
        public List<SnifferItem> getData() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (List<SnifferItem>) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return mData;
        }

        @Override
        public int getCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // A null list counts as empty rather than failing.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public SnifferItem getItem(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (SnifferItem) surgeon.surgeon$dispatch("3", new Object[]{this, position});
            }
            // Positions at or past the end return null instead of throwing.
            if (mData == null || position >= mData.size()) return null;
            SnifferItem item = mData.get(position);
            // Every lookup reinstalls, as the item's pending callback, a runnable that redraws the
            // whole list, and then calls fetchContentLength. getView calls getItem on every bind,
            // so each bind renews this redraw hook.
            item.setPendingCallback(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
            item.fetchContentLength();
            return item;
        }

        @Override
        public long getItemId(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Long) surgeon.surgeon$dispatch("4", new Object[]{this, position});
            }
            return position;
        }

        /**
         * Builds or reuses the row, reads the membership and feature flags once, then sets the row
         * in three passes. The first pass sets the icon, title, info and row tap by item type. The
         * second sets the download and save buttons for items with no save task. The third sets
         * the task status, progress and playing mark.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (View) surgeon.surgeon$dispatch("5", new Object[]{this, position, convertView, parent});
            }
            ItemViewHolder holder;
            // With no recycled view, the full row tree is built once and its widgets are stored in
            // an ItemViewHolder set as the tag. Recycled rows fetch the holder back through
            // getTag.
            if (view == null) {
                LinearLayout layout = new LinearLayout(getContext());
                view = layout;
                // Horizontal padding comes from getItemPadding, so subclasses can change it. Row
                // height is fixed at 54dp, the same unit that computeMaxHeight multiplies.
                view.setPadding(getItemPadding(), 0, getItemPadding(), 0);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                view.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(54.0f)));

                // 文件图标
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams imageParams =
                        new LinearLayout.LayoutParams(ResHelper.dpToPx(24.0f), ResHelper.dpToPx(24.0f));
                imageParams.rightMargin = ResHelper.dpToPx(8.0f);
                imageParams.gravity = Gravity.CENTER;
                layout.addView(imageView, imageParams);

                // 标题和信息布局
                LinearLayout infoLayout = new LinearLayout(getContext());
                infoLayout.setOrientation(LinearLayout.VERTICAL);
                // Weight 1 lets the title block take whatever width the icon and buttons leave.
                layout.addView(infoLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                // 标题
                TextView titleText = new TextView(getContext());
                titleText.setSingleLine(true);
                // Middle ellipsizing keeps both the start and the end of a long title visible.
                titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                titleText.setTextColor(ResHelper.getColor("default_maintext_gray"));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(14.0f));
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
                infoLayout.addView(titleText, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // 底部信息布局（播放动画 + 文件大小）
                LinearLayout bottomInfoLayout = new LinearLayout(getContext());
                bottomInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomInfoLayout.setPadding(0, ResHelper.dpToPx(1f), 0, 0);
                infoLayout.addView(bottomInfoLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // 播放动画
                LottieWrapperView playingAnimation = new LottieWrapperView(getContext());
                playingAnimation.cancelAnimation();
                playingAnimation.setImageDrawable(null);
                playingAnimation.setLottieDirPath("lottie/sniff/playing", true);
                playingAnimation.setEnableThemeJson(false);
                playingAnimation.setMaxProgress(1);
                playingAnimation.setRepeatCount(ValueAnimator.INFINITE);
                LinearLayout.LayoutParams animParams = new LinearLayout.LayoutParams(
                        ResHelper.dpToPx(12.0f), ResHelper.dpToPx(12.0f));
                animParams.setMargins(0, ResHelper.dpToPx(1f), ResHelper.dpToPx(2f), 0);
                bottomInfoLayout.addView(playingAnimation, animParams);
                playingAnimation.start();

                // 播放标签
                TextView playTag = new TextView(getContext());
                playTag.setSingleLine(true);
                playTag.setEllipsize(TextUtils.TruncateAt.END);
                playTag.setTypeface(Typeface.DEFAULT_BOLD);
                playTag.setTextColor(ResHelper.getColor("default_purpleblue"));
                playTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(10.0f));
                bottomInfoLayout.addView(playTag, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // 文件大小/URL信息
                TextView infoText = new TextView(getContext());
                infoText.setSingleLine(true);
                infoText.setEllipsize(TextUtils.TruncateAt.END);
                infoText.setTextColor(ResHelper.getColor("default_commentstext_gray"));
                infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(10.0f));
                bottomInfoLayout.addView(infoText, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // 下载按钮
                TextView downloadButton = new TextView(getContext());
                downloadButton.setText("下载");
                downloadButton.setGravity(Gravity.CENTER);
                downloadButton.setTextColor(ResHelper.getColor("default_maintext_gray"));
                downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12.0f));
                downloadButton.setTypeface(Typeface.DEFAULT_BOLD);
                downloadButton.setBackgroundDrawable(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8.0f), ResHelper.getColor("default_frame_gray")));
                LinearLayout.LayoutParams saveToParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(44), ResHelper.dpToPx(30));
                saveToParams.leftMargin = ResHelper.dpToPx(8f);
                layout.addView(downloadButton, saveToParams);

                // Shows 已保存 (saved) or 保存失败 (save failed) from showOnceSubmittedView. Every bind
                // of an item without a task hides it.
                TextView statusText = new TextView(getContext());
                statusText.setGravity(Gravity.CENTER);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12));
                LinearLayout.LayoutParams statusTextParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(50), ResHelper.dpToPx(30));
                statusTextParams.leftMargin = ResHelper.dpToPx(6f);
                layout.addView(statusText, statusTextParams);

                // buttonsContainer stacks saveToButton, the loading placeholder and the progress
                // layout at the same 68x30dp spot. Visibility toggles decide which one shows, and
                // hiding the frame hides all three.
                FrameLayout frameLayout = new FrameLayout(getContext());
                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(30f));
                buttonParams.leftMargin = ResHelper.dpToPx(8);
                layout.addView(frameLayout, buttonParams);

                // 保存到云盘按钮
                TextView saveToButton = new TextView(getContext());
                saveToButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(11f));
                saveToButton.setTypeface(Typeface.DEFAULT_BOLD);
                saveToButton.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(68f), ResHelper.dpToPx(30f));
                frameLayout.addView(saveToButton, saveParams);

                // 加载中布局
                FrameLayout loadingButton = new FrameLayout(getContext());
                loadingButton.setBackgroundDrawable(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8.0f), ResHelper.getColor("default_frame_gray")));
                FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(68f), ResHelper.dpToPx(30f));
                loadingParams.gravity = Gravity.CENTER;
                frameLayout.addView(loadingButton, loadingParams);

                // 保存到云盘按钮
                TextView cloudSaveButton = new TextView(getContext());
                cloudSaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(11f));
                cloudSaveButton.setTypeface(Typeface.DEFAULT_BOLD);
                cloudSaveButton.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams cloudPublicParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(68f), ResHelper.dpToPx(30f));
                cloudPublicParams.leftMargin = ResHelper.dpToPx(6f);
                layout.addView(cloudSaveButton, cloudPublicParams);
                cloudSaveButton.setVisibility(View.GONE);

                // 进度条
                FrameLayout progressLayout = new FrameLayout(getContext());
                frameLayout.addView(progressLayout, new FrameLayout.LayoutParams(
                    ResHelper.dpToPx(68f), ResHelper.dpToPx(30f)));
                progressLayout.setVisibility(View.GONE);
                ProgressBar progressBar =
                    new ProgressBar(getContext(), null, android.R.style.Widget_ProgressBar_Horizontal);
                FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                    ResHelper.dpToPx(68f), ResHelper.dpToPx(30.0f));
                progressBar.setMax(100);
                // Starts with the unfinished-bar drawable; updateProgressView swaps in the
                // finished one when the progress completes.
                progressBar.setProgressDrawable(getSaveToProgressBg(false));
                progressLayout.addView(progressBar, progressParams);

                TextView progressText = new TextView(getContext());
                FrameLayout.LayoutParams progressTextParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressText.setGravity(Gravity.CENTER);
                progressText.setTextColor(Color.WHITE);
                progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(11f));
                progressTextParams.gravity = Gravity.CENTER;
                progressLayout.addView(progressText, progressTextParams);

                // 急速保存云盘按钮
                TextView fastSaveToButton = new TextView(getContext());
                fastSaveToButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(11f));
                fastSaveToButton.setTypeface(Typeface.DEFAULT_BOLD);
                fastSaveToButton.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams saveFastParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(68f), ResHelper.dpToPx(30f));
                saveFastParams.leftMargin = ResHelper.dpToPx(6f);
                layout.addView(fastSaveToButton, saveFastParams);
                fastSaveToButton.setVisibility(View.GONE);

                holder = new ItemViewHolder();
                holder.root = layout;
                holder.icon = imageView;
                holder.titleText = titleText;
                holder.playingAnimation = playingAnimation;
                holder.playTag = playTag; // 保存播放标签引用
                holder.infoText = infoText;
                holder.downloadButton = downloadButton;
                holder.statusText = statusText;
                holder.saveToButton = saveToButton;
                holder.loadingContainer = loadingButton;
                holder.cloudSaveButton = cloudSaveButton;
                holder.fastSaveButton = fastSaveToButton;
                holder.buttonsContainer = frameLayout;
                holder.progressContainer = progressLayout;
                holder.progressBar = progressBar;
                holder.progressText = progressText;
                // The holder is stored as the row's tag; the else branch below depends on every
                // row view created here carrying one.
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            SnifferItem item = getItem(position);
            // The flags are read on every bind, so a change in membership or CMS switch shows on
            // the next redraw without a rebuild.
            boolean enableCloudSave = SnifferHelper.isCloudSaveEnabled();
            boolean isVip = MemberModel.getInstance().isVip();
            boolean isSvip = MemberModel.getInstance().isSvip();
            boolean isAnyVip = isVip || isSvip;
            boolean isVideoType = item.type == SnifferItem.Type.VIDEO;
            boolean complianceSwitch = CMSServiceUtil.getBooleanParam("cms_sniff_compliance_switch", false);
            // Worked example: a VIDEO item, cloud save enabled, an SVIP member and the compliance
            // switch off gives enableVideoFastCloudSave true and hideCloudButton true, so only the
            // fast button shows. With the compliance switch on, both of those buttons are off and
            // cloudSaveButton is used instead.
            boolean enableVideoFastCloudSave = isVideoType && enableCloudSave && isAnyVip && !complianceSwitch;
            boolean hideCloudButton = (isVideoType && enableCloudSave && isSvip) || complianceSwitch;

            // 设置标题
            holder.titleText.setText(item.title);
            holder.root.setOnClickListener(null);
            holder.playTag.setTextColor(ResHelper.getColor("default_purpleblue"));
            holder.playTag.setPadding(0, 0, ResHelper.dpToPx(5f), 0);
            holder.infoText.setTextColor(ResHelper.getColor("default_commentstext_gray"));
            holder.loadingContainer.setVisibility(View.GONE);
            holder.progressContainer.setVisibility(View.GONE);
            holder.playingAnimation.setVisibility(View.GONE);
            // Share links: a row tap closes the dialog and reports OPEN_URL, and the info line
            // shows 分享链接 (share link) followed by the URL.
            if (item.type == SnifferItem.Type.CLOUD) {
                holder.root.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        dismiss();
                        if (actionCallback != null) {
                            actionCallback.onItemAction(ActionType.OPEN_URL, item);
                        }
                    }
                });
                holder.playTag.setVisibility(View.GONE);
                holder.infoText.setText("分享链接 | " + item.url);
                holder.icon.setImageDrawable(ResHelper.getSvgDrawable("annex.svg"));
            } else if (item.type == SnifferItem.Type.VIDEO || item.type == SnifferItem.Type.AUDIO) {
                // Video and audio rows are tappable only when SnifferHelper enables playback for
                // that type. The tap then closes the dialog and reports PLAY, and the tag reads
                // 在线播放 (play online).
                boolean isVideo = item.type == SnifferItem.Type.VIDEO && SnifferHelper.isVideoPlayEnabled();
                boolean isPlayable = item.type == SnifferItem.Type.AUDIO && SnifferHelper.isAudioPlayEnabled();
                boolean isClick = isVideo || isPlayable;
                if (isClick) {
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onClick(View v) {
                            ISurgeon surgeon1 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon1, "1")) {
                                surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                                return;
                            }
                            dismiss();
                            if (actionCallback != null) {
                                actionCallback.onItemAction(ActionType.PLAY, item);
                            }
                        }
                    });
                    holder.playTag.setVisibility(View.VISIBLE);
                    holder.playTag.setText("在线播放");
                } else {
                    holder.playTag.setVisibility(View.GONE);
                }
                holder.icon.setImageDrawable(ResHelper.getSvgDrawable("play.svg"));
                // A contentLength of zero or less is shown as 未知大小 (unknown size).
                if (item.contentLength > 0) {
                    holder.infoText.setText(FileUtils.getFileSizeString(item.contentLength));
                } else {
                    holder.infoText.setText("未知大小");
                }
            } else if (item.type == SnifferItem.Type.VIDEO_PAGE) {
                // Page entries show their extension field as the title. Unlike the other row taps,
                // this one does not close the dialog.
                holder.titleText.setText(item.extension);
                // Captured at bind time, so a tap reports PLAY or DEEP_SNIFF according to the
                // status at the last redraw.
                boolean deepSniff = SnifferHelper.isVideoPlayEnabled() && item.deepSniffStatus == SnifferItem.DeepSniffStatus.Success;
                holder.root.setOnClickListener(v -> {
                    if (actionCallback != null) {
                        actionCallback.onItemAction(deepSniff ? ActionType.PLAY : ActionType.DEEP_SNIFF, item);
                    }
                });
                holder.icon.setImageDrawable(ResHelper.getSvgDrawable("play.svg"));
                holder.playTag.setVisibility(View.VISIBLE);
                // The tag reads 在线播放 only when playback is enabled, the deep sniff succeeded and
                // the item has a URL. Every other case shows 视频快查 (video quick-check) in the main
                // text colour.
                if (!(SnifferHelper.isVideoPlayEnabled() && item.deepSniffStatus == SnifferItem.DeepSniffStatus.Success && !TextUtils.isEmpty(item.url))) {
                    holder.playTag.setText("视频快查");
                    holder.playTag.setTextColor(ResHelper.getColor("default_maintext_gray"));
                } else {
                    holder.playTag.setText("在线播放");
                }
                holder.infoText.setText(getDeepSniffStatusText(item));
                // A failed deep sniff turns the status line to the warning colour; the status text
                // itself comes from getDeepSniffStatusText.
                if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.Failed) {
                    holder.infoText.setTextColor(ResHelper.getColor("default_warning"));
                }
            } else {
                // Remaining types: checked items show their URL label and URL. Unchecked items
                // show a document icon, the size, and an 在线查看 (view online) tag only when
                // canViewOnline accepts the cloudId.
                if (item.isChecked) {
                    holder.icon.setImageDrawable(ResHelper.getSvgDrawable("annex.svg"));
                    holder.playTag.setVisibility(View.GONE);
                    holder.infoText.setText(SnifferHandler.getUrlLabel(item.url) + " | " + item.url);
                } else {
                    holder.icon.setImageDrawable(ResHelper.getSvgDrawable("document.svg"));
                    boolean isCloudDoc = SnifferItem.canViewOnline(item.cloudId);
                    holder.playTag.setText("在线查看");
                    holder.playTag.setVisibility(isCloudDoc ? View.VISIBLE : View.GONE);
                    if (item.contentLength > 0) {
                        holder.infoText.setText(FileUtils.getFileSizeString(item.contentLength));
                    } else {
                        holder.infoText.setText("未知大小");
                    }
                    // Only DOC items that can be viewed online get a row tap, which closes the
                    // dialog and reports DOWNLOAD_AND_OPEN.
                    if (item.type == SnifferItem.Type.DOC && isCloudDoc) {
                        holder.root.setOnClickListener(new View.OnClickListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onClick(View v) {
                                ISurgeon surgeon1 = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon1, "1")) {
                                    surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                                    return;
                                }
                                dismiss();
                                if (actionCallback != null) {
                                    actionCallback.onItemAction(ActionType.DOWNLOAD_AND_OPEN, item);
                                }
                            }
                        });
                    }
                }
            }

            // 下载按钮
            if (!item.isFavorite) {
                // A VIDEO item shown to a VIP with cloud save on and the compliance switch off
                // gets no download button. The else branch after this block applies the same rule
                // to items that have a task.
                if (!complianceSwitch && isVideoType && enableCloudSave && isVip) {
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.downloadButton.setOnClickListener(null);
                } else if (SnifferHandler.canDownload(item) && !item.isSelected) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setText("下载");
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onClick(View v) {
                            ISurgeon surgeon1 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon1, "1")) {
                                surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                                return;
                            }
                            if (actionCallback != null) {
                                actionCallback.onItemAction(ActionType.DOWNLOAD, item);
                            }
                        }
                    });
                } else if (item.getDownloadStatus() == SnifferItem.SnifferItemDownloadStatus.Start) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setText("下载中");
                    holder.downloadButton.setOnClickListener(null);
                } else if (item.getDownloadStatus() == SnifferItem.SnifferItemDownloadStatus.Pause) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setText("暂停中");
                    holder.downloadButton.setOnClickListener(null);
                } else if (item.getDownloadStatus() == SnifferItem.SnifferItemDownloadStatus.Success) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setText("打开");
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onClick(View v) {
                            ISurgeon surgeon1 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon1, "1")) {
                                surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                                return;
                            }
                            if (actionCallback != null) {
                                dismiss();
                                actionCallback.onItemAction(ActionType.OPEN, item);
                            }
                        }
                    });
                } else if (item.getDownloadStatus() == SnifferItem.SnifferItemDownloadStatus.Failed) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setText("下载失败");
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onClick(View v) {
                            ISurgeon surgeon1 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon1, "1")) {
                                surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                                return;
                            }
                            if (actionCallback != null) {
                                actionCallback.onItemAction(ActionType.DOWNLOAD, item);
                            }
                        }
                    });
                } else {
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.downloadButton.setOnClickListener(null);
                }
                holder.statusText.setVisibility(View.GONE);

                // Video, seed and video-page items use the video_play_cloud label and other types
                // the generic save-to label, while CLOUD items read 查看 (view).
                boolean isCloud = item.type == SnifferItem.Type.CLOUD;
                boolean isVideoOrSeed = item.type == SnifferItem.Type.VIDEO ||
                        item.type == SnifferItem.Type.SEED || item.type == SnifferItem.Type.VIDEO_PAGE;
                if (!hideCloudButton) {
                    String saveToText = ResHelper.getString(isVideoOrSeed ? R.string.video_play_cloud : R.string.sniffer_banner_tip_saveto);
                    String shareKey = isCloud ? "查看" : saveToText;
                    holder.saveToButton.setText(shareKey);
                    holder.saveToButton.setGravity(Gravity.CENTER);
                    holder.saveToButton.setPadding(ResHelper.dpToPx(6f), 0, ResHelper.dpToPx(6f), 0);
                    int textColor = getSaveToButtonTextColor(isAnyVip);
                    holder.saveToButton.setTextColor(textColor);
                    holder.saveToButton.setBackgroundDrawable(createSaveToButtonDrawable(isAnyVip));
                    // When the fast button also shows, the regular button drops its cloud icon.
                    // Otherwise it carries a 16dp cloud icon tinted to its text colour.
                    if (enableVideoFastCloudSave) {
                        holder.saveToButton.setCompoundDrawables(null, null, null, null);
                    } else {
                        // 普通保存到我的云盘
                        Drawable cloudDrawable = ResHelper.tintDrawable(ResHelper.getSvgDrawable("video_cloud.svg"), textColor);
                        cloudDrawable.setBounds(0, 0, ResHelper.dpToPx(16), ResHelper.dpToPx(16));
                        holder.saveToButton.setCompoundDrawables(cloudDrawable, null, null, null);
                    }
                    // isPublic is true for CLOUD items, so handleSaveToBtnClicked reports OPEN_URL
                    // for them instead of SAVE_TO.
                    holder.saveToButton.setOnClickListener(v -> handleSaveToBtnClicked(item, isCloud, false));
                    holder.saveToButton.setVisibility(View.VISIBLE);
                    holder.buttonsContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.saveToButton.setVisibility(View.GONE);
                    holder.buttonsContainer.setVisibility(View.GONE);
                }
                // The fast button uses its own image background and text colour, independent of
                // the member tier, and passes isFastChase true.
                if (enableVideoFastCloudSave) {
                    holder.fastSaveButton.setText(ResHelper.getString(R.string.video_play_cloud_fast_short));
                    holder.fastSaveButton.setBackgroundDrawable(createSaveToFastButtonDrawable());
                    holder.fastSaveButton.setPadding(ResHelper.dpToPx(6f), 0, ResHelper.dpToPx(6f), 0);
                    holder.fastSaveButton.setTextColor(ResHelper.getColor("clouddrive_ssvip_button_text_color"));
                    Drawable fastDrawable = ResHelper.getImageDrawable("video_player_loading_btn_ssvip_save.png");
                    fastDrawable.setBounds(0, 0, ResHelper.dpToPx(16), ResHelper.dpToPx(16));
                    holder.fastSaveButton.setCompoundDrawables(fastDrawable, null, null, null);
                    holder.fastSaveButton.setOnClickListener(v -> handleSaveToBtnClicked(item, isCloud, true));
                    holder.fastSaveButton.setVisibility(View.VISIBLE);
                } else {
                    holder.fastSaveButton.setVisibility(View.GONE);
                }

                // With the compliance switch on, hideCloudButton is true, so this standalone
                // button takes the place of the regular save button and reports the same action.
                if (complianceSwitch) {
                    holder.cloudSaveButton.setText(isCloud ? "查看" : ResHelper.getString(R.string.video_cloud_save));
                    holder.cloudSaveButton.setPadding(ResHelper.dpToPx(6f), 0, ResHelper.dpToPx(6f), 0);
                    int textColor = getSaveToButtonTextColor(isAnyVip);
                    holder.cloudSaveButton.setTextColor(textColor);
                    holder.cloudSaveButton.setBackgroundDrawable(createSaveToButtonDrawable(isAnyVip));
                    Drawable cloudDrawable = ResHelper.tintDrawable(ResHelper.getSvgDrawable("video_cloud.svg"), textColor);
                    cloudDrawable.setBounds(0, 0, ResHelper.dpToPx(16), ResHelper.dpToPx(16));
                    holder.cloudSaveButton.setCompoundDrawables(cloudDrawable, null, null, null);
                    holder.cloudSaveButton.setOnClickListener(v -> handleSaveToBtnClicked(item, isCloud, false));
                    holder.cloudSaveButton.setVisibility(View.VISIBLE);
                } else {
                    holder.cloudSaveButton.setVisibility(View.GONE);
                }
            } else if (isVideoType && enableCloudSave && isVip) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.downloadButton.setOnClickListener(null);
            }

            // isPlayable is set by onTaskUpdate for statuses 0 and 1 when no valid play info
            // exists. While it is set, the regular, fast and compliance buttons give way to the
            // loading bar, or, for VIDEO with save progress enabled, to the animated progress bar.
            if (item.isPlayable) {
                holder.cloudSaveButton.setVisibility(View.GONE);
                holder.saveToButton.setVisibility(View.GONE);
                holder.fastSaveButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.loadingContainer.setVisibility(View.VISIBLE);
                holder.buttonsContainer.setVisibility(View.VISIBLE);
                setLottieLoading(holder.loadingContainer, true);
                if (item.type == SnifferItem.Type.VIDEO && VideoUtil.isSaveProgressEnabled()) {
                    holder.loadingContainer.setVisibility(View.GONE);
                    updateProgressView(holder.progressContainer, holder.progressBar, holder.progressText, item, null);
                } else {
                    // Stops any bar animation a recycled row still carries before hiding the bar.
                    cancelProgressAnimation(holder.progressContainer);
                    holder.progressContainer.setVisibility(View.GONE);
                }
            } else {
                // startTime is renewed on each progress update. The bar stops showing once the
                // last update is older than getProgressTimeout.
                boolean isTimeout = System.currentTimeMillis() - item.startTime > VideoUtil.getProgressTimeout();
                // priority 为 24 表示极速存
                boolean showFast = item.priority == 24;
                // handleSaveToBtnClicked stores priority 24 for fast saves, so the fast button
                // carries the status for those items and the regular button for all others.
                TextView statusButton = showFast ? holder.fastSaveButton : holder.saveToButton;
                // The bar shows for cloud-shared tasks with status 2 whose shown progress
                // (sourceType) is below 100 and not timed out. When the animation reaches its
                // target, the callback brings back the status widgets and, for items with a task,
                // the saved or failed view. If the target is not ahead of sourceType, the callback
                // never runs.
                if (item.isCloudShared && item.errorCode == 2 && item.sourceType < 100 && !isTimeout) { // 转存进度条
                    statusButton.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                    holder.loadingContainer.setVisibility(View.GONE);
                    holder.buttonsContainer.setVisibility(View.VISIBLE);
                    updateProgressView(holder.progressContainer, holder.progressBar, holder.progressText, item, () -> {
                        statusButton.setVisibility(View.VISIBLE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.progressContainer.setVisibility(View.GONE);
                        holder.buttonsContainer.setVisibility(showFast ? View.GONE : View.VISIBLE);
                        setLottieLoading(holder.loadingContainer, false);
                        if (item.isFavorite) {
                            // 进度条播放结束
                            showOnceSubmittedView(holder, item, isAnyVip);
                        }
                    });
                } else if (item.isFavorite) {
                    // A task that is neither running nor showing the bar stops any leftover
                    // animation and goes straight to the saved or failed view.
                    cancelProgressAnimation(holder.progressContainer);
                    statusButton.setVisibility(View.VISIBLE);
                    holder.loadingContainer.setVisibility(View.GONE);
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.buttonsContainer.setVisibility(showFast ? View.GONE : View.VISIBLE);
                    setLottieLoading(holder.loadingContainer, false);
                    showOnceSubmittedView(holder, item, isAnyVip);
                }
            }

            // With the playing mark enabled, a VIDEO item flagged by markFloatingItems and without
            // valid play info shows the looping animation and 当前播放 (now playing). Every other row
            // stops and hides the animation and also hides the tag set by the branches above.
            if (SnifferHelper.isPlayingMarkEnabled()) {
                boolean isPlaying = item.playInfo != null && item.playInfo.isValid();
                if (item.type == SnifferItem.Type.VIDEO && item.isCurrentPlaying && !isPlaying) {
                    // 当前正在播放
                    holder.playingAnimation.setVisibility(View.VISIBLE);
                    holder.playingAnimation.start();
                    holder.playTag.setVisibility(View.VISIBLE);
                    holder.playTag.setText("当前播放");
                } else {
                    holder.playingAnimation.cancelAnimation();
                    holder.playingAnimation.setVisibility(View.GONE);
                    holder.playTag.setVisibility(View.GONE);
                }
            }
            return view;
        }

        /**
         * Maps the deep sniff status to the info line. A null item, or any status other than the
         * three listed, reads 未开始 (not started).
         */
        private String getDeepSniffStatusText(SnifferItem item) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (String) surgeon.surgeon$dispatch("16", new Object[]{this, item});
            }
            if (item != null) {
                switch (item.deepSniffStatus) {
                    case Success:
                        return "快查成功";
                    case Failed:
                        return "快查失败";
                    case Processing:
                        return "后台快查中...";
                }
            }
            return "未开始";
        }

        /**
         * Draws the result of a submitted save on the button that started it, the fast one for
         * priority 24. A failure turns it into a grey 重试 (retry) that reports SAVE_TO_RETRY. A
         * success shows 已保存, a submission message unless the task is still running, and a button
         * that closes the dialog and reports OPEN.
         */
        private void showOnceSubmittedView(ItemViewHolder holder, SnifferItem item, boolean isAnyVip) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, holder, item, isAnyVip});
                return;
            }
            boolean showFast = item.priority == 24;
            holder.buttonsContainer.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.saveToButton.setVisibility(showFast ? View.GONE : View.VISIBLE);
            holder.fastSaveButton.setVisibility(showFast ? View.VISIBLE : View.GONE);
            TextView target = showFast ? holder.fastSaveButton : holder.saveToButton;
            if (item.isSaveFailed) {
                // 失败
                holder.statusText.setText("保存失败");
                holder.statusText.setTextColor(ResHelper.getColor("default_warning"));
                target.setText("重试");
                target.setTextColor(ResHelper.getColor("default_maintext_gray"));
                target.setBackgroundDrawable(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8), ResHelper.getColor("default_frame_gray")));
                target.setCompoundDrawables(null, null, null, null);
                target.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        if (actionCallback != null) {
                            actionCallback.onItemAction(ActionType.SAVE_TO_RETRY, item);
                        }
                        // Refreshes the save-all button after the retry is reported.
                        updateSaveAllButton();
                    }
                });
            } else {
                // 成功
                holder.statusText.setText("已保存");
                holder.statusText.setTextColor(ResHelper.getColor("default_icon_gray"));
                // Valid play info means the item can be played from the cloud drive. The button
                // then reads 立即播 (play now) or 播放 (play) depending on save-progress support, the
                // tag is hidden, and otherwise the button reads 查看.
                boolean isExistCloudDrive = item.playInfo != null && item.playInfo.isValid();
                if (!item.isPlayable) {
                    boolean isCloudMagnetTask = item.type == SnifferItem.Type.SEED;
                    // SEED items take their message from CloudHelper.getPlayTip with a magnet-task
                    // text as input; all other items use one of two cloud-favourite messages.
                    String showTip = isCloudMagnetTask ? CloudHelper.getPlayTip(isExistCloudDrive,
                            isExistCloudDrive ? "磁力链任务提交成功，可快速播放" : "磁力链任务提交成功")
                            : isExistCloudDrive ? "云收藏提交成功，可快速播放" : "云收藏任务提交成功";
                    holder.infoText.setText(showTip);
                }
                holder.playTag.setVisibility(isExistCloudDrive ? View.GONE : View.VISIBLE);
                target.setText(isExistCloudDrive ? (VideoUtil.isSaveProgressEnabled() ? "立即播" : "播放") : "查看");
                target.setTextColor(showFast ? ResHelper.getColor("clouddrive_ssvip_button_text_color") : getSaveToButtonTextColor(isAnyVip));
                target.setBackgroundDrawable(showFast ? createSaveToFastButtonDrawable() : createSaveToButtonDrawable(isAnyVip));
                target.setCompoundDrawables(null, null, null, null);
                target.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        dismiss();
                        if (actionCallback != null) {
                            actionCallback.onItemAction(ActionType.OPEN, item);
                        }
                    }
                });
            }
            // 点击进度条区域打开
            holder.progressContainer.setOnClickListener(v -> {
                dismiss();
                if (actionCallback != null) {
                    actionCallback.onItemAction(ActionType.OPEN, item);
                }
            });
        }

        /**
         * Members get the VIP-themed button drawable; others get a solid blue rounded rectangle
         * with 8dp corners.
         */
        private Drawable createSaveToButtonDrawable(boolean isAnyVip) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (Drawable) surgeon.surgeon$dispatch("12", new Object[]{this, isAnyVip});
            }
            return isAnyVip ? VipThemeHelper.createButtonDrawable(ResHelper.dpToPx(8f)) : ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8f), 0xFF0D53FF);
        }

        /**
         * The image is given 68x30dp bounds, the size of the buttons it backs.
         */
        private Drawable createSaveToFastButtonDrawable() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (Drawable) surgeon.surgeon$dispatch("14", new Object[]{this});
            }
            Drawable selectDrawable = ResHelper.getImageDrawable("cloud_drive_sniffer_ssvip_btn_bg" + ".png");
            selectDrawable.setBounds( 0, 0, ResHelper.dpToPx(68), ResHelper.dpToPx(30));
            return selectDrawable;
        }

        /**
         * Text colour paired with createSaveToButtonDrawable: the VIP theme colour for members,
         * white for others.
         */
        private int getSaveToButtonTextColor(boolean isAnyVip) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this, isAnyVip});
            }
            return isAnyVip ? VipThemeHelper.getButtonTextColor() : Color.WHITE;
        }

        /**
         * Unlike the button colour, this checks isSvipOrAbove, the same test getSaveToProgressBg
         * uses, so the text matches the bar's drawable.
         */
        private int getSaveToProgressTextColor() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
            }
            return MemberModel.getInstance().isSvipOrAbove() ? VipThemeHelper.getButtonTextColor() : Color.WHITE;
        }

        /**
         * Moves the bar from item.sourceType, the progress last shown, to item.retryCount, the
         * latest progress reported for the task. Any animator left in the container's tag is
         * cancelled first, so only one animation drives a container. If the target is not ahead,
         * the bar jumps to it. Example: from 20 to 60 animates for 40 step durations and calls the
         * callback when 60 is reached.
         */
        private void updateProgressView(FrameLayout progressContainer, ProgressBar progressBar, TextView progressText, SnifferItem item, ProgressAnimationCallback callback) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, progressContainer, progressBar, progressText, item, callback});
                return;
            }
            progressContainer.setVisibility(View.VISIBLE);
            progressText.setTextColor(getSaveToProgressTextColor());
            Object tag = progressContainer.getTag();

            int to = item.retryCount;
            int from = item.sourceType;
            boolean shouldAnim = to - from > 0;

            if (tag instanceof ValueAnimator) {
                ValueAnimator oldAnimator = (ValueAnimator) tag;
                oldAnimator.cancel();
                oldAnimator.removeAllUpdateListeners();
            }

            // No gap, or a lower target: the value is shown directly, and the tag is cleared
            // because no animator is running.
            if (!shouldAnim) {
                progressBar.setProgressDrawable(getSaveToProgressBg(ViewUtil.isProgressFinished(to)));
                progressBar.setProgress(to);
                progressText.setText(to + "%");
                progressContainer.setTag(null);
            } else {
                ValueAnimator anim = ValueAnimator.ofInt(item.sourceType, to);
                progressContainer.setTag(anim);
                // The duration scales with the distance, so every percent takes the same step
                // duration.
                anim.setDuration((to - from) * VideoUtil.getProgressStepDuration());
                anim.addUpdateListener((ValueAnimator animation) -> {
                    int newProgress = (int)animation.getAnimatedValue();
                    // Writing each step back keeps sourceType current, so a later bind resumes
                    // from here and getView's below-100 check sees the shown value.
                    item.sourceType = newProgress;
                    progressBar.setProgressDrawable(getSaveToProgressBg(ViewUtil.isProgressFinished(newProgress)));
                    progressBar.setProgress(newProgress);
                    progressText.setText(newProgress + "%");
                    if (callback != null && newProgress == to) {
                        callback.onAnimationEnd();
                    }
                });
                anim.start();
            }
        }

        /**
         * Chooses one of four drawables: SVIP-or-above or normal, and finished or still in
         * progress.
         */
        private Drawable getSaveToProgressBg(boolean isSaveToFinish) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (Drawable) surgeon.surgeon$dispatch("10", new Object[]{this, isSaveToFinish});
            }
            boolean isAnyVip = MemberModel.getInstance().isSvipOrAbove();
            return isSaveToFinish ? ResHelper.getDrawable(isAnyVip ?
                    R.drawable.saveto_progressbar_svip_left_right_corner :
                    R.drawable.saveto_progressbar_normal_left_right_corner)
                    : ResHelper.getDrawable(isAnyVip ?
                    R.drawable.saveto_progressbar_svip_left_corner : R.drawable.saveto_progressbar_normal_left_corner);
        }

        /**
         * Clears the container on every call, so a false argument just removes the bar. A true
         * argument adds a new looping 15x4dp animation that plays only while attached to a window
         * and stops when detached.
         */
        private void setLottieLoading(FrameLayout target, boolean showLoading) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, target, showLoading});
                return;
            }
            target.removeAllViews();
            if (showLoading) {
                LottieAnimationViewEx lottieAnimationViewEx = new LottieAnimationViewEx(getContext());
                lottieAnimationViewEx.loop(true);
                lottieAnimationViewEx.setAnimation("lottie/horizontal_loading/data.json");
                lottieAnimationViewEx.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        lottieAnimationViewEx.playAnimation();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "2")) {
                            surgeon1.surgeon$dispatch("2", new Object[]{this, v});
                            return;
                        }
                        lottieAnimationViewEx.cancelAnimation();
                    }
                });
                FrameLayout.LayoutParams stickerViewParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(15f), ResHelper.dpToPx(4f));
                stickerViewParams.gravity = Gravity.CENTER;
                target.addView(lottieAnimationViewEx, stickerViewParams);
            }
        }

        /**
         * CLOUD items close the dialog and report OPEN_URL; other items report SAVE_TO or
         * SAVE_TO_FAST. The item's priority is set first, 24 for fast and 1 otherwise, and later
         * decides which button shows the result. When the plugin should show, the report waits
         * until the plugin finishes loading, but the save-all button is refreshed right away
         * either way.
         */
        private void handleSaveToBtnClicked(SnifferItem item, boolean isPublic, boolean isFastChase) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, item, isPublic, isFastChase});
                return;
            }
            if (actionCallback != null) {
                if (isPublic) {
                    dismiss();
                }
                ActionType type = isPublic ? ActionType.OPEN_URL : (isFastChase ? ActionType.SAVE_TO_FAST : ActionType.SAVE_TO);
                item.priority = isFastChase ? 24 : 1;
                if (SniffCommonPlugin.shouldShowPlugin()) {
                    new SniffCommonPlugin().loadWithDefaultDuration("正在启用云收藏", "toolbox", new SniffCommonPlugin.IPluginLifeCycleCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onFinishLoad() {
                            ISurgeon surgeon1 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon1, "1")) {
                                surgeon1.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            actionCallback.onItemAction(type, item);
                        }
                    });
                } else {
                    actionCallback.onItemAction(type, item);
                }
            }
            updateSaveAllButton();
        }

        /**
         * Stops the animator that updateProgressView stored in the container's tag, if there is
         * one.
         */
        private void cancelProgressAnimation(FrameLayout container) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, container});
                return;
            }
            Object tag = container.getTag();
            if(tag instanceof ValueAnimator){
                ValueAnimator valueAnimator = (ValueAnimator) tag;
                valueAnimator.cancel();
                valueAnimator.removeAllUpdateListeners();
            }
        }

        /**
         * Widget references for one row, stored as the row's tag so recycled rows skip the build
         * step.
         */
        private class ItemViewHolder {
            LinearLayout root;
            ImageView icon;
            TextView titleText; // 标题
            LottieWrapperView playingAnimation;
            TextView playTag;
            TextView infoText; // 信息文本
            TextView downloadButton; // 下载按钮
            TextView statusText;
            TextView saveToButton;
            TextView fastSaveButton; // 急速保存云盘按钮
            TextView cloudSaveButton;
            FrameLayout loadingContainer;
            FrameLayout buttonsContainer; // 按钮容器
            FrameLayout progressContainer; // 进度条容器
            ProgressBar progressBar;
            TextView progressText;

            static {
                ReportUtil.addClassCallTime(1418498579);
            }
        }
    }

    /**
     * Called from the animator's update listener when the bar reaches its target value.
     */
    private interface ProgressAnimationCallback {
        void onAnimationEnd();
    }

    /**
     * Hook for the dialog's own methods, checked the same way as in the nested classes.
     */
    private static transient ISurgeon $surgeonFlag;
    protected LinearLayout titleLayout;
    protected FrameLayout titleContainer;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView     saveAllButton; // 保存全部按钮
    /**
     * One entry per tab, in tab order. rebuildTabs refills it, and getCurrentContentList indexes
     * it by the selected tab position.
     */
    protected final List<ContentList> contentLists = new ArrayList<>();
    /**
     * Set by setSnifferData and cleared by rebuildTabs, so repeated show calls rebuild the tabs
     * only after new data arrives.
     */
    private boolean needsRebuild = false;
    /**
     * False when the data contains a video page. The sections then keep their order apart from
     * moved small ones, the save-all button is hidden, and the dialog title is always set.
     */
    private boolean sortEnabled = true;
    protected SnifferData snifferData;
    /**
     * Layout params taken from the inflated layout and applied to the pager again on each rebuild.
     */
    protected LinearLayout.LayoutParams pagerParams;
    protected ActionCallback actionCallback;
    protected CloudVipHeaderView vipHeader; // 会员权益引导栏
    protected SnifferTabLayout tabLayout;
    protected NonSlidableViewPager viewPager;

    static {
        ReportUtil.addClassCallTime(2098781110);
    }

    /**
     * Held in a field so that dismiss can remove the same instance that registerListener added.
     */
    private final SaveToTaskRecordManager.TaskProgressListener taskListener =
            (url, taskId, retryCount, errorCode, isDirectory, isCloudShared) -> onTaskUpdate(url, taskId, retryCount, errorCode, isDirectory, isCloudShared);
    /**
     * Order matters: initViews must create the views before onThemeChange colours them, and the
     * listeners are registered last.
     */
    public SniffDialog(Context context) {
        super(context);
        initViews();
        onThemeChange();
        setOnShowListener(this);
        setOnDismissListener(this);
        registerListener();
    }

    /**
     * Applies a task update to the first item, across all tabs, whose URL matches, then redraws
     * that tab and stops. The item is marked as having a task, its target progress goes into
     * retryCount, and startTime is reset for the timeout check. Valid play info in the stored
     * record takes precedence. Otherwise status 0 or 1 marks the task as running, status 2, 3 or 4
     * as not running, and any other value leaves the flag as it was.
     */
    private void onTaskUpdate(String url, String task, int progress, int status, boolean isDirectory, boolean isCloudShared) {
        contentLoop:
        for (ContentList contentList : contentLists) {
            SnifferSection section = contentList.getSection();
            // Tabs whose section is not bound are skipped.
            if (section == null) {
                continue;
            }
            for (SnifferItem item : section.items) {
                if (!item.url.equals(url)) {
                    continue;
                }
                item.isFavorite = true;
                item.retryCount = progress;
                item.startTime = System.currentTimeMillis();
                SaveToTaskRecord record = SaveToTaskRecordManager.getInstance().getRecord(item.url );
                if (record != null && record.playInfo != null && record.playInfo.isValid()) { // 已存在
                    item.playInfo = record.playInfo;
                    item.isPlayable = false;
                } else if (status == 1 || status == 0) {
                    item.isPlayable = true;
                } else if (status == 3 || status == 2 || status == 4) {
                    item.isPlayable = false;
                }
                item.errorCode = status;
                item.isCloudShared = isCloudShared;
                contentList.getAdapter().notifyDataSetChanged();
                break contentLoop;
            }
        }
    }

    /**
     * Updates the save-all button, then redraws only the visible tab.
     */
    private void refreshCurrentList() {
        updateSaveAllButton();
        ContentList current = getCurrentContentList();
        current.notifyAdapter();
    }
    private void selectTabAt(int index) {
        // Any exception, such as one for an index with no tab, is ignored.
        try {
            if (tabLayout != null) {
                tabLayout.selectTab(tabLayout.getTabAt(index));
            }
        } catch (Exception e) {

        }
    }

    /**
     * With the playing mark enabled, asks for the top web window through a synchronous message and
     * passes it to markFloatingItems. setSnifferData calls this after prepareSections.
     */
    private void checkTopWebWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if(!SnifferHelper.isPlayingMarkEnabled()) return;
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, new ValueCallback<AbsWindow>() {
            @Override
            public void onReceiveValue(AbsWindow value) {
                markFloatingItems(value);
            }
        });
    }

    /**
     * With sorting enabled, sections are ordered by the declaration order of their
     * SnifferItem.Type. Without it, the leading run of sections with fewer than two items is
     * removed and re-added through addSections. For example, sizes [1, 1, 3, 1] move the first
     * two, while the last one-item section stays in place because the scan stops at the first
     * section with two or more items.
     */
    private void prepareSections() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (!sortEnabled) {
            List<SnifferSection> enableSection = new ArrayList<>();
            List<SnifferSection> disableSection = snifferData.getSections();
            for (SnifferSection section : disableSection) {
                if (section.items.size() >=2) {
                    break;
                }
                enableSection.add(section);
            }
            if (!CollectionUtil.isEmpty(enableSection)) {
                snifferData.getSections().removeAll(enableSection);
                snifferData.addSections(enableSection);
            }
            return;
        }
        // 按类型排序
        Collections.sort(snifferData.getSections(), new Comparator<SnifferSection>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public int compare(SnifferSection t1, SnifferSection t2) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    return (Integer) surgeon1.surgeon$dispatch("1", new Object[]{this, t1, t2});
                }
                return t1.type.ordinal() - t2.type.ordinal();
            }
        });
    }

    /**
     * Grey and inactive when the current tab has no adapter, all its items are checked, or it is a
     * CLOUD or VIDEO_PAGE section. Otherwise it is purple and calls onSaveAllClick, after the
     * plugin loads when it should show, then updates itself again. With no tabs built it does
     * nothing.
     */
    private void updateSaveAllButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        if(contentLists.size() == 0) return;
        // contentList is captured by the listener, so a click acts on the tab that was current
        // when the button was last updated.
        ContentList contentList  = getCurrentContentList();
        TextView saveAllButton = this.saveAllButton;
        SnifferAdapter adapter = contentList.getAdapter();
        if (adapter == null || SnifferHandler.areAllItemsChecked(adapter.getData())
                || contentList.getSection().type == SnifferItem.Type.CLOUD
                || contentList.getSection().type == SnifferItem.Type.VIDEO_PAGE) {
            saveAllButton.setTextColor(ResHelper.getColor("default_commentstext_gray"));
            saveAllButton.setOnClickListener(null);
        } else {
            saveAllButton.setTextColor(ResHelper.getColor("default_purpleblue"));
            saveAllButton.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    if(SniffCommonPlugin.shouldShowPlugin()) {
                        new SniffCommonPlugin().loadWithDefaultDuration("正在启用云收藏", "toolbox", new SniffCommonPlugin.IPluginLifeCycleCallback() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onFinishLoad() {
                                ISurgeon surgeon2 = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon2, "1")) {
                                    surgeon2.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                if (actionCallback != null) {
                                    actionCallback.onSaveAllClick(snifferData, contentList.getSection());
                                }
                                updateSaveAllButton();
                            }
                        });
                    } else {
                        if (actionCallback != null) {
                            actionCallback.onSaveAllClick(snifferData, contentList.getSection());
                        }
                        updateSaveAllButton();
                    }
                }
            });
        }
    }

    private void rebuildTabs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Runs once per new data set and never with null or empty data.
        if (snifferData == null || snifferData.isEmpty() || !needsRebuild) return;
        // 1. 清理旧标签页
        tabLayout.removeAllTabs();
        contentLists.clear();
        needsRebuild = false;

        // Each flag becomes true once any section has that type. Only periodVideo is read later,
        // for the save-all text and the header tips.
        boolean periodVideo = false;
        boolean periodCloud = false;
        boolean periodAudio = false;
        int maxSize = 0;
        // 统计各类型及最大条目数
        for (SnifferSection section : snifferData.getSections()) {
            periodVideo = periodVideo ? true : section.type == SnifferItem.Type.VIDEO;
            periodAudio = periodAudio ? true : section.type == SnifferItem.Type.AUDIO;
            periodCloud = periodCloud ? true : section.type == SnifferItem.Type.CLOUD;
            int size = section.items.size();
            // maxSize is the largest section size. Every tab receives it, so all lists get the
            // same height and switching tabs does not resize the dialog.
            if (size > maxSize) {
                maxSize = size;
            }
        }
        // 2. 创建新标签页
        List<SnifferSection> sniffSections = snifferData.getSections();
        for (int i = 0; i < sniffSections.size(); i++) {
            SnifferSection section = sniffSections.get(i);
            ContentList contentList = new ContentList();
            contentList.bindSection(section, maxSize);
            contentLists.add(contentList);
            // 添加Tab
            ProTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(section.title);
            // Only the first tab is added as selected.
            tabLayout.addTab(tab, i == 0);
        }
        // 3. 设置ViewPager及Tab监听器
        viewPager.setViewProvider(new NonSlidableViewPager.IViewProvider() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public View getView(int position) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    return (View) surgeon1.surgeon$dispatch("2", new Object[]{this, position});
                }
                return contentLists.get(position)
                        .createListView(SniffDialog.this.getContext(), isScrollDisabled());
            }

            @Override
            public int getViewSize() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    return (Integer) surgeon1.surgeon$dispatch("1", new Object[]{this});
                }
                return contentLists.size();
            }
        });

        tabLayout.setOnTabSelectedListener(new ProTabLayout.OnTabSelectedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTabSelected(ProTabLayout.Tab tab, boolean fromUser) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, tab, fromUser});
                    return;
                }
                // Switches the page before updating the save-all button and redrawing, because
                // both read the newly selected tab.
                viewPager.switchPage(tab.getPosition());
                updateSaveAllButton();
                getCurrentContentList().notifyAdapter();
                onPageChanged(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ProTabLayout.Tab tab, boolean fromUser) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new Object[]{this, tab, fromUser});
                }
            }

            @Override
            public void onTabReselected(ProTabLayout.Tab tab, boolean fromUser) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "3")) {
                    surgeon1.surgeon$dispatch("3", new Object[]{this, tab, fromUser});
                }
            }

        });
        // Shows the page of the tab selected while the tabs were added.
        viewPager.switchPage(tabLayout.getSelectedTabPosition());
        int tabCount = tabLayout.getTabCount();
        // A single section hides the tab strip.
        boolean showTab = tabCount > 1;
        tabLayout.setVisibility(showTab ? View.VISIBLE : View.GONE);
        viewPager.setLayoutParams(pagerParams);
        // With sorting on, the custom title and save-all text are applied only when SnifferHelper
        // enables them. With sorting off, the title is always set and the save-all button stays
        // hidden.
        if (sortEnabled) {
            if (SnifferHelper.isCustomTitleEnabled()) {
                titleView.setText(SnifferHelper.getDialogTitle());
                saveAllButton.setText(SnifferHelper.getSaveAllText(periodVideo));
            }
        } else {
            titleView.setText(SnifferHelper.getDialogTitle());
        }
        // The header is created hidden in addVipHeader and shown only once tabs exist, with tips
        // that depend on whether any video section exists.
        if (vipHeader != null) {
            vipHeader.setVisibility(View.VISIBLE);
            CloudDriveDialogConfig.CloudDialogHeaderData config = SnifferHelper.getHeaderData(periodVideo);
            vipHeader.configTips(config.mainTip, config.subTip, config.actionText);
        }
    }

    private int computeMaxHeight(int itemCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this, itemCount});
        }
        // The height covers at most getVisibleRowCount rows of 54dp each. For example, 3 items
        // give 3 x 54dp, and 10 items give 5.5 x 54dp, which cuts the last visible row in half.
        float visibleRowCount = getVisibleRowCount();
        float count = itemCount < visibleRowCount ? itemCount : visibleRowCount;
        return (int)(ResHelper.dpToPx(54) * count);
    }

    // 默认可见行数
    protected float getVisibleRowCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Float) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return 5.5f;
    }

    /**
     * Subclass hook passed to every list view created; false keeps the lists scrollable.
     */
    protected boolean isScrollDisabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return false;
    }

    /**
     * Empty hook for subclasses, called after each tab selection.
     */
    protected void onPageChanged(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, index});
        }
    }

    // view相关 ===========================================================================
    @Override
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // The base show runs first. Then the tabs are rebuilt if new data arrived, and the
        // save-all button is updated for the current tab.
        super.show();
        rebuildTabs();
        updateSaveAllButton();
    }

    public void showAndSelectTab(final int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, index});
            return;
        }
        // The tab selection is posted so it runs after show returns and the tabs exist; indexes
        // with no tab are ignored by selectTabAt.
        show();
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                selectTabAt(index);
            }
        });
    }

    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        // After dismiss, task progress no longer reaches this dialog. The listener is added only
        // in the constructor.
        super.dismiss();
        SaveToTaskRecordManager.getInstance().removeTaskProgressListener(taskListener);
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        SaveToTaskRecordManager.getInstance().addTaskProgressListener(taskListener);
    }

    protected void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Builds the rows: an optional VIP header row, then a row holding the inflated
        // sniff_dialog layout with 5dp top padding.
        if(!SnifferHelper.isVipHeaderDisabled()) {
            addNewRow();
            addVipHeader(getCurrentRow(), "sniff");
        }
        addNewRow();
        int pad = ResHelper.dpToPx(5f);
        inflateLayout(R.layout.sniff_dialog, pad);
    }

    protected void addVipHeader(ViewGroup currentRow, String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, currentRow, from});
            return;
        }
        // The header starts hidden until rebuildTabs configures it. Its close control dismisses
        // the dialog and a tap opens the purchase panel. Adding it to the theme-changeable widgets
        // lets the base dialog recolour it.
        vipHeader = new CloudVipHeaderView(getContext(), true, v -> onCancelClick(v));
        vipHeader.setVisibility(View.GONE);
        vipHeader.setOnClickListener(v -> onVipHeaderClick(from, v));
        currentRow.addView(vipHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(40f)));
        mThemeChangeableWidgets.add(vipHeader);
    }

    protected void inflateLayout(int id, int padding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id, padding});
            return;
        }
        // Finds the title, tab and pager views used by the rest of the dialog. onThemeChange,
        // setSnifferData and rebuildTabs read them, so this must run first.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View view = layoutInflater.inflate(id, null);
        view.setPadding(0, padding, 0, 0);

        saveAllButton = view.findViewById(R.id.sniff_dialog_save_all_btn);
        saveAllButton.setTypeface(Typeface.DEFAULT_BOLD);
        titleView = view.findViewById(R.id.sniff_dialog_title1);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView = view.findViewById(R.id.sniff_dialog_title2);

        titleLayout = view.findViewById(R.id.title_layout);
        titleContainer = view.findViewById(R.id.sniff_title_container);
        tabLayout = view.findViewById(R.id.sniff_diag_tab);
        viewPager = view.findViewById(R.id.sniff_view_pager);

        addToCurrentRow(view);

        // The pager's params are kept so that rebuildTabs can apply them to the pager again.
        pagerParams = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
        styleTabLayout();

    }

    protected void styleTabLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Unselected tabs use the comment grey and the selected tab the main text colour, with a
        // purple 18x5dp indicator.
        tabLayout.setTabTextColors(ResHelper.getColor("default_commentstext_gray"), ResHelper.getColor("default_maintext_gray"));
        tabLayout.setTabMode(0);
        tabLayout.setDrawBottomLine(true);
        tabLayout.setSelectedTabIndicatorHeight(ResHelper.dpToPx(5));
        tabLayout.setSelectedTabIndicatorWidth(ResHelper.dpToPx(18));
        tabLayout.setSelectedTabIndicatorRadius(10);
        tabLayout.setSelectedTabIndicatorColor(ResHelper.getColor("default_purpleblue"));
    }

    protected int getItemPadding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // 20dp on each side of a row; subclasses can override it.
        return ResHelper.dpToPx(20);
    }

    protected void addToCurrentRow(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        // Adds to whichever row addNewRow created last.
        LinearLayout row = getCurrentRow();
        row.addView(view);
    }

    // 数据相关 ===========================================================================
    public void setCallback(ActionCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, callback});
            return;
        }
        // Stored as given; null is allowed, and every caller checks for it.
        actionCallback = callback;
    }

    public void setSnifferData(SnifferData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, data});
            return;
        }
        // Null or empty data is ignored, which keeps the previous data and tabs.
        if (data == null || data.isEmpty()) return;
        needsRebuild = true;
        sortEnabled = !data.hasVideoPage();
        snifferData = data;
        // The sections and playing items are reordered before any tab exists. When the dialog is
        // not showing, show performs the rebuild later.
        prepareSections();
        checkTopWebWindow();
        saveAllButton.setVisibility(sortEnabled ? View.VISIBLE : View.GONE);
        if (isShowing()) {
            rebuildTabs();
        }
    }

    protected ContentList getCurrentContentList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (ContentList) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Null while no tabs have been built.
        return contentLists.isEmpty() ? null : contentLists.get(tabLayout.getSelectedTabPosition());
    }
    private void markFloatingItems(AbsWindow window) {
        // For each VIDEO section, items the float bar manager can handle for this window are moved
        // to the front, flagged as currently playing and given the window ID as their sortIndex.
        // Any exception during the scan is ignored.
        if (window instanceof WebWindow) {
            try {
                for (SnifferSection section: snifferData.getSections()) {
                    if (section == null || section.type != SnifferItem.Type.VIDEO) {
                        continue;
                    }
                    List<SnifferItem> items = section.items;
                    if (CollectionUtil.isEmpty(items)) {
                        continue;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        SnifferItem item = items.get(i);
                        if (SniffFloatBarManager.Companion.getInstance().canHandleItem((WebWindow) window, item)) {
                            SnifferItem newItem = items.remove(i);
                            newItem.isCurrentPlaying = true;
                            newItem.sortIndex = window.getID();
                            items.add(0, newItem);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    // 按钮相关 ===========================================================================
    /** A click on a view the dialog listens to; a subclass handles the views it adds. */
    public void onClick(View v) {
    }

    private void onCancelClick(View v) {
        // Used by the VIP header's close control.
        dismiss();
    }

    private void onVipHeaderClick(String position, View item) {
        // Opens the purchase panel through SnifferHelper.runAction, with the entry key chosen by
        // VIP status, then records two stats.
        SnifferHelper.runAction(() -> {
            boolean isVip = MemberModel.getInstance().isVip();
            SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), isVip ? "kkvideo_sniffer_head_plus" :
                    "kkvideo_sniffer_head", "video_sniff");
        });
        SniffStatHelper.statVipHeaderClick(snifferData, position);
        SniffStatHelper.statVipGuide(snifferData);
    }

    public void closeOrRefresh(boolean closeDialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, closeDialog});
            return;
        }
        // Closing dismisses at once. A refresh is posted so it runs after the caller returns,
        // updating the save-all button and redrawing the visible tab.
        if (closeDialog) {
            dismiss();
        } else {
            ThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    refreshCurrentList();
                }
            });
        }
    }

    // 回调相关 ===========================================================================
    @Override
    public void onDismiss(DialogInterface dialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, dialog});
            return;
        }
        // Forwards the dismiss to the callback; removing the task listener is done in dismiss.
        if (actionCallback != null) {
            actionCallback.onDismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, dialog});
            return;
        }
        if (actionCallback != null) {
            actionCallback.onShow();
        }
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // Called from the constructor after initViews, and again on each theme change, to recolour
        // the header texts.
        super.onThemeChange();
        titleView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        subtitleView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
        saveAllButton.setTextColor(ResHelper.getColor("default_purpleblue"));
    }

    /**
     * One tab's state: its section, its adapter and a list view created when first needed.
     * bindSection and createListView can run in either order, and whichever runs second applies
     * the adapter.
     */
    public class ContentList {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1197732533);
        }

        public SnifferAdapter getAdapter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (SnifferAdapter) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return adapter;
        }

        public SnifferSection getSection() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (SnifferSection) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return section;
        }

        public ListViewWithMaxHeight getListView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (ListViewWithMaxHeight) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            return listView;
        }

        private SnifferSection section;
        private SnifferAdapter adapter;
        private ListViewWithMaxHeight listView;
        /**
         * The row count used for the height. rebuildTabs passes the largest section size, not this
         * section's own size.
         */
        private int visibleRows = 0;

        public ListViewWithMaxHeight createListView(Context context, boolean disableScroll) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (ListViewWithMaxHeight) surgeon.surgeon$dispatch("4", new Object[]{this, context, disableScroll});
            }
            // The list view is built once and reused when the pager asks for the page again.
            if (listView == null) {
                listView = new ListViewWithMaxHeight(context);
                listView.setVerticalScrollBarEnabled(false);
                listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 点击颜色
                listView.setDivider(null);
                listView.setDisableScroll(disableScroll);
            }
            if (adapter != null) {
                applyAdapter();
            }
            return listView;
        }

        public void bindSection(SnifferSection section, int maxSize) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, section, maxSize});
                return;
            }
            // Sections must be non-null with a non-empty item list, as Should checks.
            Should.notNull(section);
            Should.notNull(section.items);
            Should.isTrue(!section.items.isEmpty());
            this.section = section;
            // Task records are applied before the adapter is built, so the first draw already
            // shows saved progress.
            applyTaskRecords(section.items);
            adapter = new SnifferAdapter(section.items);
            this.visibleRows = maxSize;
            if (listView != null) {
                applyAdapter();
            }
        }

        public void notifyAdapter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            SnifferAdapter current = adapter;
            if (current != null) {
                current.notifyDataSetChanged();
            }
        }

        private void applyAdapter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            // The height is set both as the maximum and as the fixed layout height, so a tab with
            // fewer items than visibleRows still takes the full height.
            listView.setAdapter(adapter);
            int listHeight = computeMaxHeight(visibleRows);
            listView.setMaxHeight(listHeight);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = listHeight;
            listView.setLayoutParams(layoutParams);
            adapter.notifyDataSetChanged();
        }

        private void applyTaskRecords(List<SnifferItem> items) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, items});
                return;
            }
            // Copies each item's saved task record: the progress into both sourceType and
            // retryCount, the status into errorCode, and the play info. With equal values,
            // updateProgressView shows the stored progress directly with no animation; for
            // example, 40 shows 40% at once.
            if (items != null) {
                for (SnifferItem item : items) {
                    SaveToTaskRecord record = SaveToTaskRecordManager.getInstance().getRecord(item.url);
                    if (record == null) continue;
                    item.sourceType = item.retryCount = record.progress;
                    item.errorCode = record.status;
                    item.playInfo = record.playInfo;
                    // Items with play info or status 2 or 3 are marked as not running; other items
                    // keep their isPlayable value.
                    if (item.playInfo != null || record.status == 2 ||
                            record.status == 3) {
                        item.isPlayable = false;
                    }
                }
            }
        }
    }
}
