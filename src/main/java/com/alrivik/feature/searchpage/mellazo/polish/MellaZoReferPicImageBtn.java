/*
 * An image-only reference-picture button. Alpha shows whether it can be clicked, and the drawable
 * is set on theme change. A tap reports the toggled selection state through a Kotlin callback.
 * Visibility is forced to GONE whenever the feature check is off. The icon is set only in
 * onThemeChange, so the view shows no image until that method has run.
 */
package com.alrivik.feature.searchpage.mellazo.polish;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.ui.resource.ResHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MellaZoReferPicImageBtn extends AppCompatImageView {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1760898927);
    }

    public MellaZoReferPicImageBtn(Context context) {
        super(context);
        initViews();
    }

    public MellaZoReferPicImageBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MellaZoReferPicImageBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MellaZoReferPicImageBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    public void changeClickable(boolean clickable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, clickable});
            return;
        }
        // An alpha of 0.25 marks the disabled look; only alpha changes, so the view still receives
        // clicks.
        setAlpha(clickable ? 1f : 0.25f);
    }

    /** A tap turns the reference picture on or off; the callback gets whether it is now on. */
    public void setClickCallback(Function1<Boolean, Unit> callback) {
        // The view's own selected flag is not changed here. The caller must call setSelected with
        // the new value, or every later tap reports the same state again.
        setOnClickListener(v -> callback.invoke(!isSelected()));
    }

    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        setImageDrawable(ResHelper.getDrawable("mellazo_uploadimage.png"));
    }

    /**
     * When SearchPageUtil.isReferPicEnabled() returns false, every request becomes GONE, so a caller asking for
     * VISIBLE or INVISIBLE is overridden.
     */
    @Override
    public void setVisibility(int visibility) {
        // The check runs on every call, including the framework's own, so enabling the feature
        // later shows the view only after the next setVisibility call.
        if (!SearchPageUtil.isReferPicEnabled()) {
            visibility = GONE;
        }
        super.setVisibility(visibility);
    }
}
