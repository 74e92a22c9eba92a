package com.aliyun.tongyi.share.module.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.tongyi.share.api.SharePlatform;
import com.aliyun.tongyi.share.api.ShareResultListener;
import com.aliyun.tongyi.share.api.ShareService;
import com.aliyun.tongyi.share.api.ShareServiceParams;
import com.aliyun.tongyi.share.module.service.entity.ShareServiceParamsUtils;
import com.aliyun.tongyi.share.module.share.activity.ShareBaseActivity;

import java.util.List;

/**
 * The share service the router hands out: each open shows ShareBaseActivity's board, started from
 * the context the router initialises it with.
 */
@Route(path = "/share/service")
public class ShareServiceImpl implements ShareService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void open(String title, String content, String imageUrl, String url) {
        open(title, content, imageUrl, url, null, null);
    }

    @Override
    public void open(String title, String content, String imageUrl, String url, List<SharePlatform> platforms) {
        open(title, content, imageUrl, url, platforms, null);
    }

    /**
     * A board for the title alone: no share targets (there is no link to share), only the board's
     * functions, whose clicks reach the listener.
     */
    @Override
    public void open(String title, int eventConfigId, ShareResultListener listener) {
        ShareServiceParams.ShareConfig config = new ShareServiceParams.ShareConfig();
        config.title = title;
        open(ShareServiceParamsUtils.buildShareServiceParams(null, config, true, true), eventConfigId, listener);
    }

    @Override
    public void open(String title, String content, String imageUrl, String url, List<SharePlatform> platforms, ShareResultListener listener) {
        ShareBaseActivity.start(context, title, content, url, imageUrl, platforms, listener);
    }

    @Override
    public void open(String title, String content, String imageUrl, String url, ShareResultListener listener) {
        open(title, content, imageUrl, url, null, listener);
    }

    @Override
    public void open(ShareServiceParams params, int eventConfigId, ShareResultListener listener) {
        ShareBaseActivity.start(context, params, eventConfigId, listener);
    }
}
