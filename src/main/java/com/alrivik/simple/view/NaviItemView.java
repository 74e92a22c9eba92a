/*
 * One navigation cell: a 36dp icon centred horizontally above a 12dp label inside a
 * ConstraintLayout. The single-Context constructor builds both children. updateData then fills
 * them from a NaviData, passing its url field to ResHelper.getDrawable as a resource name. getName
 * exposes the label so click handlers can read its text.
 */
package com.alrivik.simple.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.simple.data.NaviData;
import com.alrivik.ui.resource.ResHelper;

public class NaviItemView extends ConstraintLayout {
    TextView mName;
    ImageView mIcon;

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1855163937);
    }

    public NaviItemView(Context context) {
        super(context);
        // Only this constructor calls initViews. The attribute-set constructors leave mIcon and
        // mName null, so getName returns null and updateData cannot draw on such an instance.
        initViews();
    }

    public NaviItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        this.mIcon = new ImageView(getContext());
        // Generated IDs are needed before either addView, because each child's constraints refer
        // to the other's ID.
        this.mIcon.setId(View.generateViewId());
        this.mName = new TextView(getContext());
        this.mName.setId(View.generateViewId());
        this.mName.setTextColor(ResHelper.getColor("Black_Constant"));
        this.mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.mName.setPadding(0, ResHelper.dpToPxI(4.0f), 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setLineHeight exists only from API 28, so older versions keep the TextView's default
            // line height.
            this.mName.setLineHeight(ResHelper.dpToPxI(17.0f));
        }
        int iconSize = ResHelper.dpToPxI(36.0f);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(iconSize, iconSize);
        params.topToTop = 0;
        // The icon is tied to the parent's top and the label's top, and the label to the icon's
        // bottom and the parent's bottom. This forms a vertical chain that places the pair as a
        // group.
        params.bottomToTop = this.mName.getId();
        params.startToStart = 0;
        params.endToEnd = 0;
        addView(this.mIcon, params);
        // A new params object is required here; changing the icon's object would also move the
        // icon.
        params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topToBottom = this.mIcon.getId();
        params.bottomToBottom = 0;
        params.startToStart = 0;
        params.endToEnd = 0;
        addView(this.mName, params);
    }

    public TextView getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TextView) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.mName;
    }

    public void updateData(NaviData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else if (data != null) {
            String icon = data.getUrl();
            // An empty icon name or title leaves the view showing whatever it held before, rather
            // than clearing it.
            if (!TextUtils.isEmpty(icon)) {
                this.mIcon.setImageDrawable(ResHelper.getDrawable(icon));
            }
            String text = data.getTitle();
            if (!TextUtils.isEmpty(text)) {
                this.mName.setText(text);
            }
        }
    }
}
