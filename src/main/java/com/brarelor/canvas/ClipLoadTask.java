/*
 * Second stage of the clip chain, run on the controller's handler, which starts an asynchronous
 * Glide bitmap load with a ClipLoadListener attached to continue the chain. It keeps the clip
 * values and the base64 string from CanvasControllerDecodeTask, and ClipPostTask later reads them
 * through the listener.
 */
package com.brarelor.canvas;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;

public class ClipLoadTask implements Runnable{
    private static transient ISurgeon $surgeonFlag;
    final HashMap clipMap;
    final String base64;
    final CanvasControllerDecodeTask decodeTask;
    ClipLoadTask(CanvasControllerDecodeTask task, HashMap map, String base64){
        this.decodeTask = task;
        this.clipMap = map;
        this.base64 = base64;
    }
    /**
     * Skips the memory cache and turns disk caching off, so each run decodes the source again.
     * submit() returns without blocking, and the result arrives in ClipLoadListener.
     */
    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Falls back to the raw content when no decoded image is available
        Glide.with(CanvasController.getContext(decodeTask.controller))
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(CanvasController.getDecodedImage(decodeTask.controller) == null ? decodeTask.content : CanvasController.getDecodedImage(decodeTask.controller))
                .listener(new ClipLoadListener(this))
                .submit();
    }
}
