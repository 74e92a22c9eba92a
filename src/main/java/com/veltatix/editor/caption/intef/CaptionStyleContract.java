/*
 * Declares an empty caption style view and a presenter bound to it; neither adds members beyond
 * the base MVP types.
 */
package com.veltatix.editor.caption.intef;

import com.veltatix.editor.common.mvp.IBaseView;
import com.veltatix.editor.common.mvp.Presenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface CaptionStyleContract {
    interface CaptionView extends IBaseView {
    }

    abstract class CaptionPresenter extends Presenter<CaptionView> {
        static {
            ReportUtil.addClassCallTime(529308121);
        }
    }
}
