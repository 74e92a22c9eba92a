/*
 * Pairs a presenter with a view for the paged float dialog: the presenter starts the dialog
 * through emit and learns it has ended through onDismiss, while the view receives pages, shows
 * itself and dismisses.
 */
package com.alrivik.newfeature;

import android.content.Context;

import com.alrivik.feature.upgrade.dialog.view.UpgradePage;
import com.alrivik.newfeature.data.BigFloatPageDataWrapper;
import com.alrivik.newfeature.data.CmsBigFloatWindowData;

public class Contract {

    public interface IPresenter extends UpgradePage.PageEventListener<BigFloatPageDataWrapper> {
        boolean emit(Context mContext, CmsBigFloatWindowData data);
        void onDismiss();
    }

    public interface IVew {
        void setPresenter(IPresenter presenter);
        void updateData(int page, BigFloatPageDataWrapper data);
        void show();
        void dismiss();
    }

}
