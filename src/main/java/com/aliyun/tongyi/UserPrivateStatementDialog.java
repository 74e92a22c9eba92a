/*
 * Shows a consent dialog that the back key and outside taps cannot dismiss, with disagree and
 * agree buttons; either button dismisses it and then reports the choice through DialogListener.
 * The constructor builds the statement text from a string resource and scans it with two patterns,
 * also read from resources, attaching a StatementClickSpan to every match so tapping it opens a
 * web page through ACTION_VIEW. Pressing volume-down additionally opens the developer dialog.
 */
package com.aliyun.tongyi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.utils.DeveloperUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserPrivateStatementDialog extends Dialog implements View.OnClickListener {

    private TextView content;

    private TextView btnL, btnM, btnR;

    private DialogListener listener;

    public UserPrivateStatementDialog(@NonNull Context context, DialogListener listener) {
        super(context);
        // With both flags off, the back key and taps outside the dialog do nothing, so the shown
        // code closes it only through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Window features must be requested before setContentView, or Android throws when the
        // feature request comes after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_private_statement);
        // A fully transparent background replaces the default dialog frame, so only the layout's
        // own shapes are visible.
        ColorDrawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
        getWindow().setWindowAnimations(R.style.dialog_anim);

        content = findViewById(R.id.content);

        btnL = findViewById(R.id.btn_left);
        btnM = findViewById(R.id.btn_middle);
        btnR = findViewById(R.id.btn_right);

        btnL.setBackgroundResource(R.drawable.bg_rectangle_solid_white_no_border_round_16);

        // Only the left and right buttons get listeners; the middle one is hidden below and its
        // clicks would not be handled by onClick.
        btnL.setOnClickListener(this);
        btnR.setOnClickListener(this);

        btnL.setText(context.getString(R.string.action_disagree));
        btnR.setText(context.getString(R.string.action_agree));

        btnM.setVisibility(View.GONE);

        this.listener = listener;

        content.setClickable(true);
        // LinkMovementMethod is what routes touches on the text to ClickableSpan.onClick; without
        // it the spans would be drawn but not tappable.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        String statementContent = getContext().getString(R.string.text_user_private_statement_content);
        // The resource text is compiled as a regular expression, so metacharacters in it act as
        // regex syntax rather than literal characters, and every occurrence in the statement gets
        // its own span.
        SpannableString spannableString = new SpannableString(statementContent);
        //设置用户协议点击事件
        Pattern patternService = Pattern.compile(getContext().getString(R.string.text_user_private_statement_service_url));
        Matcher matcherService = patternService.matcher(spannableString);
        while (matcherService.find()) {
            int start = matcherService.start();
            int end = matcherService.end();
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms/service.html"));
                    context.startActivity(intent);
                }
            };
            // Setting spans does not change the characters, so the second matcher below scans the
            // same text and its offsets stay valid.
            spannableString.setSpan(new StatementClickSpan(getContext(), clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置隐私协议的点击事件
        Pattern patternPrivate = Pattern.compile(getContext().getString(R.string.text_user_private_statement_private_url));
        Matcher matcherPrivate = patternPrivate.matcher(spannableString);
        while (matcherPrivate.find()) {
            int start = matcherPrivate.start();
            int end = matcherPrivate.end();
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms/privacy.html"));
                    context.startActivity(intent);
                }
            };
            spannableString.setSpan(new StatementClickSpan(getContext(), clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses first and then calls the listener, which may be null; clicks on
        // other views are ignored.
        int id = v.getId();
        if (id == R.id.btn_left) {
            dismiss();
            if (this.listener != null) {
                this.listener.cancel();
            }
        } else if (id == R.id.btn_right) {
            dismiss();
            if (this.listener != null) {
                this.listener.ok();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Context context = getContext();
        // The event is not consumed here; super's result is returned, so volume-down keeps its
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            DeveloperUtil.showDeveloperDialog(context);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards taps to the given listener, if any, and restyles the span text in the brand colour.
     */
    public static class StatementClickSpan extends ClickableSpan {

        private Context context;
        private View.OnClickListener listener;

        public StatementClickSpan(Context context, View.OnClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Replaces the default link styling, which would otherwise draw the link colour with
            // an underline.
            ds.setColor(ContextCompat.getColor(context, R.color.text_brand_1));
            ds.setUnderlineText(false);
        }
    }

    /**
     * cancel is called after disagree and ok after agree, in both cases after the dialog is
     * dismissed.
     */
    public interface DialogListener {
        public void cancel();

        public void ok();
    }
}
