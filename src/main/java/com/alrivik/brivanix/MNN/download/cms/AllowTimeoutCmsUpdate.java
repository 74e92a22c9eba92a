package com.alrivik.brivanix.MNN.download.cms;

import android.os.Handler;
import android.os.Looper;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.listener.CMSUpdateCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A forced check of the remote configuration (the models' download configs) that gives up after a
 * time: the callback is told once, of whichever comes first, the check's outcome or the timeout. Given
 * a key, the check counts as done only when that key's config is then held.
 */
public class AllowTimeoutCmsUpdate {
    private final long mTimeoutMillis;
    private final CMSUpdateCallback mCallback;
    private final AtomicBoolean mDone = new AtomicBoolean();

    public AllowTimeoutCmsUpdate(long timeoutMillis, CMSUpdateCallback callback) {
        mTimeoutMillis = timeoutMillis;
        mCallback = callback;
    }

    public void startUpdate(final String key) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> finish(false, "timeout", "no answer within " + mTimeoutMillis + "ms"), mTimeoutMillis);
        CMSService.getInstance().forceCheckUpdateAll(new CMSUpdateCallback() {
            @Override
            public void onComplete() {
                if (key == null || CMSService.getInstance().getDataConfigJson(key) != null) {
                    finish(true, null, null);
                } else {
                    finish(false, "no_data", "no config under " + key);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                finish(false, errorCode, errorMsg);
            }
        });
    }

    private void finish(boolean success, String errorCode, String errorMsg) {
        if (mCallback == null || !mDone.compareAndSet(false, true)) {
            return;
        }
        if (success) {
            mCallback.onComplete();
        } else {
            mCallback.onFail(errorCode, errorMsg);
        }
    }
}
