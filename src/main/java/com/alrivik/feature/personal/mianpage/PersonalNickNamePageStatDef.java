/*
 * Statistics definitions for the nickname page: shared page name, spm, event category and
 * sub-category strings, plus two click events built from them.
 */
package com.alrivik.feature.personal.mianpage;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class PersonalNickNamePageStatDef {

    public static final String UT_PAGE_NAME = "page_account_nickname";

    public static final String UT_PAGE_SPM = "29004815";

    public static final String EV_CT = "quark_selfcenter";

    public static final String EV_SUB = "account";

    /**
     * Both events share the page name, spm root and event category; they differ only in control
     * name and in the last spm segment, namedefine here and nickname for NAME_CHANGE_CLICK.
     */
    public static UtControlEvent NAME_DEFINE = UtControlEvent.create(
        PersonalNickNamePageStatDef.UT_PAGE_NAME,
        "namedefine",
        Spm.create(PersonalNickNamePageStatDef.UT_PAGE_SPM, "personfile", "namedefine"),
        PersonalNickNamePageStatDef.EV_CT);

    public static UtControlEvent NAME_CHANGE_CLICK = UtControlEvent.create(
        PersonalNickNamePageStatDef.UT_PAGE_NAME,
        "namechange_click",
        Spm.create(PersonalNickNamePageStatDef.UT_PAGE_SPM, "personfile", "nickname"),
        PersonalNickNamePageStatDef.EV_CT);

}
