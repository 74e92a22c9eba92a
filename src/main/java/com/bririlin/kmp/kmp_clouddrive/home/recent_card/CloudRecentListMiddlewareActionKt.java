/*
 * Builds storage keys for the home recent-card data that are scoped to each account. The public
 * getters call private builders, and each builder first offers its work to the Surgeon dispatcher
 * under its own id ("2" for category, "1" for list). Only when the dispatcher does not take the
 * call does the builder append "_" and the current uid to a fixed prefix. The uid is read on every
 * call, so a key fetched before an account switch no longer matches the new account.
 */
package com.bririlin.kmp.kmp_clouddrive.home.recent_card;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.account.AccountService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CloudRecentListMiddlewareActionKt {
    // Set by the Surgeon hotfix framework to redirect method bodies.
    private static transient ISurgeon $surgeonFlag;

    /**
     * The shown methods never add a uid suffix to this key, unlike the two keys below.
     */
    @NotNull
    public static final String Cloud_Home_Recent_NO_LOGIN_DATA = "Cloud_Home_Recent_NO_LOGIN_DATA";

    @NotNull
    public static final String Cloud_Home_Recent_LIST_DATA = "Cloud_Home_Recent_LIST_DATA";

    @NotNull
    public static final String Cloud_Home_Recent_Category_DATA = "Cloud_Home_Recent_Category_DATA";

    /**
     * Returns the category key. Only the private builder holds the logic.
     */
    public static final String getCategoryDataKey() {
        return buildCategoryDataKey();
    }

    private static final String buildCategoryDataKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // With a uid of 42 this gives "Cloud_Home_Recent_Category_DATA_42".
        return Cloud_Home_Recent_Category_DATA + "_" + AccountService.INSTANCE.getUid();
    }

    public static final String getListDataKey() {
        return buildListDataKey();
    }

    /**
     * Uses dispatch id "1", which is different from the category builder's "2", so the two can be
     * redirected separately.
     */
    private static final String buildListDataKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // With a uid of 42 this gives "Cloud_Home_Recent_LIST_DATA_42".
        return Cloud_Home_Recent_LIST_DATA + "_" + AccountService.INSTANCE.getUid();
    }

    static {
        ReportUtil.addClassCallTime(1703067466);
    }
}
