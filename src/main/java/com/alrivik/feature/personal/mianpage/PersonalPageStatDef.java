/*
 * Names the personal page's click events for the ut statistics, all sharing one page name, one spm
 * page value and one event category.
 */
package com.alrivik.feature.personal.mianpage;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

/** The personal page's click events (its rows and the sign-out). */
public class PersonalPageStatDef {

    /**
     * Page name passed first to each event created below.
     */
    public static final String UT_PAGE_NAME = "page_account_personal";

    /**
     * First part of each Spm below; the second is "personal" and the third names the clicked row.
     */
    public static final String UT_PAGE_SPM = "29004813";

    /**
     * Category string passed last to every event here.
     */
    public static final String EV_CT = "quark_selfcenter";

    public static final UtControlEvent BOOKMARK_SYNC_CLICK = UtControlEvent.create(UT_PAGE_NAME,
            "selfcenter_bookmark_click", Spm.create(UT_PAGE_SPM, "personal", "bookmark"), EV_CT);

    public static final UtControlEvent ENTER_CLOUD_DRIVE = UtControlEvent.create(UT_PAGE_NAME,
            "selfcenter_clouddrive_click", Spm.create(UT_PAGE_SPM, "personal", "clouddrive"), EV_CT);

    public static final UtControlEvent ENTER_NOVEL_VIP = UtControlEvent.create(UT_PAGE_NAME,
            "selfcenter_novelvip_click", Spm.create(UT_PAGE_SPM, "personal", "novelvip"), EV_CT);

    /**
     * Sent for the sign-out click; its event name differs from the selfcenter_ prefix of the row
     * events.
     */
    public static final UtControlEvent LOGOUT_CLICK = UtControlEvent.create(UT_PAGE_NAME,
            "quark_logoff_click", Spm.create(UT_PAGE_SPM, "personal", "logoff"), EV_CT);
}
