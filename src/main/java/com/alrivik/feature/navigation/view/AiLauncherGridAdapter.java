/*
 * Adapts the launcher grid for AI tool entries. On each data refresh, the widget list is trimmed
 * by one entry. If AI tool navigation is off or has no CMS widgets, the list is then emptied and
 * the clear listener is told. getView resets the lottie of a recycled AI tool cell before it is
 * rebound to an item with a different bizId.
 */
package com.alrivik.feature.navigation.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alrivik.feature.homepage.operation.ainavilottie.HomeAiToolOperationManager;
import com.alrivik.feature.navigation.LauncherContract;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AiLauncherGridAdapter extends LauncherGridAdapter {

    private OnClearWidgetsListener mClearWidgetsListener;

    private LauncherContract.View mView;

    public AiLauncherGridAdapter(int columnCount, LauncherContract.View view) {
        super(columnCount);
        mView = view;
    }

    @Override
    protected List<WidgetInfo> configRecentAndPlusWidget(List<WidgetInfo> widgetInfos) {
        if (null == widgetInfos) {
            widgetInfos = new ArrayList<>();
        }

        // 从末尾开始移除第一个类型不为6的Widget
        for (int i = widgetInfos.size() - 1; i >= 0; i--) {
            WidgetInfo widgetInfo = widgetInfos.get(i);
            if (widgetInfo.getType() != 6) {
                // At most one widget is removed per call, the last one whose type is not 6. For
                // example, types [6, 3, 6] lose the 3 at index 1 and keep both 6 entries.
                widgetInfos.remove(i);
                break;
            }
        }

        ArrayList<WidgetInfo> aiToolWidgets = HomepageAiToolCmsModel.getInstance().getHomeWidgets();
        // && binds tighter than ||. The list comes back as is when the feature is enabled with
        // non-empty CMS widgets, or when the list is already empty; otherwise it is cleared.
        if (NaviHelper.isAiToolNavigationEnabled()
                && !CollectionUtil.isEmpty(aiToolWidgets)
                || CollectionUtil.isEmpty(widgetInfos)) {
            return widgetInfos;
        }

        // Clearing in place also empties mWidgetInfos, because notifyWidgetDataSetChange passes
        // that same list in whenever it is non-null.
        widgetInfos.clear();
        if (mClearWidgetsListener != null) {
            mClearWidgetsListener.onClearWidgets();
        }

        return widgetInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractWidget item = (AbstractWidget) convertView;
        // convertView is a reused cell. If its old bizId differs from the item at this position,
        // its lottie is stopped before super rebinds it, and the view resets the large lottie for
        // the old bizId.
        if (item instanceof AiToolWidget){
            WidgetInfo widgetInfo = mWidgetInfos.get(position);
            if (widgetInfo != null && item.getWidgetInfo() != null
                    && !TextUtils.equals(widgetInfo.getBizId(), item.getWidgetInfo().getBizId())){
                ((AiToolWidget) item).resetLottie();
                if (mView != null){
                    mView.resetAiToolLargeLottie(item.getWidgetInfo().getBizId());
                }
            }
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public void notifyWidgetDataSetChange() {
        NavigationWidget.log("LauncherGridAdapter#notifyWidgetDataSetChange", 0, "");
        // The list is filtered before notifyDataSetChanged, so the grid redraws from the trimmed
        // list.
        mWidgetInfos = configRecentAndPlusWidget(mWidgetInfos);
        notifyDataSetChanged();
        HomeAiToolOperationManager.getInstance().init();
    }

    public void setClearWidgetsListener(OnClearWidgetsListener clearWidgetsListener) {
        mClearWidgetsListener = clearWidgetsListener;
    }

    interface OnClearWidgetsListener {
        void onClearWidgets();
    }
}
