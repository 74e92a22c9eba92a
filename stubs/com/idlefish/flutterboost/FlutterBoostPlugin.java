// Stand-in for FlutterBoost's plugin (com.idlefish.flutterboost): the native side of the page stack. A
// container's life (created, appeared, disappeared, destroyed) is kept in FlutterContainerManager. With
// the real engine, each appearance pushes the page's route in Dart and a back press pops the Dart route
// (the Dart side closes the container when no route is left); no Dart runs here, so an appearance's
// callback runs at once and a back press closes the top container.
package com.idlefish.flutterboost;

import com.idlefish.flutterboost.containers.FlutterContainerManager;
import com.idlefish.flutterboost.containers.FlutterViewContainer;

public class FlutterBoostPlugin {
    public void onContainerCreated(FlutterViewContainer container) {
        FlutterContainerManager.instance().addContainer(container);
    }

    public void onContainerAppeared(FlutterViewContainer container, Runnable onPushRouteComplete) {
        FlutterContainerManager.instance().activateContainer(container);
        if (onPushRouteComplete != null) {
            onPushRouteComplete.run();
        }
    }

    public void onContainerDisappeared(FlutterViewContainer container) {
    }

    public void onContainerDestroyed(FlutterViewContainer container) {
        FlutterContainerManager.instance().removeContainer(container);
    }

    public void onBackPressed() {
        FlutterViewContainer top = FlutterContainerManager.instance().getTopContainer();
        if (top != null) {
            top.finishContainer(null);
        }
    }

    public void onForeground() {
    }

    public void onBackground() {
    }
}
