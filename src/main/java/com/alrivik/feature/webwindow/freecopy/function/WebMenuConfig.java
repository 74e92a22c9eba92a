/*
 * Builds ordered lists of WebMenuData menu entries. Each entry is a static instance created when
 * the class initialises. It pairs a resource label with a numeric id and the stat name
 * WebMenuUtils derives from that id, and some entries also carry a UiAuto tag. getMenus returns
 * the base list of select-all then copy, and getScreenShotMenus and getSnapshotMenus each append
 * the screenshot entry to a fresh base list. A method whose surgeon id is supported returns the
 * cast result of surgeon$dispatch instead of running its own body.
 */
package com.alrivik.feature.webwindow.freecopy.function;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.webwindow.WebMenuUtils;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.automation.UiAuto;

import java.util.ArrayList;

public class WebMenuConfig {
    private static transient ISurgeon $surgeonFlag;
    public static final String SEND_TEXT_TO_PC_ENTRY = "longpress_text";
    public static final String SHARE_SEND_URL_TO_PC_ENTRY = "share_url";
    public static final String TOOLBOX_SEND_URL_TO_PC_ENTRY = "toolbox_url";

    static {
        ReportUtil.addClassCallTime(584261844);
    }

    private static ArrayList<WebMenuData> menuList;
    /**
     * Labels are read through ResHelper once, during class initialisation. The lists below
     * therefore hold these same instances, and their text does not follow later resource changes.
     */
    private static WebMenuData selectAllMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_free_copy_select_all), 40022, WebMenuUtils.getMenuStatName(40022));
    private static WebMenuData copyMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_free_copy_copy), 40001, WebMenuUtils.getMenuStatName(40001));
    private static WebMenuData searchMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_free_copy_search), 40004, WebMenuUtils.getMenuStatName(40004));
    /**
     * This entry and the translate entry use the four-argument constructor to add a UiAuto tag.
     */
    private static WebMenuData sendTextToPcMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_free_send_text_to_pc), 40031, WebMenuUtils.getMenuStatName(40031), UiAuto.Tag.CTX_MENU_SEND_TEXT_TO_PC);
    private static WebMenuData translateMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_free_translate), 40025, WebMenuUtils.getMenuStatName(40025), UiAuto.Tag.CTX_MENU_TRANSLATE);
    private static WebMenuData savePdfMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_save_pdf), 40029, WebMenuUtils.getMenuStatName(40029));
    private static WebMenuData saveTelleNorMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_save_cloud_note), 40030, WebMenuUtils.getMenuStatName(40030));
    private static WebMenuData openMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_free_copy_open), 40007, WebMenuUtils.getMenuStatName(40007));
    private static WebMenuData saveAsLongPicMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_websave_as_long_pic), 20110, WebMenuUtils.getMenuStatName(20110));
    private static WebMenuData saveAsPdfMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_websave_as_pdf), 20109, WebMenuUtils.getMenuStatName(20109));
    private static WebMenuData readModelMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_read_model), 20106, WebMenuUtils.getMenuStatName(20106));
    private static WebMenuData screenShotMenu = new WebMenuData(ResHelper.getString(R.string.context_menu_screen_shot), 20113, WebMenuUtils.getMenuStatName(20113));

    public static ArrayList<WebMenuData> getMenus(String adai, boolean enableScreenShot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ArrayList) surgeon.surgeon$dispatch("1", new Object[]{adai, enableScreenShot});
        }
        // The result is a new two-entry list: select-all first, then copy.
        return buildBaseMenus(enableScreenShot);
    }

    private static ArrayList<WebMenuData> buildBaseMenus(boolean enableScreenShot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ArrayList) surgeon.surgeon$dispatch("4", new Object[]{enableScreenShot});
        }
        // Each call creates a new list, so the methods that append to it never alter a list
        // another caller holds. The entries themselves are shared.
        ArrayList<WebMenuData> menu = new ArrayList<>();
        menu.add(selectAllMenu);
        menu.add(copyMenu);
        return menu;
    }

    /**
     * 划词菜单
     */
    public static ArrayList<WebMenuData> getScreenShotMenus(String adai, boolean enableScreenShot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ArrayList) surgeon.surgeon$dispatch("3", new Object[]{adai, enableScreenShot});
        }
        ArrayList<WebMenuData> menu = buildBaseMenus(enableScreenShot);
        // The screenshot entry goes last, giving select-all, copy, screenshot.
        menu.add(screenShotMenu);
        return menu;
    }

    /**
     * 截屏菜单
     */
    public static ArrayList<WebMenuData> getSnapshotMenus(String adai, boolean enableScreenShot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ArrayList) surgeon.surgeon$dispatch("2", new Object[]{adai, enableScreenShot});
        }
        // Builds the same three-entry list as getScreenShotMenus: select-all, copy, screenshot.
        ArrayList<WebMenuData> menu = buildBaseMenus(enableScreenShot);
        menu.add(screenShotMenu);
        return menu;
    }
}
