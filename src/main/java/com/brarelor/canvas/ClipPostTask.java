/*
 * Final stage of the clip chain, posted to the controller's handler by ClipLoadListener once Glide
 * has a bitmap. run applies the stored clip values to the bitmap and passes the base64 string and
 * the bitmap to updateCutBitmap with an empty map. It then notifies the controller that the cut
 * bitmap has changed.
 */
package com.brarelor.canvas;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public class ClipPostTask implements Runnable{
    private static transient ISurgeon $surgeonFlag;
    final ClipLoadListener listener;
    final Bitmap resource;
    ClipPostTask(ClipLoadListener listener, Bitmap bitmap){
        this.listener = listener;
        this.resource = bitmap;
    }
    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A null bitmap skips all three steps and leaves the controller untouched.
        if(resource != null){
            CanvasController.applyClip(listener.loadTask.decodeTask.controller, resource, listener.loadTask.clipMap);
            listener.loadTask.decodeTask.controller.updateCutBitmap(listener.loadTask.base64, resource, new HashMap<>());
            CanvasController.notifyCutBitmapUpdated(listener.loadTask.decodeTask.controller);
        }
    }
}
