package com.alrivik.ui.bubble.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alrivik.ui.bubble.BubbleConfig;

/**
 * The view of one bubble style. When a bubble is shown, the view binds its data: the configuration's
 * JSON read into the view's data type when the config carries one, else the config's typed data
 * (a "yes/no" listener set in code stays with it).
 */
public abstract class IBubbleContentView<T extends BubbleConfig.UIData> {
    private final Context mContext;
    protected final IBubbleHandler mHandler;
    private BubbleConfig<?> mConfig;

    public IBubbleContentView(Context context, IBubbleHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    public Context getContext() {
        return mContext;
    }

    public BubbleConfig<?> getBubbleConfig() {
        return mConfig;
    }

    public abstract View getContentView();

    public abstract Class<T> getDataClass();

    public abstract void bindData(T data);

    public abstract void onDynamicUIDataUpdate(BubbleConfig.DynamicUIData data);

    /** The bubble goes away for the action (see IBubbleHandler). */
    public void onBubbleAction(int action) {
    }

    /** Sizes and colours of the view, from the current theme. */
    public void applyStyle() {
    }

    public void bind(BubbleConfig<?> config) {
        mConfig = config;
        Class<T> type = getDataClass();
        BubbleConfig.UIData own = config.getUIData();
        T data = null;
        String json = config.getData().getUIData();
        if (!TextUtils.isEmpty(json)) {
            try {
                data = JSON.parseObject(json, type);
            } catch (RuntimeException e) {
                data = null;
            }
            if (data instanceof BubbleConfig.SimpleUIData && own instanceof BubbleConfig.SimpleUIData) {
                ((BubbleConfig.SimpleUIData) data).setOnClickListener(((BubbleConfig.SimpleUIData) own).getOnClickListener());
            }
        }
        if (data == null && type.isInstance(own)) {
            data = type.cast(own);
        }
        bindData(data);
    }
}
