/*
 * Defines an empty MVP view marker and a PDF viewer presenter that also handles theme changes. Its
 * methods open or reopen the viewer from an Intent and exit it. They also receive lifecycle calls,
 * activity results, notifications and requests to show a clickable toast.
 */
package com.alrivik.office.pdf;

import android.content.Intent;
import android.os.Message;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class PDFViewerContract {
    static {
        ReportUtil.addClassCallTime(64129596);
    }

    public interface View extends MvpView {
    }

    public interface Presenter extends MvpPresenter, IThemeChangeable {

        void openPDFViewer(final Intent intent, boolean reopen);

        void exit(boolean force);

        void onResume();

        void onPause();

        void onStop();

        boolean isWindowOnTop();

        void showClickableToast(final String toast, final String tag, final String actionCallback, final String action, int duration);

        void onNotification(final int msgId, final Message message);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
