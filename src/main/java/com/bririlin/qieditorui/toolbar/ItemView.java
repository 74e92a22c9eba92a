package com.bririlin.qieditorui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ItemView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    private final TextView mTextView;
    private final ImageView mImageView;
    private final ImageView mTipsView;
    private String mDisableToast;
    private boolean mEnable;


    private String mEditableDrawable;
    private String mUneditableDrawable;

    static {
        ReportUtil.addClassCallTime(1748981506);
    }

    public ItemView(Context context) {
        super(context);

        // margin is used twice: halved, it gives the icon's top spacing and the label's bottom
        // spacing (8dp each), and whole, it gives the height of the tips view.
        final int margin = QIResHelper.toPixel(16.0F);
        final int tipsWidth = QIResHelper.toPixel(18.0F);

        // The vertical column fills the frame and is centered, so the icon and label sit in the
        // middle of whatever width the parent gives.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        mImageView = new ImageView(context);
        LayoutParams imageViewLayoutParams = new LayoutParams(QIResHelper.toPixel(24.0F), QIResHelper.toPixel(24.0F));
        imageViewLayoutParams.gravity = Gravity.CENTER;
        imageViewLayoutParams.topMargin = margin / 2;
        linearLayout.addView(mImageView, imageViewLayoutParams);

        mTextView = new TextView(context);
        mTextView.setTextSize(12);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#222222"));
        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTextView.setSingleLine();
        // The height is fixed at 22dp and the width wraps the content; setSingleLine keeps a long
        // label from making the cell taller.
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, QIResHelper.toPixel(22.0F));
        textViewLayoutParams.gravity = Gravity.CENTER;
        textViewLayoutParams.bottomMargin = margin / 2;
        linearLayout.addView(mTextView, textViewLayoutParams);

        LayoutParams llLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        llLayoutParams.gravity = Gravity.CENTER;
        addView(linearLayout, llLayoutParams);

        // It is added after the column, so the frame draws it on top of the icon and label.
        mTipsView = new ImageView(context);
        LayoutParams tipsViewLayoutParams = new LayoutParams(tipsWidth, margin);
        tipsViewLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(mTipsView, tipsViewLayoutParams);
    }

    public void bindData(QIToolItem item) {
        ISurgeon surgeon = $surgeonFlag;
        // When support accepts key "1", the item goes to surgeon$dispatch and the local binding is
        // skipped. The other methods follow the same pattern with their own keys.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, item});
            return;
        }
        mTextView.setText(item.getLabel());
        // A bitmap takes priority over the resource id. An item built with a null bitmap falls
        // through with the stored id 0.
        if (item.getBitmap() != null) {
            mImageView.setImageBitmap(item.getBitmap());
        } else {
            mImageView.setImageResource(item.getDrawableRes());
        }
    }

    /**
     * 配置ui
     */
    @Deprecated
    public void configUI(String text, Drawable icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, text, icon});
            return;
        }
        // Sets the drawable directly, bypassing the choice between bitmap and resource that
        // bindData makes.
        mTextView.setText(text);
        mImageView.setImageDrawable(icon);
    }



    public String getDisableToast() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mDisableToast;
    }

    public boolean isEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mEnable;
    }

    public void setTextColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, color});
            return;
        }
        if (mTextView != null) mTextView.setTextColor(color);
    }
}
