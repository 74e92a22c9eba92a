/*
 * Reports a wrong picture pick as a statistics event with the page URL and title, using one
 * control event built once for the external web page.
 */
package com.alrivik.feature.webwindow.picturepick.pick;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class PicPickStatHelper {
    private static final String SPM_ID = "9132271";
    private static final String PAGE_NAME = "Page_external_web";
    private static final UtControlEvent WRONG_PICK_EVENT = UtControlEvent.create(PAGE_NAME, "toolbox_sniff_pic_pick_wrong",
            Spm.create(SPM_ID, "0", "0"));

    public static void reportWrongPick(String url, String title) {
        // A null url or title is put into the map as is.
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        StatAgent.onEvent(19999, WRONG_PICK_EVENT, map);
    }
}
