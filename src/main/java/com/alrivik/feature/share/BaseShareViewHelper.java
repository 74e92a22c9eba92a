package com.alrivik.feature.share;

import com.ucweb.share.inter.SharePlatform;

/** A view that offers the share platforms and tells its listener which one was picked. */
public abstract class BaseShareViewHelper {
    /** Told the platform picked, or that the share panel went away. */
    public interface OnSharePlatform {
        void onSharePlatform(SharePlatform platform);

        void onDismissDialog();
    }

    protected OnSharePlatform mListener;

    public void setOnSharePlatformListener(OnSharePlatform listener) {
        mListener = listener;
    }
}
