/*
 * Defines an empty MVP view marker and a presenter that adds theme-change handling to MvpPresenter
 * and installs the PDF viewer module from an Intent.
 */
package com.alrivik.office.pdf;

import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class PDFViewerInstallContract {
    static {
        ReportUtil.addClassCallTime(426134521);
    }

    public interface View extends MvpView {
    }

    public interface Presenter extends MvpPresenter, IThemeChangeable {

        void installModule(final Intent intent);
    }
}
