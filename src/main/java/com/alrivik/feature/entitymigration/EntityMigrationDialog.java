/*
 * Builds and shows a dialog that cannot be cancelled and asks the user to accept an entity
 * migration. It has a title row with a close icon, a scrollable body and a confirm button. The
 * title, body and two agreement keywords come from string resources, and
 * EntityMigrationConfigCmsModel's mainDialog values replace any of them that are non-empty. Every
 * occurrence of each keyword in the body becomes a CustomClickableSpan. Tapping one dismisses the
 * dialog and reports which agreement was tapped, while the confirm button and close icon go
 * through onDialogClick to onAgree and onDisagree.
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
 * The dialog is its own click and dismiss listener and registers itself for both in the
 * constructor, so button and icon taps arrive at onDialogClick.
 */
public class EntityMigrationDialog extends BaseProDialog implements IDialogOnClickListener, DialogInterface.OnDismissListener {
    /**
     * onAgree and onDisagree are called from onDialogClick, and the two agreement callbacks are
     * called from the keyword spans after they dismiss the dialog.
     */
    public interface Listener {
        /**
         * 同意
         */
        void onAgree();
        /**
         * 不同意
         */
        void onDisagree();
        /**
         * 点击了用户使用协议
         */
        void onClickSoftwareAgreement();
        /**
         * 点击了隐私政策
         */
        void onClickPrivacyAgreement();
    }

    private final Listener listener;
    /**
     * initView fills this field from a resource or CMS value, and CustomClickableSpan.onClick
     * reads it again to tell which agreement a tapped span stands for.
     */
    private String softwareAgreementKeyword;
    private String privacyAgreementKeyword;
    /**
     * The view is kept in a field so onThemeChange can recolor the body text.
     */
    private TextView contentView;

    /**
     * The view is built first, and then the back key and outside touches are stopped from closing
     * the dialog, so it leaves only through its own buttons, close icon or keyword links.
     */
    public EntityMigrationDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnClickListener(this);
        setOnDismissListener(this);
    }

    /**
     * Marks each non-overlapping occurrence of keyWord in s. For example, with s "see Terms and
     * Terms" and keyWord "Terms", the first search from 0 finds 4 and spans [4,9), and the next
     * search from 9 finds 14 and spans [14,19). A search from 19 then returns -1 and the loop
     * ends.
     */
    private void addClickableSpans(String s, String keyWord, SpannableString spannableString) {
        int start = 0;
        while (s.indexOf(keyWord, start) != -1) {
            int index = s.indexOf(keyWord, start);
            int end = index + keyWord.length();
            spannableString.setSpan(new CustomClickableSpan(keyWord), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming the search at the end of the match keeps the spans from overlapping and
            // moves the loop forward.
            start = end;
        }
    }

    /**
     * This is an inner, non-static class so it can read the dialog's keyword fields and listener
     * and call dismiss.
     */
    public class CustomClickableSpan extends ClickableSpan {
        private String text;

        public CustomClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            // The span compares its own stored text with the current keyword fields. If both
            // keywords are the same string, the software-agreement branch wins, and text that
            // matches neither does nothing.
            if (StringUtils.equals(softwareAgreementKeyword, text)) {
                // The dialog is dismissed before the listener is called, so the callback runs with
                // the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onClickSoftwareAgreement();
                }
            } else if (StringUtils.equals(privacyAgreementKeyword, text)) {
                dismiss();
                if (listener != null) {
                    listener.onClickPrivacyAgreement();
                }
            }
        }

        /**
         * Replaces the default link look with the body text color, fake bold and no underline, so
         * keywords differ from the surrounding text only by weight.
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
     * Each text starts as a string resource and is replaced only by a non-empty CMS value, so a
     * partial config keeps the defaults for the fields it leaves blank.
     */
    private void initView() {
        String title = ResHelper.getString(R.string.entity_migration_dialog_title);
        String content = ResHelper.getString(R.string.entity_migration_main_dialog_content);
        softwareAgreementKeyword = ResHelper.getString(R.string.entity_migration_software_agreement);
        privacyAgreementKeyword = ResHelper.getString(R.string.entity_migration_privacy_agreement);
        EntityMigrationConfigCmsData data = EntityMigrationConfigCmsModel.getInstance().getConfig();
        if (data != null && data.mainDialog != null) {
            if (!TextUtils.isEmpty(data.mainDialog.title)) {
                title = data.mainDialog.title;
            }
            if (!TextUtils.isEmpty(data.mainDialog.content)) {
                content = data.mainDialog.content;
            }
            if (!TextUtils.isEmpty(data.mainDialog.softwareAgreementKeyWord)) {
                softwareAgreementKeyword = data.mainDialog.softwareAgreementKeyWord;
            }
            if (!TextUtils.isEmpty(data.mainDialog.privacyAgreementKeyWord)) {
                privacyAgreementKeyword = data.mainDialog.privacyAgreementKeyWord;
            }
        }
        // 30 dp is converted to pixels and used as both side margins of the body text.
        int margin = ResHelper.dpToPx(getContext(), 30);

        // 标题
        {
            addNewRow().addTitleWithCloseIcon(title);
        }

        // TextView
        {
            contentView = new TextView(getContext());
            // LinkMovementMethod sends taps on the ClickableSpans to their onClick, and without it
            // the keywords would not react.
            contentView.setMovementMethod(new LinkMovementMethod());
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(getContext(), 14));
            contentView.setLineSpacing(0f, 1.2f);
            contentView.setClickable(true);
            // The keyword search runs over the whole string, prefix included, so a keyword inside
            // the prefix also becomes clickable.
            String text = ResHelper.getString(R.string.entity_migration_main_dialog_content_title) + content;
            SpannableString spannableString = new SpannableString(text);
            addClickableSpans(text, softwareAgreementKeyword, spannableString);
            addClickableSpans(text, privacyAgreementKeyword, spannableString);
            contentView.setText(spannableString, TextView.BufferType.SPANNABLE);
            // A transparent highlight hides the tint that appears on a span while it is pressed.
            contentView.setHighlightColor(Color.TRANSPARENT);

            contentView.setPadding(0, ResHelper.dpToPxI(20), 0, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            lp.leftMargin = margin;
            // The body sits in a LinearLayout inside a LicenseContentScrollView, so long text
            // scrolls inside its dialog row.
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

        // This call comes last because the override sets contentView's text color, and contentView
        // must already exist.
        onThemeChange();
    }

    /**
     * The yes button maps to onAgree and the title's close icon to onDisagree, and other ids are
     * ignored. Unlike the span handlers, this method calls no dismiss itself.
     */
    @Override
    public boolean onDialogClick(IProDialog dialog, int id, Object value) {
        if (id == IProDialog.ID_BUTTON_YES) {
            listener.onAgree();
        } else if (id == IProDialog.ID_CLOSE_ICON) {
            listener.onDisagree();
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
