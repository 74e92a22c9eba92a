/*
 * Builds a ShareServiceParams whose share section is shown with the given targets and config. The
 * copy and reload entries are visible or hidden according to the two flags, and collection and
 * extensions are left null.
 */
package com.aliyun.tongyi.share.module.service.entity;

import com.aliyun.tongyi.share.api.ShareServiceParams;

import java.util.List;

public class ShareServiceParamsUtils {
    public static ShareServiceParams buildShareServiceParams(List<String> targets, ShareServiceParams.ShareConfig shareConfig, boolean showCopyFunction, boolean showReloadFunction) {
        ShareServiceParams params = new ShareServiceParams();
        params.module = new ShareServiceParams.Module();
        params.module.share = new ShareServiceParams.Share();
        params.module.share.config = shareConfig;
        params.module.share.targets = targets;
        params.module.share.show = true;
        params.module.collection = null;
        // buildNativeFunction leaves the name empty, so each entry's name has to be assigned
        // straight after it is built, as done here and for reload.
        params.module.copy = buildNativeFunction(showCopyFunction);
        params.module.copy.name = ShareServiceParams.FUNCTION_COPY;
        params.module.reload = buildNativeFunction(showReloadFunction);
        params.module.reload.name = ShareServiceParams.FUNCTION_RELOAD;
        params.extensions = null;
        return params;
    }

    private static ShareServiceParams.Function buildNativeFunction(boolean show) {
        ShareServiceParams.Function function = new ShareServiceParams.Function();
        function.name = "";
        function.show = show;
        return function;
    }
}
