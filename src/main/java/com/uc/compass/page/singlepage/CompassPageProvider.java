/*
 * Finds the CompassPage that contains a view, using CommonUtil.findParent, and exposes either that
 * page or its top bar.
 */
package com.uc.compass.page.singlepage;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.page.CompassPage;

public class CompassPageProvider {

    static {
        ReportUtil.addClassCallTime(1179017213);
    }

    public static CompassPage getCompassPage(View view){
        CompassPage page = CommonUtil.findParent(view, CompassPage.class);
        return page != null ? page : null;
    }
    /**
     * Returns null when no enclosing CompassPage is found; otherwise it returns whatever getTopBar
     * returns.
     */
    public static BaseCompassBarView getTitleBar(View view){
        CompassPage page = CommonUtil.findParent(view, CompassPage.class);
        return page != null ? page.getTopBar() : null;
    }

}
