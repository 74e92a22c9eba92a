/*
 * Sends the mosaic annotations and mosaic ok control events through the edit context's stat
 * object. Both methods build their arguments in the same way and differ only in the event names.
 */
package com.bririlin.qieditorui.mosaic;

import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.business.asset.AsseEditContext;

import java.util.HashMap;

public class MosaicEditStatHelper {

    public static void reportMosaicAnnotations(AsseEditContext context, QIMainSource data) {
        HashMap<String, String> args = new HashMap();
        // A null source is allowed and gives empty arguments, but the context must be non-null
        // because its stat object is called unconditionally.
        if (data != null) {
            args.putAll(data.getAttributes());
        }
        context.getStat().onControl("image_edit_mosaic_annotations", "visual.scan_king.image_edit.mosaic_annotations", "quark_scan_king", args);
    }

    public static void reportMosaicOk(AsseEditContext context, QIMainSource data) {
        HashMap<String, String> args = new HashMap();
        if (data != null) {
            args.putAll(data.getAttributes());
        }
        context.getStat().onControl("image_edit_mosaic_ok", "visual.scan_king.image_edit.mosaic_ok", "quark_scan_king", args);
    }
}
