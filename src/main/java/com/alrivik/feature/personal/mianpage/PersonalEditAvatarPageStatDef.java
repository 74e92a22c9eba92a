/*
 * Statistics strings for the avatar page: page name, spm value, and event category and
 * sub-category.
 */
package com.alrivik.feature.personal.mianpage;

public class PersonalEditAvatarPageStatDef {

    public static final String UT_PAGE_NAME = "page_account_avatar";

    public static final String UT_PAGE_SPM = "accountsafe";

    public static final String EV_CT = "quark_selfcenter";

    public static final String EV_SUB = "account";

}
