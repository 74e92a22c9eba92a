package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of a navigation widget by its type: 1 the plus, 3 a folder, 4 and 5 the recent
 * sites and AI entry, 6 an AI tool, 7 a business navigation, any other a site.
 */
public class WidgetFactory {

    private final Context mContext;
    private final AbstractWidgetCallbacks mCallbacks;

    public WidgetFactory(Context context, AbstractWidgetCallbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public View createWidget(WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return null;
        }
        switch (widgetInfo.getType()) {
            case 1:
                return new PlusWidget(mContext, mCallbacks, widgetInfo);
            case 3:
                return new FolderWidget(mContext, mCallbacks, widgetInfo);
            case 4:
            case 5:
                return new RecentWidget(mContext, mCallbacks, widgetInfo);
            case 6:
                return new AiToolWidget(mContext, mCallbacks, widgetInfo);
            case 7:
                return new EvoNavigationWidget(mContext, mCallbacks, widgetInfo);
            default:
                return new NavigationWidget(mContext, mCallbacks, widgetInfo);
        }
    }
}
