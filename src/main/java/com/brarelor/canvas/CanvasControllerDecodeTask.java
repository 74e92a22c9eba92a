/*
 * First stage of a chain that turns a JSON clip description into a cropped bitmap on a
 * CanvasController. run parses content, stores the base64-decoded image on the controller and
 * collects eight float clip and transform values, then posts a ClipLoadTask to the controller's
 * handler. That task loads the bitmap with Glide, ClipLoadListener posts a ClipPostTask on
 * success, and ClipPostTask applies the clip. run defers entirely to the ISurgeon hook when that
 * hook supports id "1".
 */
package com.brarelor.canvas;

import com.brarelor.canvas.utils.CanvasImageUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import org.json.JSONObject;

public class CanvasControllerDecodeTask implements Runnable{
    private static transient ISurgeon $surgeonFlag;
    final CanvasController controller;
    final String content;


    CanvasControllerDecodeTask(CanvasController controller, String content) {
        this.controller = controller;
        this.content = content;
    }

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Clears any earlier decoded image first, so if parsing or decoding fails the image stays
        // null and ClipLoadTask loads the raw content instead.
        CanvasController.setDecodedImage(controller, null);
        String base64Img = "";
        HashMap clipMap = new HashMap<>();
        try {
            JSONObject clip = new JSONObject(content);
            base64Img = clip.optString("base64Img");
            CanvasController.setDecodedImage(controller, CanvasImageUtils.base64Decode(base64Img));
            clipMap.put("clip_x", (float) clip.getDouble("clip_x"));
            clipMap.put("clip_y", (float) clip.getDouble("clip_y"));
            clipMap.put("clip_w", (float) clip.getDouble("clip_w"));
            clipMap.put("clip_h", (float) clip.getDouble("clip_h"));
            clipMap.put("transform_x", (float) clip.getDouble("transform_x"));
            clipMap.put("transform_y", (float) clip.getDouble("transform_y"));
            clipMap.put("transform_w", (float) clip.getDouble("transform_w"));
            clipMap.put("transform_h", (float) clip.getDouble("transform_h"));
        } catch (Throwable e) {
        }
        // Posted even after an exception. For invalid JSON, clipMap is empty and base64Img is
        // still ""; a missing clip field leaves only the values read before that field.
        CanvasController.getHandler(controller).post(new ClipLoadTask(this, clipMap, base64Img));
    }
}
