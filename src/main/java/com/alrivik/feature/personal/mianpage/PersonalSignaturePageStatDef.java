/*
 * Statistics strings for the signature page; its spm, event category and sub-category match the
 * avatar page's values.
 */
package com.alrivik.feature.personal.mianpage;

public class PersonalSignaturePageStatDef {

    public static final String UT_PAGE_NAME = "page_account_signature";

    public static final String UT_PAGE_SPM = "accountsafe";

    public static final String EV_CT = "quark_selfcenter";

    public static final String EV_SUB = "account";

}
