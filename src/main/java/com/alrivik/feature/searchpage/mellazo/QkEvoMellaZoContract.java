/*
 * Groups the View and Presenter interfaces of the MellaZo panel's MVP pair; the class itself only
 * registers with the code-tracking reporter. The view exposes showing, hiding, cancelling and
 * scrolling controls and two RecyclerViews. The presenter covers the panel lifecycle (before show,
 * show, before close, close, enter, leave), generation requests, the opening state and
 * default-display checks. Both sides have a showDefaultIfAllowed step that takes a delay and an
 * animation duration. The presenter is also told which web window sits behind the panel and what
 * its search action parameters are.
 */
package com.alrivik.feature.searchpage.mellazo;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class QkEvoMellaZoContract {

    static {
        ReportUtil.addClassCallTime(397177779);
    }

    /**
     * Extending IThemeChangeable lets theme changes be passed to the view through the same
     * contract.
     */
    public interface View extends MvpView, IThemeChangeable {


        /**
         * 通过点击展示
         */
        void showSelfByClick();

        /**
         * 点击取消按钮取消
         */
        void cancelByClick();

        /**
         * 获取工具Id
         */
        String getToolId();


        /**
         * 是否可以展示
         */
        boolean canShowDefault();

        /**
         * 内容页滚动到顶部
         */
        void contentSwipeToTop();

        /**
         * 发生ai视图的显示变化
         */
        void onAiViewShowingChange();

        /**
         * 隐藏自己
         */
        void hideSelf(boolean cancelJs, long delay, long animationDuration);

        /**
         * 默认检测要不要展示
         */
        void showDefaultIfAllowed(boolean byClick, boolean autoCheckBelAutoPush, long delay, long animationDuration);

        /**
         * The RecyclerViews are returned by reference, so callers work on the view's own
         * instances.
         */
        RecyclerView getClarityRv();

        RecyclerView getFeatureRv();
    }

    /**
     * onThemeChanged has an empty default, so implementations override it only when they need to
     * react to a theme change.
     */
    public interface Presenter extends MvpPresenter {

        /**
         * 展示前
         */
        void onViewShowBefore();

        /**
         * 展示之后
         */
        void onViewShow(boolean enterChanged);

        /**
         * 关闭前
         */
        void onViewCloseBefore(boolean activeClose);


        /**
         * 关闭调用
         */
        void onViewClose();


        /**
         * 生成 如果可以的话
         */
        boolean generate(String generator, SearchExtra searchExtra, int searchType, boolean byInput);

        /**
         * 主动ui关闭
         */
        void cancel();

        /**
         * 关闭所有的弹框
         */
        void dismissPopWindow();

        /**
         * 是否还在展开中
         */
        boolean isOpening();

        /**
         * 设置是否正在展开
         */
        void setOpening(boolean opening);


        /**
         * 主动显示
         */
        void show();

        /**
         * 是否展示默认
         */
        boolean shouldShowDefault();

        /**
         * 检测并按需展示默认内容
         */
        void showDefaultIfAllowed(boolean force, boolean needAutoCheckBefAutoPush, long delay,
                                  long animationDuration);

        /**
         * 进入
         */
        void onEnter();

        /**
         * 离开
         */
        void onLeave();

        /**
         * 获取正在展示的url
         */
        void obtainBehindWebWindowUrl(AbsWindow window, SearchPageController.SearchActionParam searchActionParam);

        /**
         * 主题变化回调
         */
        default void onThemeChanged() {

        }

        /**
         * 跳转到历史H5
         */
        void jumpToHistoryH5(boolean isShowToast);
    }
}
