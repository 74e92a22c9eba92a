package com.alrivik.feature.adblock;

import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.network.URLUtil;

/**
 * The user's ad marking ("mark ad" mode) on web pages: which pages it works on (web pages, not the
 * app's own), its auto-mark setting, and the script each such page gets as it starts. The marks
 * are CSS selectors of the elements the user marked as ads on a site, kept in that site's own
 * storage (localStorage, key "evtazo_marks", a JSON array); the script hides them.
 */
public class EvtaZoManager {
    private static final EvtaZoManager INSTANCE = new EvtaZoManager();

    private static final String MARKS_KEY = "evtazo_marks";

    private static final String INJECT_JS = "(function(){try{var m=JSON.parse(localStorage.getItem('" + MARKS_KEY
            + "')||'[]');if(!m.length){return;}var s=document.createElement('style');s.id='evtazo_style';"
            + "s.textContent=m.join(',')+'{display:none!important}';"
            + "(document.head||document.documentElement).appendChild(s);}catch(e){}})();";

    public static EvtaZoManager getInstance() {
        return INSTANCE;
    }

    /** Marking works on web pages (http and https). */
    public boolean isSupported(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /** The setting that marks a page's ads by itself as mark-ad mode opens. */
    public boolean isAutoMarkEnabled() {
        return SettingModel.getInstance().getBoolean(SettingDef.AUTO_MARK_AD_SWITCH, false);
    }

    /** Whether a page starting at this address gets the marks' script. */
    public boolean shouldInject(String url) {
        return isSupported(url);
    }

    /** The script that hides the elements marked on the page's site. */
    public String getInjectJs() {
        return INJECT_JS;
    }
}
