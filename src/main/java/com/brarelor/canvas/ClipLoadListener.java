/*
 * Glide callback that sits between ClipLoadTask and ClipPostTask: when a load succeeds, it hands
 * the bitmap back to the controller's handler as a ClipPostTask. Each callback first defers to the
 * ISurgeon hook, using id "1" for failure and "2" for success, and returns the hook's Boolean
 * result.
 */
package com.brarelor.canvas;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ClipLoadListener implements RequestListener<Bitmap> {
    private static transient ISurgeon $surgeonFlag;
    final ClipLoadTask loadTask;

    ClipLoadListener(ClipLoadTask task){
        this.loadTask = task;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, e, model, target, isFirstResource});
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, resource, model, target, dataSource, isFirstResource});
        }
        CanvasController.getHandler(loadTask.decodeTask.controller).post(new ClipPostTask(this, resource));
        return true;
    }
}
