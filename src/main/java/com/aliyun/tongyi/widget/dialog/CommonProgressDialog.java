/*
 * Shows a modal progress dialog as either a spinning circle or a horizontal bar, with optional
 * title, message, percent and count text and a cancel button. The style must be chosen before the
 * dialog is first shown, because onCreate uses it to pick the layout. Until onCreate has inflated
 * the views, each setter stores its value in a field. onCreate then replays those values onto the
 * real views. In horizontal style, updateProgress posts message 0 to a Handler, which re-reads the
 * bar and rewrites the count and percent texts. The static show helpers build, configure and show
 * a dialog in one call.
 */
package com.aliyun.tongyi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririlin.browser.R;

import java.text.NumberFormat;

/**
 * description:
 * 加载进度
 */
public class CommonProgressDialog extends Dialog {

    /**
     * Creates a ProgressDialog with a circular, spinning progress bar. This is
     * the default.
     */
    public static final int STYLE_SPINNER = 0;

    /**
     * Creates a ProgressDialog with a horizontal progress bar.
     */
    public static final int STYLE_HORIZONTAL = 1;

    /**
     * Cancel button text and listener, kept until onCreate finds the button and passes them to
     * setCancelButton.
     */
    private String cancelText;
    private View.OnClickListener cancelListener;
    /**
     * Decides which layout onCreate inflates, so setStyle only matters before the first show;
     * afterwards it still gates updateProgress and startSpinnerAnimation.
     */
    private int style = STYLE_SPINNER;
    private ProgressBar progressBar;
    private TextView progressNumberText;
    private TextView percentText;
    private String progressNumberFormat;
    private NumberFormat percentFormat;
    private TextView titleText;
    private TextView messageText;
    private LinearLayout buttonContainer;
    private TextView cancelButton;
    private Handler handler;
    /**
     * These hold values set before the bar exists; onCreate replays only the ones greater than
     * zero.
     */
    private int max;
    private int progress;
    private int secondaryProgress;
    /**
     * Increments made before onCreate are summed, e.g. incrementProgressBy(5) twice yields 10,
     * replayed as one incrementProgressBy(10).
     */
    private int pendingProgressIncrement;
    private int pendingSecondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private boolean indeterminate;
    private boolean started;
    private CharSequence pendingMessage;
    private CharSequence pendingTitle;

    public CommonProgressDialog(Context context) {
        super(context);
        initDefaults();
        initWindow();

    }

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
        initDefaults();
        initWindow();
    }

    private void initWindow() {
        // The no-title feature has to be requested before any content is set, which is why it
        // happens in the constructor ahead of onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.setWindowAnimations(R.style.dialog_anim);
        ColorDrawable drawable = new ColorDrawable();
        // A fully transparent window background leaves only the inflated layout visible.
        drawable.setAlpha(0);
        win.setBackgroundDrawable(drawable);
    }

    private void initDefaults() {
        // In Java format syntax the digits are field widths, not argument indexes, so progress 5
        // of max 9 renders as "5/ 9" and 54 of 90 as "54/90".
        progressNumberFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, a ratio of 0.5 formats as "50%" in the default locale's percent
        // style.
        percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Sets the second progress.
     */
    public void setSecondaryProgress(int secondaryProgress) {
        // Writes to the bar once it exists and refreshes the texts; before that the value waits in
        // secondaryProgress.
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            updateProgress();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    /**
     * @return Whether this progress dialog is in indeterminate mode.
     */
    public boolean isIndeterminate() {
        if (progressBar != null) {
            return progressBar.isIndeterminate();
        } else {
            return indeterminate;
        }
    }

    /**
     * Starts the quasi-animation of the circle in the spinner mode of the
     * dialog.
     */
    public void startSpinnerAnimation() {
        if (style == STYLE_SPINNER) {
            // Only spinner style loads the rotate animation and applies it to the bar; in
            // horizontal style the call does nothing.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rv_header_rotate_animation);
            progressBar.startAnimation(animation);
        }
    }

    /**
     * @return The maximum allowed progress value.
     */
    public int getMax() {
        if (progressBar != null) {
            return progressBar.getMax();
        } else {
            return max;
        }
    }

    /**
     * Increments the progress bar by the specified amount.
     */
    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            // After onCreate the bar applies the increment itself, and updateProgress then
            // refreshes the count and percent text.
            progressBar.incrementProgressBy(diff);
            updateProgress();
        } else {
            pendingProgressIncrement += diff;
        }
    }

    /**
     * Sets the drawable to be used to display the indeterminate progress.
     */
    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    /**
     * @param message The message text
     */
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        } else {
            // Held until onCreate calls setMessage again, which is when the message view is shown.
            pendingMessage = message;
        }
    }

    /**
     * 动态设置进度的格式
     *
     * 例: "%1d/%2d" 显示: 54/90
     *
     * 传入null不显示进度
     */
    public void setProgressNumberFormat(String format) {
        // A null format makes the next refresh clear and hide the count text. A refresh only
        // happens in horizontal style after onCreate.
        progressNumberFormat = format;
        updateProgress();
    }

    /**
     * @param cancelText     按钮文本
     * @param cancelListener 取消监听器
     */
    public void setCancelButton(String cancelText, View.OnClickListener cancelListener) {
        if (progressBar != null) {
            // The button container is made visible only when a cancel button is configured.
            buttonContainer.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(cancelListener);
        } else {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any style other than STYLE_HORIZONTAL, including unknown values, falls back to the
        // circle layout.
        if (style == STYLE_HORIZONTAL) {
            setContentView(R.layout.dialog_common_progress_horizontal);
        } else {
            setContentView(R.layout.dialog_common_progress_circle);
        }
        progressBar = findViewById(R.id.progress);
        progressNumberText = findViewById(R.id.progress_number);
        percentText = findViewById(R.id.progress_percent);

        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.message);
        buttonContainer = findViewById(R.id.button_container);
        cancelButton = findViewById(R.id.cancel);

        // The no-argument Handler binds to the looper of the thread running onCreate, so the text
        // updates run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Values are read when the message is handled, so several updates merged into one
                // message show the latest progress.
                int progress = getProgressBar(CommonProgressDialog.this).getProgress();
                int max = getProgressBar(CommonProgressDialog.this).getMax();
                if (getProgressNumberFormat(CommonProgressDialog.this) != null) {
                    getProgressNumberText(CommonProgressDialog.this).setText(String.format(getProgressNumberFormat(CommonProgressDialog.this), progress, max));
                    getProgressNumberText(CommonProgressDialog.this).setVisibility(View.VISIBLE);
                } else {
                    getProgressNumberText(CommonProgressDialog.this).setText("");
                    getProgressNumberText(CommonProgressDialog.this).setVisibility(View.GONE);
                }
                if (getPercentFormat(CommonProgressDialog.this) != null) {
                    // Progress divided by max as doubles, e.g. 45 of 90 gives 0.5, shown as "50%".
                    double percent = (double) progress / (double) max;
                    SpannableString tmp = new SpannableString(getPercentFormat(CommonProgressDialog.this).format(percent));
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    // The bold span covers the whole percent string.
                    tmp.setSpan(bss, 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getPercentText(CommonProgressDialog.this).setText(tmp);
                } else {
                    getPercentText(CommonProgressDialog.this).setText("");
                }
            }
        };

        // Max is replayed before progress so the stored progress is checked against the intended
        // max. For example, with max 200 and progress 150 stored, the bar shows 150. Because
        // progressBar is now set, each setter writes straight to the views.
        if (max > 0) setMax(max);
        if (progress > 0) setProgress(progress);
        if (secondaryProgress > 0) setSecondaryProgress(secondaryProgress);
        if (pendingProgressIncrement > 0) incrementProgressBy(pendingProgressIncrement);
        if (pendingSecondaryIncrement > 0) incrementSecondaryProgressBy(pendingSecondaryIncrement);
        if (progressDrawable != null) setProgressDrawable(progressDrawable);
        if (indeterminateDrawable != null) setIndeterminateDrawable(indeterminateDrawable);
        if (pendingMessage != null) setMessage(pendingMessage);
        if (pendingTitle != null) setTitle(pendingTitle);
        if (cancelText != null) setCancelButton(cancelText, cancelListener);
        // Replayed unconditionally, so the bar always receives the stored flag, which defaults to
        // false.
        setIndeterminate(indeterminate);
        // A final refresh fills the count and percent texts even when nothing above triggered one.
        updateProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here and cleared in onStop to track whether the dialog is between start and stop.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Sets the format in which the precent is displayed. If {@code null}, the UI
     * does not display a precent.
     *
     * @param format A {@link NumberFormat} for the percent
     */
    public void setPercentFormat(NumberFormat format) {
        // A null format makes the next refresh clear the percent text. The change shows only in
        // horizontal style after onCreate.
        percentFormat = format;
        updateProgress();
    }

    /**
     * Change the indeterminate mode for this ProgressDialog. In indeterminate
     * mode, the progress is ignored and the dialog shows an infinite
     * animation instead.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            // Once the bar exists it owns the flag, and isIndeterminate reads it back from there.
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    /**
     * @return The current progress value.
     */
    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        } else {
            return progress;
        }
    }

    /**
     * Increments the secondary progress by the specified amount.
     */
    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            updateProgress();
        } else {
            // Summed like pendingProgressIncrement and replayed once in onCreate when the sum is
            // positive.
            pendingSecondaryIncrement += diff;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog's title handling to write into the layout's own title view, since the
        // window title bar was removed in initWindow.
        if (progressBar != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            pendingTitle = title;
        }
    }

    /**
     * @param d set the drawable used in horizontal mode.
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    /**
     * @return The current secondary progress.
     */
    public int getSecondaryProgress() {
        if (progressBar != null) {
            return progressBar.getSecondaryProgress();
        } else {
            return secondaryProgress;
        }
    }

    private void updateProgress() {
        // Only horizontal style refreshes text, and only after onCreate has created the handler.
        // The hasMessages check keeps at most one refresh queued, so a burst of setProgress calls
        // before it runs produces a single text update.
        if (style == STYLE_HORIZONTAL && handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Sets the maximum allowed progress value.
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            updateProgress();
        } else {
            this.max = max;
        }
    }

    public void setProgress(int value) {
        // Like the other setters, this writes to the bar once onCreate has created it; before
        // that the value is kept in progress, which onCreate replays.
        if (progressBar != null) {
            progressBar.setProgress(value);
            updateProgress();
        } else {
            progress = value;
        }
    }

    /**
     * Must be called before the first show, since the layout is chosen only once, in onCreate.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public static CommonProgressDialog show(Context context, CharSequence title, CharSequence message) {
        // Delegates to showIndeterminate with determinate mode.
        return showIndeterminate(context, title, message, false);
    }

    public static CommonProgressDialog showIndeterminate(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        // Shows a dialog that cannot be cancelled and has no cancel listener.
        return showWithListener(context, title, message, indeterminate, false, null);
    }

    public static CommonProgressDialog showCancelable(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        // Same as showWithListener with no cancel listener.
        return showWithListener(context, title, message, indeterminate, cancelable, null);
    }

    public static CommonProgressDialog showWithListener(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A new dialog keeps the default spinner style.
        CommonProgressDialog dialog = new CommonProgressDialog(context);
        // These setters run before show, so they only fill the pending fields. show then triggers
        // onCreate, which applies them to the views.
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Package-level accessors through which the anonymous handler in onCreate reaches the dialog's
     * private views and formats.
     */
    static ProgressBar getProgressBar(CommonProgressDialog dialog) {
        return dialog.progressBar;
    }

    static TextView getProgressNumberText(CommonProgressDialog dialog) {
        return dialog.progressNumberText;
    }

    static String getProgressNumberFormat(CommonProgressDialog dialog) {
        return dialog.progressNumberFormat;
    }

    static TextView getPercentText(CommonProgressDialog dialog) {
        return dialog.percentText;
    }

    static NumberFormat getPercentFormat(CommonProgressDialog dialog) {
        return dialog.percentFormat;
    }

}
