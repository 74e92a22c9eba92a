/*
 * Shows an UpgradePage of BigFloatPageDataWrapper items inside a BaseProDialog and acts as the
 * view in Contract. The constructor calls init, which creates the page and adds it as a new row,
 * so the page exists before setPresenter or updateData can run. setPresenter gives the presenter
 * to the page as its listener and also keeps it. dismiss then notifies that presenter after the
 * dialog itself has been dismissed.
 */
package com.alrivik.newfeature.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.upgrade.dialog.view.UpgradePage;
import com.alrivik.newfeature.Contract;
import com.alrivik.newfeature.data.BigFloatPageDataWrapper;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;

public class BigFloatDialog extends BaseProDialog implements Contract.IVew {
    /**
     * When InstrumentAPI.support accepts a method's key for this flag, that method passes its
     * arguments to surgeon$dispatch and returns without running its own body. Nothing in this
     * class assigns the flag.
     */
    private static transient ISurgeon $surgeonFlag;

    private UpgradePage<BigFloatPageDataWrapper> page;
    private Contract.IPresenter presenter;

    static {
        ReportUtil.addClassCallTime(237889947);
        ReportUtil.addClassCallTime(1248296357);
    }

    public BigFloatDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The page is built in the constructor, so setPresenter and updateData can use it without
        // a null check. Width is MATCH_PARENT, and the height is 478dp converted to pixels.
        page = new UpgradePage<>(getContext());
        addNewRow().addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(getContext(), 478.0F)));
    }

    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.dismiss();
        // The null check lets the dialog be dismissed before setPresenter was called. onDismiss
        // runs only after the base dismiss has finished.
        if (presenter != null) presenter.onDismiss();
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onThemeChange();
    }

    @Override
    public void setPresenter(Contract.IPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, presenter});
            return;
        }
        page.setListener(presenter);
        this.presenter = presenter;
    }

    @Override
    public void updateData(int pageIndex, BigFloatPageDataWrapper data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pageIndex, data});
            return;
        }
        // Index and data go to the page unchanged, with no range check here.
        page.updateData(pageIndex, data);
    }
}
