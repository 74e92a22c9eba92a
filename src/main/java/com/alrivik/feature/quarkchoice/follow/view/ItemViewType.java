/*
 * Four distinct int tags, 0 to 3, one for each row kind that a follow list tells apart.
 */
package com.alrivik.feature.quarkchoice.follow.view;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ItemViewType {
    public static final int FOLLOW_TITLE_ITEM = 0;
    public static final int UNFOLLOW_TITLE_ITEM = 1;
    public static final int ACCOUNT_ITEM = 2;
    public static final int TAIL_TIP_ITEM = 3;

    static {
        ReportUtil.addClassCallTime(1818206466);
    }
}
