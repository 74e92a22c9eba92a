// Stand-in for the share SDK's share panel service (com.aliyun.midware.popup.share): there is no
// share SDK here, so the panel offers no platform and no action, and showing it shows nothing.
package com.aliyun.midware.popup.share;

import android.content.Context;

import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle;

import java.util.Collections;
import java.util.List;

public class SharePopupServiceStandIn implements ISharePopupService {

    @Override
    public ISharePopupDialog createShareCustomLayer(Context context, ShareLayerStyle style,
                                                    List<SharePlatform> platforms,
                                                    List<ShareFunction> functions,
                                                    ISharePopupDialogListener listener) {
        return new ISharePopupDialog() {
            @Override
            public void show() {
                // Nothing to offer, so no panel is shown.
            }

            @Override
            public void updateFunctions(List<ShareFunction> functions) {
                // No panel is shown, so there is nothing to update.
            }

            @Override
            public void updateTitle(String title) {
                // No panel is shown, so there is nothing to update.
            }

            @Override
            public void showMasking(boolean show) {
                // No panel is shown, so nothing is dimmed.
            }

            @Override
            public void dismiss() {
                // No panel is shown, so there is nothing to close.
            }
        };
    }

    @Override
    public List<SharePlatform> getDefaultPlatforms() {
        return Collections.emptyList();
    }

    @Override
    public List<ShareFunction> getDefaultFunctions() {
        return Collections.emptyList();
    }
}
