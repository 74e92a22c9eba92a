/*
 * Builds a video's download board as a fixed stack of parts and relays taps to the caller. The
 * constructor lays out the file row, the Wi-Fi tip, the two link texts and the buttons once, and
 * shows the fast-download button only when the drive can save the video at once. Callers then fill
 * in the icons and texts through the setters and attach listeners. A button tap goes to the one
 * OnButtonClickListener, whose answer decides whether the board closes; the edit, copy-link and
 * to-MP4 texts take plain view listeners instead.
 */
package com.alrivik.feature.downloadpage.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * The download board of a page's video: the file (its icon, name with an edit icon, size), a tip
 * off Wi-Fi, the copy-link and to-MP4 links (the latter for m3u8), and its buttons: download to
 * the phone, save to the cloud drive and, where the drive can save it at once, the cloud's fast
 * download.
 */
public class VideoDownloadDialog extends BaseProDialog {
    /**
     * Distinct ids handed to addButton and passed back to onButtonClick and the listener, so a
     * listener tells the three buttons apart by comparing against these constants.
     */
    public static final int ID_BUTTON_DOWNLOAD_TO_PHONE = 2147377201;
    public static final int ID_BUTTON_SAVE_TO_CLOUD = 2147377202;
    public static final int ID_BUTTON_CLOUD_FAST_DL = 2147377203;

    /** Told which button was tapped; returning true keeps the board open. */
    public interface OnButtonClickListener {
        boolean onClick(VideoDownloadDialog dialog, int buttonId, Object extra);
    }

    /**
     * Fixed at construction because the fast-download button is only ever added there;
     * isFastDownloadShown reports it to callers.
     */
    private final boolean mFastDownloadShown;
    private final ImageView mFileIcon;
    private final TextView mAboveText;
    private final ImageView mEditIcon;
    private final TextView mBelowText;
    private final TextView mWifiTips;
    private final TextView mCopyLink;
    private final TextView mConvertMp4;
    private OnButtonClickListener mButtonClickListener;

    public VideoDownloadDialog(Context context, boolean instantCloudSave, String formatType) {
        super(context);
        mFastDownloadShown = instantCloudSave;
        // One side margin used all over, so the file row, tip, links and buttons line up on both
        // edges.
        int side = getButtonMarginWithDialog();
        addNewRow();
        mFileIcon = new ImageView(context);
        int icon = ResHelper.dpToPxI(40f);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(icon, icon);
        iconParams.setMargins(side, ResHelper.dpToPxI(12f), 0, 0);
        addView(mFileIcon, iconParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // The file name may wrap onto a second line, and text() ends a longer name with an
        // ellipsis.
        mAboveText = text(context, 16, "Text_Black");
        mAboveText.setMaxLines(2);
        texts.addView(mAboveText);
        mBelowText = text(context, 12, "Text_Grey1");
        texts.addView(mBelowText);
        // Zero width with weight 1 lets the text column take the space left between the 40dp file
        // icon and the 24dp edit icon, so a long name cannot push the edit icon off the board.
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textsParams.setMargins(ResHelper.dpToPxI(10f), ResHelper.dpToPxI(12f), 0, 0);
        addView(texts, textsParams);
        mEditIcon = new ImageView(context);
        int edit = ResHelper.dpToPxI(24f);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(edit, edit);
        editParams.setMargins(ResHelper.dpToPxI(8f), ResHelper.dpToPxI(12f), side, 0);
        addView(mEditIcon, editParams);

        addNewRow();
        mWifiTips = text(context, 12, "Text_Grey1");
        mWifiTips.setText(R.string.video_download_wifi_tips);
        addView(mWifiTips, margins(side, side));

        addNewRow();
        mCopyLink = text(context, 14, "Button_Blue");
        mCopyLink.setText(R.string.video_download_copy_link);
        // Copy-link has no right margin, and to-MP4 has its own left margin, so the gap between
        // the two equals one side margin.
        addView(mCopyLink, margins(side, 0));
        mConvertMp4 = text(context, 14, "Button_Blue");
        mConvertMp4.setText(R.string.video_download_convert_mp4);
        // Only an exact, case-sensitive "m3u8" shows the to-MP4 link; null or any other format
        // hides it without leaving a gap.
        mConvertMp4.setVisibility("m3u8".equals(formatType) ? View.VISIBLE : View.GONE);
        addView(mConvertMp4, margins(side, side));

        // The order of these calls sets the buttons' order: fast download (when shown) above
        // save-to-cloud, above download-to-phone.
        if (mFastDownloadShown) {
            addNewRow();
            addButton(ResHelper.getString(R.string.video_download_cloud_fast_dl), ID_BUTTON_CLOUD_FAST_DL, buttonParams(side));
        }
        addNewRow();
        addButton(ResHelper.getString(R.string.video_download_save_to_cloud), ID_BUTTON_SAVE_TO_CLOUD, buttonParams(side));
        addNewRow();
        addButton(ResHelper.getString(R.string.video_download_to_phone), ID_BUTTON_DOWNLOAD_TO_PHONE, buttonParams(side));
    }

    /**
     * No colour is set here; the colour name goes with the view to addThemeChangeableWidget. The
     * size is in dp, so 16 means 16dp.
     */
    private TextView text(Context context, int sizeDp, String colorName) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setEllipsize(TextUtils.TruncateAt.END);
        addThemeChangeableWidget(view, colorName);
        return view;
    }

    /**
     * Every row made through this helper gets a 10dp top gap; only the side margins vary.
     */
    private LinearLayout.LayoutParams margins(int left, int right) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, ResHelper.dpToPxI(10f), right, 0);
        return params;
    }

    private LinearLayout.LayoutParams buttonParams(int side) {
        return getButtonLayoutParams(side, side, ResHelper.dpToPxI(10f), 0);
    }

    @Override
    protected void onButtonClick(int id) {
        // With no listener, or a listener that returns false, every tap closes the board; only a
        // true answer keeps it open.
        if (mButtonClickListener == null || !mButtonClickListener.onClick(this, id, getButtonExtra(id))) {
            dismiss();
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    /**
     * Both the edit icon and the name itself take the listener, so a tap on either starts a
     * rename.
     */
    public void setOnEditClickListener(View.OnClickListener listener) {
        mEditIcon.setOnClickListener(listener);
        mAboveText.setOnClickListener(listener);
    }

    public void setOnCopyLinkClickListener(View.OnClickListener listener) {
        mCopyLink.setOnClickListener(listener);
    }

    public void setOnConvertMp4ClickListener(View.OnClickListener listener) {
        mConvertMp4.setOnClickListener(listener);
    }

    public void setWifiTipsVisibility(int visibility) {
        mWifiTips.setVisibility(visibility);
    }

    public void setFileIcon(Drawable drawable) {
        mFileIcon.setImageDrawable(drawable);
    }

    public void setEditIcon(Drawable drawable) {
        mEditIcon.setImageDrawable(drawable);
    }

    /** The file's name as shown (a rename changes it). */
    public String getAboveText() {
        return mAboveText.getText().toString();
    }

    public void setAboveText(CharSequence text) {
        mAboveText.setText(text);
    }

    public void setBelowText(CharSequence text) {
        mBelowText.setText(text);
    }

    public boolean isFastDownloadShown() {
        return mFastDownloadShown;
    }

    /**
     * Same strings as the buttons' labels, read again on each call.
     */
    public String getDownloadToPhoneText() {
        return ResHelper.getString(R.string.video_download_to_phone);
    }

    public String getSaveToCloudText() {
        return ResHelper.getString(R.string.video_download_save_to_cloud);
    }

    public String getCloudFastDownloadText() {
        return ResHelper.getString(R.string.video_download_cloud_fast_dl);
    }
}
