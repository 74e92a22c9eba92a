/*
 * Drives a paged dialog built from CMS float-window data. emit creates a BigFloatDialog, shows the
 * first item and records an exposure; button clicks then move to the next item, open a deeplink,
 * or close. The view field also serves as the "showing" flag: it is set in emit and cleared only
 * in onDismiss, so emit refuses a second dialog until then. cmsData is kept after dismissal and is
 * read by click tracking, which reports the page index and a button type of close, next or link.
 */
package com.alrivik.newfeature;

import android.content.Context;
import android.text.TextUtils;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.upgrade.data.UpgradeIntroduction;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.newfeature.data.BigFloatPageDataWrapper;
import com.alrivik.newfeature.data.CmsBigFloatWindowData;
import com.alrivik.newfeature.view.BigFloatDialog;
import com.alrivik.services.cms.stat.CmsUTStatHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

public class BigFloatWindowPresenter implements Contract.IPresenter {
    private Contract.IVew view;
    private CmsBigFloatWindowData cmsData;


    @Override
    public boolean emit(Context context, CmsBigFloatWindowData cmsData) {
        // With no items, nothing is shown and false is returned.
        if (cmsData == null || cmsData.getItems() == null || cmsData.getItems().isEmpty()) {
            return false;
        }
        if (!ThreadManager.isMainThread()) {
            Should.fail();
        }
        if (view != null) {
            // A dialog from an earlier emit is still attached, so this data is ignored.
            return false;
        }

        view = new BigFloatDialog(context);
        this.cmsData = cmsData;
        // Pages are zero-based; page 0 is the first item.
        view.updateData(0, new BigFloatPageDataWrapper(this.cmsData.getItems().get(0)));
        view.setPresenter(this);
        view.show();
        trackExpose(cmsData);
        return true;
    }

    private boolean showNextPage(int currentPage) {
        if (cmsData != null && cmsData.getItems() != null) {
            // With 3 items, page 0 or 1 advances to page 1 or 2; page 2 fails the check and
            // returns false, so the caller closes the dialog.
            if (currentPage < cmsData.getItems().size() - 1) {
                final int nextPage = currentPage + 1;
                BigFloatPageDataWrapper next = new BigFloatPageDataWrapper(cmsData.getItems().get(nextPage));
                view.updateData(nextPage, next);
                return true;
            }
        }
        return false;
    }

    private void handleButtonAction(int page, final String deeplink) {
        // Without data or a view there is nothing to act on, so the dialog is dismissed and no
        // click is tracked.
        if (cmsData == null || cmsData.getItems() == null || view == null) {
            doDismiss();
            return;
        }
        // The deeplink doubles as a command: the literal values close and next are handled here,
        // any other non-empty value is loaded as a URL, and an empty or null value closes the
        // dialog.
        if (TextUtils.equals(deeplink, "close")) {
            doDismiss();
            trackButtonClick(page, "close");
        } else if (TextUtils.equals(deeplink, "next")) {
            // Pressing next on the last page is recorded as a close in the stats.
            if (!showNextPage(page)) {
                doDismiss();
                trackButtonClick(page, "close");
            } else {
                trackButtonClick(page, "next");
            }
        } else if (!TextUtils.isEmpty(deeplink)) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = deeplink;
            // The link is sent as a LOAD_URL message before the dialog is dismissed.
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
            doDismiss();
            trackButtonClick(page, "link");
        } else {
            doDismiss();
            trackButtonClick(page, "close");
        }
    }

    private void trackButtonClick(int page, String button) {
        // The page is recorded as its zero-based index, so the first page becomes 0.
        HashMap<String, String> stringStringHashMap = new HashMap<>(8);
        stringStringHashMap.put("button_type", button);
        stringStringHashMap.put("big_float_window_page", String.valueOf(page));
        CmsUTStatHelper.statClick(UtControlEvent.create("Page_home_default", "instruction_card_button",
                Spm.ofControl("8937521", "instruction_card", "button")),
                CmsUTStatHelper.UTStatInfo.create("cms_big_float_window", cmsData), stringStringHashMap);
    }

    private void trackExpose(CmsBigFloatWindowData data) {
        CmsUTStatHelper.statExposure(UtControlEvent.create("Page_home_default", "instruction_card_button",
                Spm.ofControl("8937521", "instruction_card", "button")),
                CmsUTStatHelper.UTStatInfo.create("cms_big_float_window", data), null);
    }

    @Override
    public void onLeftButtonClick(int currentPage, BigFloatPageDataWrapper data) {
        if (data == null) {
            return;
        }
        handleButtonAction(currentPage, data.getLeft_button_deeplink());
    }

    @Override
    public void onRightButtonClick(int currentPage, BigFloatPageDataWrapper data) {
        if (data == null) {
            return;
        }
        handleButtonAction(currentPage, data.getRight_button_deeplink());
    }

    @Override
    public void onCloseClick(int currentPage) {
        // Unlike the button actions, the close icon records the click before dismissing.
        trackButtonClick(currentPage, "close");
        doDismiss();
    }

    @Override
    public void onDismiss() {
        view = null;
    }

    @Override
    public void doDismiss() {
        // This only asks the view to dismiss; view stays set until onDismiss is called.
        if (view != null) {
            view.dismiss();
        }
    }
}
