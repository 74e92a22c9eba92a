/*
 * Builds a guide dialog of four stacked rows: a bold title, a subtitle with a short tappable
 * fragment that fires a copy callback, a rounded illustration sized from the screen width, and a
 * yes/no button row. Each builder calls addNewRow and then fills the row returned by
 * getCurrentRow, so it must run right after its own addNewRow. The only per-instance state is the
 * copy listener, which the tap handler reads at click time, so it can be set any time before the
 * user taps.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.roundedimageview.RoundedImageView;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.LayoutHelper;

@SuppressLint("ViewConstructor")
public class SendTextToPCGuideDialog extends BaseProDialog {
    // hot-patch hook checked on entry of each method
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setOnCopyListener is called; the subtitle tap checks for null, so the dialog
     * still dismisses when no listener was set.
     */
    private OnCopyListener copyListener;

    static {
        ReportUtil.addClassCallTime(226785184);
    }

    /**
     * The builder call order fixes the vertical order of the rows; moving one call moves that row
     * on screen.
     */
    public SendTextToPCGuideDialog(@NonNull Context context) {
        super(context);
        addTitleRow();
        addSubtitleRow();
        addImageRow();
        addButtonRow();
    }

    private void addButtonRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Yes and no labels come from string resources, and each button gets its own layout params
        // built from the base dialog's margin helpers, with the same bottom-padding dimension
        // passed as both the third and fourth argument.
        addNewRow().addYesNoButton(ResHelper.getString(R.string.send_text_to_pc_guide_position), ResHelper.getString(R.string.send_text_to_pc_guide_negative),
                getButtonLayoutParams(getButtonMarginWithButton(), getButtonMarginWithDialog(),
                        ResHelper.getDimensionPixelSize(R.dimen.dialog_button_padding_margin_bottom),
                        ResHelper.getDimensionPixelSize(R.dimen.dialog_button_padding_margin_bottom)),
                getButtonLayoutParams(getButtonMarginWithDialog(), 0,
                        ResHelper.getDimensionPixelSize(R.dimen.dialog_button_padding_margin_bottom),
                        ResHelper.getDimensionPixelSize(R.dimen.dialog_button_padding_margin_bottom))
        );
        setYesButtonDefaultStyle();
    }

    private void addImageRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The 30dp side margins match the 30dp per side subtracted from the screen width below, so
        // the illustration fills the row's inner width.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = ResHelper.dpToPxInt(20);
        rowParams.leftMargin = ResHelper.dpToPxInt(30);
        rowParams.rightMargin = ResHelper.dpToPxInt(30);
        addNewRow(Gravity.CENTER_VERTICAL, rowParams);
        final LinearLayout row = getCurrentRow();
        row.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frameLayout = new FrameLayout(ContextManager.getContext());
        RoundedImageView imageView = new RoundedImageView(ContextManager.getContext());
        imageView.setCornerRadius(ResHelper.dpToPxInt(16), ResHelper.dpToPxInt(16), ResHelper.dpToPxInt(16), ResHelper.dpToPxInt(16));
        imageView.setImageDrawable(ResHelper.getDrawable("send_text_to_pc_text.png"));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Overlaid on the image at the same size to draw a 1dp outline with the same 16dp radius
        // as the image corners; in night mode the stroke colour passed is 0, otherwise the themed
        // Line colour.
        FrameLayout borderLayout = new FrameLayout(ContextManager.getContext());
        borderLayout.setBackground(
                ResHelper.createStrokeDrawable(
                        ResHelper.isNightMode() ? 0 : ResHelper.getColor("Line", 1f)
                        , ResHelper.dpToPxInt(1), 0, 0, ResHelper.dpToPxInt(16)));
        // Width is the screen width minus 60dp, and height keeps a 315:160 ratio using integer
        // division; for example, a 1080px screen at density 3 gives 1080 - 180 = 900px wide and
        // 900 * 160 / 315 = 457px high.
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(
                LayoutHelper.getScreenWidth() - ResHelper.dpToPxInt(30) * 2,
                (LayoutHelper.getScreenWidth() - ResHelper.dpToPxInt(30) * 2) * 160 / 315));
        frameLayout.addView(borderLayout, new FrameLayout.LayoutParams(
                LayoutHelper.getScreenWidth() - ResHelper.dpToPxInt(30) * 2,
                (LayoutHelper.getScreenWidth() - ResHelper.dpToPxInt(30) * 2) * 160 / 315));
        // The frame, image and border all repeat the same size formula, so changing the ratio or
        // margins means editing all three.
        row.addView(frameLayout, new LinearLayout.LayoutParams(
                LayoutHelper.getScreenWidth() - ResHelper.dpToPxInt(30) * 2,
                (LayoutHelper.getScreenWidth() - ResHelper.dpToPxInt(30) * 2) * 160 / 315));
    }

    private void addSubtitleRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        addNewRow();
        LinearLayout layout = getCurrentRow();
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());
        // LinkMovementMethod routes touches on the text to the ClickableSpan below; without it the
        // span's onClick never fires.
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setClickable(true);
        // The click, colour and bold spans all cover characters 12 and 13 (end index 14 is
        // exclusive), so the subtitle resource must be at least 14 characters long or setSpan
        // throws, and the tappable fragment shifts if the text is reworded.
        SpannableString spannableString = new SpannableString(ResHelper.getString(R.string.send_text_to_pc_guide_subtitle));
        spannableString.setSpan(new ClickableSpan() {

            // Left empty without calling super, so the span draws no default link underline or
            // link colour; the ForegroundColorSpan on the same range supplies the colour instead.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (copyListener != null) {
                    copyListener.onCopy();
                }
                // Runs after the listener, whether or not one was set, so a tap on the fragment
                // always closes the dialog.
                dismiss();
            }
        }, 12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResHelper.getColor("Button_Blue", 1f)), 12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        // A transparent highlight hides the background LinkMovementMethod would otherwise paint
        // behind the tapped span.
        textView.setHighlightColor(Color.TRANSPARENT);
        // The size is converted from dp here and passed with COMPLEX_UNIT_PX, so TextView takes it
        // as finished pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDipToPixels(14));
        textView.setPadding(ResHelper.dpToPxInt(30), ResHelper.dpToPxInt(20), ResHelper.dpToPxInt(30), 0);
        // The text colour is assigned through the base dialog's theme-key registration rather than
        // being set directly here.
        addThemeChangeableWidget(textView, "default_maintext_gray");
        layout.addView(textView);
    }

    private void addTitleRow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        addNewRow();
        LinearLayout layout = getCurrentRow();
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());
        textView.setText(ResHelper.getString(R.string.send_text_to_pc_guide_title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDipToPixels(20));
        textView.getPaint().setFakeBoldText(true);
        textView.setPadding(ResHelper.dpToPxInt(30), ResHelper.dpToPxInt(30), ResHelper.dpToPxInt(30), 0);
        addThemeChangeableWidget(textView, "default_maintext_gray");
        layout.addView(textView);
    }

    /**
     * The subtitle tap calls dismiss, so that path also goes through this override's hook check
     * before the base dismiss.
     */
    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.dismiss();
    }

    public interface OnCopyListener {
        void onCopy();
    }

    /**
     * Replaces any earlier listener; passing null turns the subtitle tap into a plain dismiss.
     */
    public void setOnCopyListener(OnCopyListener copyListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, copyListener});
            return;
        }
        this.copyListener = copyListener;
    }
}
