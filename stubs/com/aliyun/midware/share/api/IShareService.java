// Stand-in for the share SDK's IShareService (com.aliyun.midware.share.api): the service that
// sends a share request to a platform, or runs a share action (such as making a link) on it. The
// last argument is the caller's optional extra (a listener or the shared agent), may be null.
package com.aliyun.midware.share.api;

import android.content.Context;

import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.beans.ShareCreateRequest;

public interface IShareService {
    void shareByPlatform(Context context, ShareCreateRequest request, SharePlatform platform, Object extra);

    void shareByFunction(Context context, ShareCreateRequest request, ShareFunction function, Object extra);

    /** Shares an already uploaded image, given by its address, to the platform. */
    void doRealShareImage(Context context, SharePlatform platform, String imageUrl);
}
