/*
 * Contract for an AI tool panel on the search page: a tool identity taken from its config, a
 * showing listener, two ways to show (automatic when the policy allows, or by click) and two ways
 * to close (instant or by click), plus theme changes.
 */
package com.alrivik.feature.searchpage.ai.view;

import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchpage.ai.listener.OnAiViewShowingListener;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.ui.prodialog.IThemeChangeable;

public interface IAiFuncView extends MvpView, IThemeChangeable {

    /** 获取此AI工具的标识*/
    default String getToolId() {
        // Throws NullPointerException unless getAiConfig is overridden to return a config, since
        // the default below returns null.
        return getAiConfig().getKey();
    }

    default QkEvoSearchAiConfig getAiConfig() {
        return null;
    }

    void setOnShowingListener(OnAiViewShowingListener listener);

    void showDefaultIfAllowed();

    void showSelfByClick();

    /** 当前的展示策略是否允许展示 */
    boolean canShowDefault();

    /** 点击自动收起 */
    void cancelByClick();


    void hideSelf();

}
