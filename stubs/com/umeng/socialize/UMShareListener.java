// Stand-in for the share SDK's callback (com.umeng.socialize.UMShareListener), which no registry
// serves: ShareAction reports the start and the outcome of a share through it.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
