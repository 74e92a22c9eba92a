/*
 * A stateless singleton for the launcher's normal mode that turns widget events into LauncherView
 * callbacks. onWidgetEvent drops events whose widget or info is null. It then sends event code 3
 * to onClick, 4 to onLongClick and 5 straight to the touch-down handler. onClick and onLongClick
 * pick the callback by the widget info's type.
 */
package com.alrivik.feature.navigation.view.state;

import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.PlusWidget;
import com.alrivik.feature.navigation.view.WidgetInfo;

/**
 * The launcher's normal mode: a click opens what the widget stands for (by its type: 0 a site,
 * 1 the plus, 3 a folder, 4 the recent sites, 5 the AI entry, 6 an AI tool, 7 a business
 * navigation); a long click starts the drag when drag and drop is on, else opens the editor.
 */
public class StateDefault extends State {

    /**
     * Built eagerly and shared by every caller; StateDefault declares no fields, so nothing
     * carries over between events.
     */
    private static final StateDefault INSTANCE = new StateDefault();

    public static StateDefault getInstance() {
        return INSTANCE;
    }

    @Override
    public void onWidgetEvent(LauncherView launcherView, AbstractWidget widget, int event, Object data) {
        // A null widget or a widget without info ends the event here, so the handlers below can
        // rely on a non-null info.
        WidgetInfo info = widget != null ? widget.getWidgetInfo() : null;
        if (info == null) {
            return;
        }
        // Any other event code is ignored, and the data argument is never read in this state.
        switch (event) {
            case 3:
                onClick(launcherView, widget, info);
                break;
            case 4:
                onLongClick(launcherView, widget, info);
                break;
            case 5:
                launcherView.onWidgetTouchDown(info, widget);
                break;
            default:
                break;
        }
    }

    private void onClick(LauncherView launcherView, AbstractWidget widget, WidgetInfo info) {
        switch (info.getType()) {
            case 1:
                // A type-1 info on a widget that is not a PlusWidget does nothing; the check keeps
                // the cast below from failing.
                if (widget instanceof PlusWidget) {
                    launcherView.onClickPlusWidget(info, (PlusWidget) widget, widget.getPosition());
                }
                break;
            case 3:
                launcherView.onFolderClicked(info, widget);
                break;
            case 4:
                launcherView.onRecentClicked(info, widget);
                break;
            case 5:
                launcherView.onAIWidgetClicked(info, widget);
                break;
            case 6:
                launcherView.onAIToolClicked(info, widget);
                break;
            case 7:
                launcherView.onEvoWidgetClicked(info, widget);
                break;
            // Types 0 and 2, and any type not listed, end here.
            default:
                launcherView.onWidgetClicked(info, widget);
                break;
        }
    }

    private void onLongClick(LauncherView launcherView, AbstractWidget widget, WidgetInfo info) {
        switch (info.getType()) {
            case 4:
                launcherView.onRecentLongClicked(info, widget);
                break;
            case 5:
                launcherView.onAIWidgetLongClicked(info, widget);
                break;
            case 6:
                launcherView.onAIToolLongClicked(info, widget);
                break;
            case 7:
                launcherView.onEvoWidgetLongClicked(info, widget);
                break;
            // Types 1 and 3 also fall here: a folder long-clicked with drag and drop on enters
            // drag mode with that widget, and with it off opens the editor callback.
            default:
                if (launcherView.isDragAndDropEnabled()) {
                    launcherView.switchToDragMode(widget);
                } else {
                    launcherView.onLongClickWidgetWhenDragAndDropDisabled(info, widget);
                }
                break;
        }
    }
}
