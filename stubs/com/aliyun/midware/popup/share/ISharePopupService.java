// Stand-in for the share SDK's ISharePopupService (com.aliyun.midware.popup.share): makes the share
// panel and names the platforms and actions it offers by default.
package com.aliyun.midware.popup.share;

import android.content.Context;

import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle;

import java.util.List;

public interface ISharePopupService {
    ISharePopupDialog createShareCustomLayer(Context context, ShareLayerStyle style,
                                             List<SharePlatform> platforms,
                                             List<ShareFunction> functions,
                                             ISharePopupDialogListener listener);

    List<SharePlatform> getDefaultPlatforms();

    List<ShareFunction> getDefaultFunctions();
}
