/*
 * Holds shared string constants for startup: the preference key for confirming the privacy
 * statement, and the addresses of the service terms and full privacy policy pages.
 */
package com.aliyun.tongyi.init;

public class ApplicationConst {
    public static String PRIVATE_STATEMENT_CONFIRM = "private_statement_confirm";
    public static final String LEGAL_SERVICE_URL = "https://terms.alicdn.com/legal-agreement/terms/c_end_product_protocol/20231011201348415/20231011201348415.html";
    public static final String LEGAL_PRIVATE_URL = "https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20231011201849846/20231011201849846.html";
}
