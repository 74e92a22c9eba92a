// Stand-in for the share SDK's share service (com.aliyun.midware.share.api): hands each share on to
// the app's own share manager (widget.poplayer.ShareManager), which creates the share on the server,
// then copies its link or sends it to the platform's app (or says that app is not installed). An
// extra that is the shared agent goes with it.
package com.aliyun.midware.share.api;

import android.content.Context;

import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.beans.ShareBean;
import com.aliyun.tongyi.beans.ShareCreateRequest;
import com.aliyun.tongyi.widget.poplayer.ShareManager;

public class ShareServiceStandIn implements IShareService {

    @Override
    public void shareByPlatform(Context context, ShareCreateRequest request, SharePlatform platform, Object extra) {
        ShareManager.INSTANCE.getShareInfoAndDoFunction(context, request, "", platform.getValue(), agent(extra));
    }

    @Override
    public void shareByFunction(Context context, ShareCreateRequest request, ShareFunction function, Object extra) {
        String func = function == ShareFunction.BUILD_LINK ? "link" : "image";
        ShareManager.INSTANCE.getShareInfoAndDoFunction(context, request, func, "", agent(extra));
    }

    @Override
    public void doRealShareImage(Context context, SharePlatform platform, String imageUrl) {
        ShareManager.INSTANCE.doRealShareImage(context, platform.getValue(), imageUrl, null, null);
    }

    private static ShareBean.AgentInfo agent(Object extra) {
        return extra instanceof ShareBean.AgentInfo ? (ShareBean.AgentInfo) extra : null;
    }
}
