/*
 * Builds the copy tip as a horizontal row in code: a fixed label, the copied text, and a close
 * text. Taps on the row and on the close text go to the presenter, and both are ignored until
 * setPresenter has run. CopyTipPresenter's constructor makes that call. The presenter then fills
 * the text through setCopyText and shows or hides the whole row.
 */
package com.alrivik.feature.searchpage.copytip;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * The tip at the search page's bottom that offers the text just copied: a tap puts it into the
 * search bar, the close mark puts the tip away.
 */
public class CopyTipView extends LinearLayout implements MvpView {

    private final TextView contentView;
    private final TextView closeView;
    private CopyTipPresenter presenter;

    public CopyTipView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 12 dp goes on all four sides of the row and again as the close text's left gap.
        int padding = ResHelper.dpToPxI(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ResHelper.getColor("default_button_white"));

        TextView labelView = new TextView(context);
        labelView.setText(R.string.search_copy_tip_label);
        labelView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTextColor(ResHelper.getColor("default_on_surface"));
        // Width 0 with weight 1 gives the text whatever room the label and close text leave. A
        // long copy is then cut with an ellipsis rather than pushing the close text off the row.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        closeView = new TextView(context);
        closeView.setText(R.string.search_copy_tip_close);
        closeView.setPadding(padding, 0, 0, 0);
        closeView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The close text has its own listener, so a tap on it reaches onCloseClick only, never
        // onTipClick.
        setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onTipClick();
            }
        });
        closeView.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onCloseClick();
            }
        });
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Only a CopyTipPresenter is accepted; any other presenter fails the cast.
        this.presenter = (CopyTipPresenter) presenter;
    }

    public void setCopyText(String text) {
        contentView.setText(text);
    }

    public String getCopyText() {
        // This is the text as shown, which is "" once the presenter has hidden the tip.
        return contentView.getText().toString();
    }

    public TextView getCloseView() {
        return closeView;
    }
}
