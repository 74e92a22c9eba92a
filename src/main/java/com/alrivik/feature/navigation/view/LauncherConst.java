/*
 * Shared ratios and action codes for grid drag handling: how much two widgets must overlap to
 * reorder or to form a folder, and which action results.
 */
package com.alrivik.feature.navigation.view;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LauncherConst {
    //相交时重新排列的比例值
    public static final float REORDER_INTERSECT_SIZE_RADIO = 0.35f;
    //两个widget X轴相交大于80%时创建文件夹的比例值
    public static final float INTERSECT_X_CREATE_FOLDER_RADIO = 0.8f;
    //创建文件夹的比例值
    public static final float FOLDER_CREATION_INTERSECT_SIZE_RADIO = 0.48f;
    /**
     * Action codes: 0 means nothing happens, 1 inserts, and 2 merges.
     */
    public static final int GRID_ACTION_INSERT = 1;
    public static final int GRID_ACTION_MERGE = 2;
    public static final int GRID_ACTION_NONE = 0;

    static {
        ReportUtil.addClassCallTime(1118578838);
    }
}
