// Stand-in for the share SDK's share panel service (com.aliyun.midware.popup.share): it makes the
// app's own panel (share.popup.SharePopupDialog, which its callers cast to). By default it offers
// every platform and the two actions that its callers handle by default: share image, share link.
package com.aliyun.midware.popup.share;

import android.content.Context;

import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.share.popup.SharePopupDialog;
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class SharePopupServiceStandIn implements ISharePopupService {

    @Override
    public ISharePopupDialog createShareCustomLayer(Context context, ShareLayerStyle style,
                                                    List<SharePlatform> platforms,
                                                    List<ShareFunction> functions,
                                                    ISharePopupDialogListener listener) {
        return new SharePopupDialog(context, style, platforms, functions, listener);
    }

    @Override
    public List<SharePlatform> getDefaultPlatforms() {
        return new ArrayList<>(EnumSet.complementOf(EnumSet.of(SharePlatform.NONE)));
    }

    @Override
    public List<ShareFunction> getDefaultFunctions() {
        return Arrays.asList(ShareFunction.BUILD_IMAGE, ShareFunction.BUILD_LINK);
    }
}
