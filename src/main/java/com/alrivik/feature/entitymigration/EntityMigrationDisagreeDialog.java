/*
 * Builds and shows the follow-up dialog in which the user can still accept the migration or leave
 * the app. Its title row carries an exit-app button on the right, and it also has a scrollable
 * body and a confirm button. The title, body and one keyword come from string resources, and
 * EntityMigrationConfigCmsModel's subDialog values replace any of them that are non-empty. Each
 * occurrence of the keyword in the body becomes a CustomClickableSpan that dismisses the dialog
 * and calls onClickSubjectMigrationKeyword, while onDialogClick handles the two buttons.
 */
package com.alrivik.feature.entitymigration;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.feature.entitymigration.cms.EntityMigrationConfigCmsData;
import com.alrivik.feature.entitymigration.cms.EntityMigrationConfigCmsModel;
import com.alrivik.feature.license.LicenseContentScrollView;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.string.StringUtils;

/**
 * The dialog registers itself as its own click and dismiss listener, so button taps reach
 * onDialogClick.
 */
public class EntityMigrationDisagreeDialog extends BaseProDialog implements IDialogOnClickListener, DialogInterface.OnDismissListener {
    /**
     * onExit and onAgree come from onDialogClick, and onClickSubjectMigrationKeyword comes from a
     * tapped keyword span.
     */
    public interface Listener {
        /**
         * 退出App
         */
        void onExit();
        /**
         * 同意
         */
        void onAgree();
        /**
         * 点击了关键词
         */
        void onClickSubjectMigrationKeyword();
    }

    private final Listener listener;
    /**
     * initView sets this from a resource or CMS value, and the span's onClick compares against it,
     * so only spans whose stored text equals the current value respond.
     */
    private String keyWord;
    private TextView contentView;

    /**
     * The view is built first, and then the back key and outside touches are blocked, so only the
     * exit button, confirm button or keyword link moves the user on.
     */
    public EntityMigrationDisagreeDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnClickListener(this);
        setOnDismissListener(this);
    }

    /**
     * Marks each non-overlapping occurrence of keyWord in s. For example, with s "read Move now,
     * Move" and keyWord "Move", spans fall at [5,9) and [15,19), and the search from 19 finds
     * nothing.
     */
    private void addClickableSpans(String s, String keyWord, SpannableString spannableString) {
        int start = 0;
        while (s.indexOf(keyWord, start) != -1) {
            int index = s.indexOf(keyWord, start);
            int end = index + keyWord.length();
            spannableString.setSpan(new EntityMigrationDisagreeDialog.CustomClickableSpan(keyWord), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Moving start past the match keeps the spans apart and moves the loop forward.
            start = end;
        }
    }

    public class CustomClickableSpan extends ClickableSpan {
        private String text;

        public CustomClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            // The keyword is compared rather than assumed because the span holds its own copy of
            // the text, and a span whose text no longer matches does nothing.
            if (StringUtils.equals(keyWord, text)) {
                // The dialog is dismissed before the listener runs, so the keyword callback sees
                // it already closing.
                dismiss();
                if (listener != null) {
                    listener.onClickSubjectMigrationKeyword();
                }
            }
        }

        /**
         * The keyword is drawn in the body color, fake bold and without an underline, instead of
         * the default link style.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (ds != null) {
                ds.setColor(ResHelper.getColor("default_maintext_gray"));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Defaults come from string resources, and a subDialog value replaces one only when it is
     * non-empty.
     */
    private void initView() {
        String title = ResHelper.getString(R.string.entity_migration_dialog_title);
        String content = ResHelper.getString(R.string.entity_migration_disagree_dialog_content);
        keyWord = ResHelper.getString(R.string.entity_migration_disagree_dialog_key_word);
        EntityMigrationConfigCmsData data = EntityMigrationConfigCmsModel.getInstance().getConfig();
        if (data != null && data.subDialog != null) {
            if (!TextUtils.isEmpty(data.subDialog.title)) {
                title = data.subDialog.title;
            }
            if (!TextUtils.isEmpty(data.subDialog.content)) {
                content = data.subDialog.content;
            }
            if (!TextUtils.isEmpty(data.subDialog.keyWord)) {
                keyWord = data.subDialog.keyWord;
            }
        }
        int margin = ResHelper.dpToPx(getContext(), 30);

        // 标题
        {
            // The right-hand title button carries the exit-app label, and its taps arrive in
            // onDialogClick as ID_TITLE_RIGHT_BUTTON.
            addNewRow().addTitleWithRightButton(title, ResHelper.getString(R.string.entity_migration_disagree_dialog_exit_app));
        }

        // TextView
        {
            contentView = new TextView(getContext());
            // LinkMovementMethod is needed for taps on the keyword spans to reach their onClick.
            contentView.setMovementMethod(new LinkMovementMethod());
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(getContext(), 14));
            contentView.setLineSpacing(0f, 1.2f);
            contentView.setClickable(true);
            // Unlike the main dialog, the body has no prefix, so spans are placed over the content
            // alone.
            SpannableString spannableString = new SpannableString(content);
            addClickableSpans(content, keyWord, spannableString);
            contentView.setText(spannableString, TextView.BufferType.SPANNABLE);
            // A transparent highlight keeps a pressed span from showing a tint.
            contentView.setHighlightColor(Color.TRANSPARENT);

            contentView.setPadding(0, ResHelper.dpToPxI(20), 0, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            lp.leftMargin = margin;
            // The body is wrapped in a LinearLayout inside a LicenseContentScrollView so long text
            // scrolls within the row.
            LicenseContentScrollView scrollView = new LicenseContentScrollView(getContext());
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(contentView, lp);
            scrollView.addView(layout);
            addNewRow().addView(scrollView);
        }

        // 确认按钮
        {
            addNewRow().addYesButton(ResHelper.getString(R.string.entity_migration_confirm));
            setYesButtonDefaultStyle();
        }

        // This call runs last so that contentView exists when the override recolors it.
        onThemeChange();
    }

    /**
     * The yes button calls onAgree without dismissing, and the title's right button dismisses
     * first and then calls onExit. Other ids do nothing, and each listener call is guarded against
     * a null listener.
     */
    @Override
    public boolean onDialogClick(IProDialog dialog, int id, Object value) {
        if (id == IProDialog.ID_BUTTON_YES) {
            if (listener != null) {
                listener.onAgree();
            }
        } else if (id == IProDialog.ID_TITLE_RIGHT_BUTTON) {
            dismiss();
            if (listener != null) {
                listener.onExit();
            }
        }
        return false;
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        contentView.setTextColor(ResHelper.getColor("default_maintext_gray"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
