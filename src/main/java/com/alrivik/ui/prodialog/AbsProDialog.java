package com.alrivik.ui.prodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/** The dialogs' base: the default texts of their yes and no buttons. */
public abstract class AbsProDialog extends Dialog implements IProDialog {
    public static final String YES_TEXT = ResHelper.getString(R.string.pro_dialog_yes);
    public static final String NO_TEXT = ResHelper.getString(R.string.pro_dialog_no);

    /** The context the dialog was made with (an activity, where its width depends on the screen). */
    protected final Context mContext;

    protected AbsProDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /** The content's views are inflated in the context the dialog was made with (its activity). */
    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    /** A dialog's text field (an HTTP sign-in's user name and password): it clears with its button. */
    public static class DialogEditext extends com.alrivik.ui.edittext.ClearableEditText {
        public DialogEditext(Context context) {
            super(context);
        }
    }

    /** A text view whose text takes the theme's colour of its name on each theme change. */
    public static class TextViewWrapper implements IThemeChangeable {
        final TextView mTextView;
        final String mColorName;

        public TextViewWrapper(TextView textView, String colorName) {
            mTextView = textView;
            mColorName = colorName;
        }

        @Override
        public void onThemeChanged() {
            mTextView.setTextColor(ResHelper.getColor(mColorName));
        }
    }
}
