/*
 * Builds a three-row dialog on BaseProDialog: a bold title, then the guide content, then yes/no
 * buttons. Vivo devices get a looping guide video, set by CMS with a built-in default URL, plus
 * their own title and "no" label. Other devices get a text explanation. The constructor builds the
 * rows in display order. dismiss stops the video if it is still playing.
 */
package com.alrivik.feature.appwidget.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.desktop_widget.util.WidgetBrandUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.apollo.media.impl.MediaPlayerClient;
import com.uc.apollo.widget.VideoView;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;

@SuppressLint("ViewConstructor")
public class AppWidgetAddGuideDialog extends BaseProDialog {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1213143561);
    }

    /**
     * Each builder adds a row and then styles it through getCurrentRow, so these calls must stay
     * in this order. videoView is assigned only during addVideoOrTextRow on vivo.
     */
    public AppWidgetAddGuideDialog(@NonNull Context context) {
        super(context);
        addTitleRow();
        addVideoOrTextRow();
        addButtonRow();
    }

    private void addTitleRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        addNewRow();
        LinearLayout row = getCurrentRow();
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(ResHelper.getString(WidgetBrandUtil.isVivo() ? R.string.app_widget_guide_dialog_title : R.string.app_widget_guide_dialog_how_title));
        // dpToPx is paired with COMPLEX_UNIT_PX, so the size is converted to pixels only once.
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

    private void addVideoOrTextRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and right margins of 30dp each are what the video width below subtracts as 60dp.
        lp.topMargin = ResHelper.dpToPxInt(30);
        lp.leftMargin = ResHelper.dpToPxInt(30);
        lp.rightMargin = ResHelper.dpToPxInt(30);
        addNewRow(Gravity.CENTER_VERTICAL, lp);
        LinearLayout row = getCurrentRow();
        row.setOrientation(LinearLayout.VERTICAL);

        if (WidgetBrandUtil.isVivo()) {
            RoundedFrameLayout layout = new RoundedFrameLayout(getContext());
            layout.setRadius(ResHelper.dpToPxInt(12));

            videoView = new VideoView(getContext());
            String url = CMSServiceUtil.getString("cms_app_widget_vivo_video_url",
                "https://cdn.example/app_widget_guide.mp4");
            videoView.setVideoURI(Uri.parse(url));
            // Playback starts as soon as the dialog is constructed. The completion listener calls
            // start on the finished player, so the clip replays in a loop.
            videoView.start();
            videoView.setOnCompletionListener(MediaPlayerClient::start);
            videoView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxInt(0), 0xFF5B5B5B));
            // The height keeps a 300:189 ratio to the width inside the margins. For example, a
            // 1080px screen at density 3: 60dp is 180px, and 900 * 189 / 300 gives 567px.
            // Multiplying before dividing keeps the integer truncation to one step.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (SystemInfo.INSTANCE.getDeviceWidth() - ResHelper.dpToPxInt(60)) * 189 / 300);
            layout.addView(videoView, llp);
            row.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            TextView content = new TextView(getContext());
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14));
            content.setText(ResHelper.getString(R.string.app_widget_guide_dialog_how_content));
            addThemeChangeableWidget(content, "default_maintext_gray");
            row.addView(content);
        }
    }

    private void addButtonRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // On vivo the negative button gets the "no" label; elsewhere it gets the "how" label.
        addNewRow().addYesNoButton(ResHelper.getString(R.string.app_widget_guide_dialog_yes),
            ResHelper.getString(WidgetBrandUtil.isVivo() ? R.string.app_widget_guide_dialog_no : R.string.app_widget_guide_dialog_how));
        setYesButtonDefaultStyle();
    }

    /**
     * Stays null on non-vivo devices, which is why dismiss checks for null.
     */
    VideoView videoView;

    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.dismiss();
        // The completion listener is cleared before stopping, so a completion event cannot restart
        // the clip during teardown. A video that is not playing at dismiss is left as is.
        if (videoView != null && videoView.isPlaying()) {
            videoView.setOnCompletionListener(null);
            videoView.stopPlayback();
            videoView.destroyDrawingCache();
        }
    }
}
