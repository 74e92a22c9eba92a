package com.alrivik.feature.updatesubscription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.updatesubscription.bean.UpdateDataBean;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.dialoglayer.BaseDialogLayer;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

@SuppressLint({"ViewConstructor"})
public class HomepageUpdateDialog extends BaseDialogLayer {
    // Instrumentation hook checked at the top of most methods. When it supports that method's id,
    // the dispatched call replaces the whole body below.
    private static transient ISurgeon $surgeonFlag;
    // Receives item clicks, item exposures and the subtitle click, not only subtitle clicks. It
    // may stay null, and every use checks it.
    private OnContentClickListener mSubtitleClickListener;
    // Only entries 0 and 1 of data.list are ever displayed or reported.
    UpdateDataBean mUpdateDataBean;

    static {
        ReportUtil.addClassCallTime(37382904);
    }

    // For the first and second callbacks, title and type come from list entry 0 or 1 respectively.
    public interface OnContentClickListener {
        void onFirstClick(String title, String type);

        void onFirstItemExpo(String title, String type);

        void onSecondClick(String title, String type);

        void onSecondItemExpo(String title, String type);

        void onSubtitleClick();
    }

    // Rows are added in call order, so the title row sits above the content card and the buttons
    // come last.
    public HomepageUpdateDialog(@NonNull Context context, @NonNull UpdateDataBean updateDataBean, AbsWindow absWindow) {
        super(context, absWindow);
        this.mUpdateDataBean = updateDataBean;
        setupTitle();
        setupContent();
        setupBtn();
        // Transparent layer background; the content view sets its own background in setupContent.
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void setupBtn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        addNewRow().addYesNoButton(ResHelper.getString(R.string.homepage_update_remind_dialog_yes), ResHelper.getString(R.string.homepage_update_remind_dialog_no));
        setYesButtonTextColor(ResHelper.getColor("default_maintext_white", 1.0f));
        setYesButtonBackground(ResHelper.getColor("Button_Blue", 1.0f), ResHelper.getColor("Button_Blue", 1.0f));
        // The no button is styled only when the row actually created one.
        if (getNoButton() != null) {
            getNoButton().setBackgroundColor(ResHelper.getColor("Button_Grey", 1.0f), ResHelper.getColor("Button_Grey", 1.0f));
        }
    }

    private void setupContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.update_content_remind, null);
        View firstItem = contentView.findViewById(R.id.remind_item_1);
        View secondItem = contentView.findViewById(R.id.remind_item_2);
        ImageView firstIcon = (ImageView) contentView.findViewById(R.id.remind_content_title_icon1);
        TextView firstTypeName = (TextView) contentView.findViewById(R.id.remind_content_title1);
        TextView firstTime = (TextView) contentView.findViewById(R.id.remind_content_time1);
        TextView firstTitle = (TextView) contentView.findViewById(R.id.remind_content1);
        TextView firstDetail = (TextView) contentView.findViewById(R.id.remind_detail1);
        View split = contentView.findViewById(R.id.remind_split);
        ImageView secondIcon = (ImageView) contentView.findViewById(R.id.remind_content_title_icon2);
        TextView secondTypeName = (TextView) contentView.findViewById(R.id.remind_content_title2);
        TextView secondTime = (TextView) contentView.findViewById(R.id.remind_content_time2);
        TextView secondTitle = (TextView) contentView.findViewById(R.id.remind_content2);
        TextView secondDetail = (TextView) contentView.findViewById(R.id.remind_detail2);
        // Full width, height wrapping the inflated content, with equal margins on both sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResHelper.dpToPxI(30.0f);
        layoutParams.rightMargin = ResHelper.dpToPxI(30.0f);
        addNewRow().addView(contentView, layoutParams);
        addThemeChangeableWidget(firstTypeName, "Text_Grey2");
        addThemeChangeableWidget(firstTime, "Button_Blue");
        addThemeChangeableWidget(firstTitle, "Text_Black");
        addThemeChangeableWidget(firstDetail, "Text_Grey2");
        split.setBackgroundColor(ResHelper.getColor("Line", 1.0f));
        addThemeChangeableWidget(secondTypeName, "Text_Grey2");
        addThemeChangeableWidget(secondTime, "Button_Blue");
        addThemeChangeableWidget(secondTitle, "Text_Black");
        addThemeChangeableWidget(secondDetail, "Text_Grey2");
        contentView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(12.0f), ResHelper.getColor("default_button_gray", 1.0f)));
        // With a null or empty list nothing is filled in and no click listener is attached, so the
        // click handlers can index the list without further checks.
        if (this.mUpdateDataBean != null && this.mUpdateDataBean.data != null && this.mUpdateDataBean.data.list != null && this.mUpdateDataBean.data.list.size() > 0) {
            firstTypeName.setText(this.mUpdateDataBean.data.list.get(0).typeName);
            firstTitle.setText(this.mUpdateDataBean.data.list.get(0).title);
            // Cloud-share items show the first file's name as detail, or empty text when there is
            // no file or no name. Other types show their subtitle.
            if (TextUtils.equals(this.mUpdateDataBean.data.list.get(0).type, HomepageUpdateConstants.CLOUD_CONTENT_TYPE_KEY)) {
                if (this.mUpdateDataBean.data.list.get(0).contentBean == null || this.mUpdateDataBean.data.list.get(0).contentBean.specficDataList == null || this.mUpdateDataBean.data.list.get(0).contentBean.specficDataList.size() <= 0) {
                    firstDetail.setText("");
                } else {
                    firstDetail.setText(this.mUpdateDataBean.data.list.get(0).contentBean.specficDataList.get(0).fileName == null ? "" : this.mUpdateDataBean.data.list.get(0).contentBean.specficDataList.get(0).fileName);
                }
            } else {
                firstDetail.setText(this.mUpdateDataBean.data.list.get(0).subtitle);
            }
            firstTime.setText(translateTimeText(this.mUpdateDataBean.data.list.get(0).msgTime));
            firstIcon.setImageDrawable(translateTypeIcon(this.mUpdateDataBean.data.list.get(0).type));
            firstIcon.setColorFilter(ResHelper.getColor("Text_Grey2", 1.0f));
            firstItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HomepageUpdateDialog.onFirstItemClick(HomepageUpdateDialog.this, view);
                }
            });
            // A second entry fills the second row; any further entries are ignored.
            if (this.mUpdateDataBean.data.list.size() > 1) {
                secondTypeName.setText(this.mUpdateDataBean.data.list.get(1).typeName);
                secondTitle.setText(this.mUpdateDataBean.data.list.get(1).title);
                if (TextUtils.equals(this.mUpdateDataBean.data.list.get(1).type, HomepageUpdateConstants.CLOUD_CONTENT_TYPE_KEY)) {
                    if (this.mUpdateDataBean.data.list.get(1).contentBean == null || this.mUpdateDataBean.data.list.get(1).contentBean.specficDataList == null || this.mUpdateDataBean.data.list.get(1).contentBean.specficDataList.size() <= 0) {
                        secondDetail.setText("");
                    } else {
                        secondDetail.setText(this.mUpdateDataBean.data.list.get(1).contentBean.specficDataList.get(0).fileName != null ? this.mUpdateDataBean.data.list.get(1).contentBean.specficDataList.get(0).fileName : "");
                    }
                } else {
                    secondDetail.setText(this.mUpdateDataBean.data.list.get(1).subtitle);
                }
                secondTime.setText(translateTimeText(this.mUpdateDataBean.data.list.get(1).msgTime));
                secondIcon.setImageDrawable(translateTypeIcon(this.mUpdateDataBean.data.list.get(1).type));
                secondIcon.setColorFilter(ResHelper.getColor("Text_Grey2", 1.0f));
                secondItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        HomepageUpdateDialog.onSecondItemClick(HomepageUpdateDialog.this, view);
                    }
                });
                // Returning here keeps the divider and second row visible.
                return;
            }
            // With exactly one entry, the divider and second row are removed from layout (GONE),
            // not just made invisible.
            split.setVisibility(View.GONE);
            secondItem.setVisibility(View.GONE);
        }
    }

    // Reads the listener at click time, so a listener set after construction still gets clicks.
    // Indexing entry 0 holds because this handler is attached only when the list is non-empty.
    private static void onFirstItemClick(HomepageUpdateDialog homepageUpdateDialog, View view) {
        if (homepageUpdateDialog.mSubtitleClickListener != null) {
            homepageUpdateDialog.mSubtitleClickListener.onFirstClick(homepageUpdateDialog.mUpdateDataBean.data.list.get(0).title, homepageUpdateDialog.mUpdateDataBean.data.list.get(0).type);
        }
    }

    // Attached only when the list has at least two entries, so entry 1 exists.
    private static void onSecondItemClick(HomepageUpdateDialog homepageUpdateDialog, View view) {
        if (homepageUpdateDialog.mSubtitleClickListener != null) {
            homepageUpdateDialog.mSubtitleClickListener.onSecondClick(homepageUpdateDialog.mUpdateDataBean.data.list.get(1).title, homepageUpdateDialog.mUpdateDataBean.data.list.get(1).type);
        }
    }

    private void setupTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        addNewRow();
        LinearLayout currentRow = getCurrentRow();
        // Horizontal row, children centered vertically.
        currentRow.setOrientation(LinearLayout.HORIZONTAL);
        currentRow.setGravity(Gravity.CENTER_VERTICAL);
        currentRow.setPadding(ResHelper.dpToPxI(30.0f), ResHelper.dpToPxI(30.0f), ResHelper.dpToPxI(30.0f), ResHelper.dpToPxI(20.0f));
        TextView titleView = new TextView(getContext());
        // Zero width with weight 1, so the title takes all space left after the subtitle's natural
        // width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        // Counts above 99 are capped. For example, 150 unread gives "99+条" followed by the title,
        // and zero or missing data shows the title alone.
        if (this.mUpdateDataBean != null && this.mUpdateDataBean.data != null && this.mUpdateDataBean.data.unreadCount > 0) {
            int unreadCount = this.mUpdateDataBean.data.unreadCount;
            titleView.setText((unreadCount <= 99 ? String.valueOf(unreadCount) : "99+") + "条" + ResHelper.getString(R.string.homepage_update_remind_dialog_title));
        } else {
            titleView.setText(ResHelper.getString(R.string.homepage_update_remind_dialog_title));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(20.0f));
        titleView.getPaint().setFakeBoldText(true);
        addThemeChangeableWidget(titleView, "Text_Black");
        TextView subtitleView = new TextView(getContext());
        subtitleView.setText(ResHelper.getString(R.string.homepage_update_remind_dialog_subtitle));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(14.0f));
        addThemeChangeableWidget(subtitleView, "Text_Grey2");
        currentRow.addView(titleView, layoutParams);
        currentRow.addView(subtitleView);
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomepageUpdateDialog.onSubtitleViewClick(HomepageUpdateDialog.this, view);
            }
        });
    }

    private static void onSubtitleViewClick(HomepageUpdateDialog homepageUpdateDialog, View view) {
        if (homepageUpdateDialog.mSubtitleClickListener != null) {
            homepageUpdateDialog.mSubtitleClickListener.onSubtitleClick();
        }
    }

    // Relative age in whole, truncated units. For example, 90,000 ms ago gives "1分钟前", and 400
    // days gives "1年前" (365-day years).
    private String translateTimeText(long msgTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, Long.valueOf(msgTime)});
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Zero means no time. A time at or after now yields empty text, as does anything up to one
        // second old.
        if (msgTime == 0 || currentTimeMillis <= msgTime) {
            return "";
        }
        long elapsedMillis = currentTimeMillis - msgTime;
        if (elapsedMillis <= 1000) {
            return "";
        }
        long seconds = elapsedMillis / 1000;
        if (seconds < 60) {
            return String.valueOf(seconds) + "秒前";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return String.valueOf(minutes) + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return String.valueOf(hours) + "小时前";
        }
        long days = hours / 24;
        if (days < 365) {
            return String.valueOf(days) + "天前";
        }
        return String.valueOf(days / 365) + "年前";
    }

    // Returns null for an empty or null type; the caller passes that straight to setImageDrawable,
    // leaving no icon.
    private Drawable translateTypeIcon(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Drawable) surgeon.surgeon$dispatch("6", new Object[]{this, type});
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        int typeIndex;
        switch (type) {
            case HomepageUpdateConstants.CLOUD_CONTENT_TYPE_KEY:
                typeIndex = 0;
                break;
            case HomepageUpdateConstants.SEARCH_CONTENT_TYPE_KEY:
                typeIndex = 3;
                break;
            case HomepageUpdateConstants.WEB_NOVEL_CONTENT_TYPE_KEY:
                typeIndex = 2;
                break;
            case HomepageUpdateConstants.VIDEO_CONTENT_TYPE_KEY:
                typeIndex = 4;
                break;
            case HomepageUpdateConstants.SHUQI_NOVEL_CONTENT_TYPE_KEY:
                typeIndex = 1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Only cloud share, shuqi novel and web novel have their own icons. Search, video and any
        // unknown type all get the search icon.
        if (typeIndex != 0) {
            return typeIndex != 1 ? typeIndex != 2 ? ResHelper.getDrawable("dialog_home_update_search.png") : ResHelper.getDrawable("dialog_home_update_net_novel.png") : ResHelper.getDrawable("dialog_home_update_novel.png");
        }
        return ResHelper.getDrawable("dialog_home_update_cloud.png");
    }

    // Must be set before show() for exposure callbacks to fire. Clicks read it when they happen,
    // so setting it later still works for them.
    public void setSubtitleClickListener(OnContentClickListener onContentClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, onContentClickListener});
        } else {
            this.mSubtitleClickListener = onContentClickListener;
        }
    }

    @Override
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Exposures are reported only after the layer is shown, and only when a listener is
        // already set.
        super.show();
        if (this.mUpdateDataBean != null && this.mUpdateDataBean.data != null && this.mUpdateDataBean.data.list != null && this.mUpdateDataBean.data.list.size() > 0 && this.mSubtitleClickListener != null) {
            this.mSubtitleClickListener.onFirstItemExpo(this.mUpdateDataBean.data.list.get(0).title, this.mUpdateDataBean.data.list.get(0).type);
            if (this.mUpdateDataBean.data.list.size() > 1) {
                this.mSubtitleClickListener.onSecondItemExpo(this.mUpdateDataBean.data.list.get(1).title, this.mUpdateDataBean.data.list.get(1).type);
            }
        }
    }
}
