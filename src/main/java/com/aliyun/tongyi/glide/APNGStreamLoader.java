/*
 * Feeds one raw resource to the animation library's StreamLoader, using the context and resource
 * id fixed at construction. Unless $surgeonFlag claims the call, getInputStream opens a new stream
 * from the app resources on each call.
 */
package com.aliyun.tongyi.glide;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.github.penfeizhou.animation.loader.StreamLoader;

import java.io.IOException;
import java.io.InputStream;

public class APNGStreamLoader extends StreamLoader {
    private static transient ISurgeon $surgeonFlag;

    private final Context mContext;
    private final int mResId;

    public APNGStreamLoader(Context context, int resId) {
        this.mContext = context;
        this.mResId = resId;
    }

    @Override
    protected InputStream getInputStream() throws IOException {
        if (InstrumentAPI.support($surgeonFlag, "-1373578894")) {
            return (InputStream) $surgeonFlag.surgeon$dispatch("-1373578894", new Object[]{this});
        }
        return mContext.getResources().openRawResource(mResId);
    }
}
