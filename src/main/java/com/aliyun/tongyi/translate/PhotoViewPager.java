/*
 * View pager that remembers one PhotoView chosen by its callers, exposed through a plain setter
 * and getter, and adds no other behavior to LazyViewPager. The reference starts null in both
 * constructors and changes only through setCurrentView.
 */
package com.aliyun.tongyi.translate;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.widget.photoview.PhotoView;
import com.aliyun.tongyi.widget.viewpager.LazyViewPager;

public class PhotoViewPager extends LazyViewPager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public and mutable, so it can also be written directly, bypassing the setter; it is null
     * until something sets it.
     */
    public PhotoView mCurrentView;

    public PhotoViewPager(Context context) {
        super(context);
        this.mCurrentView = null;
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCurrentView = null;
    }

    public void setCurrentView(PhotoView currentView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-552862993")) {
            // When the hook supports this key, the assignment below is skipped entirely.
            iSurgeon.surgeon$dispatch("-552862993", new Object[]{this, currentView});
            return;
        }
        this.mCurrentView = currentView;
    }

    public PhotoView getCurrentView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "861647027")) {
            return (PhotoView) iSurgeon.surgeon$dispatch("861647027", new Object[]{this});
        }
        return this.mCurrentView;
    }
}
