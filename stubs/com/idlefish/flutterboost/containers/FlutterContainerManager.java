// Stand-in for FlutterBoost's FlutterContainerManager (com.idlefish.flutterboost.containers): the open
// Flutter page containers, the last appeared on top.
package com.idlefish.flutterboost.containers;

import java.util.ArrayList;
import java.util.List;

/**
 * One list holds the open containers, last added or activated on top; re-adding one moves it up
 * rather than duplicating it.
 */
public class FlutterContainerManager {
    private static final FlutterContainerManager INSTANCE = new FlutterContainerManager();
    private final List<FlutterViewContainer> containers = new ArrayList<>();

    public static FlutterContainerManager instance() {
        return INSTANCE;
    }

    public synchronized void addContainer(FlutterViewContainer container) {
        containers.remove(container);
        containers.add(container);
    }

    public synchronized void activateContainer(FlutterViewContainer container) {
        addContainer(container);
    }

    public synchronized void removeContainer(FlutterViewContainer container) {
        containers.remove(container);
    }

    public synchronized FlutterViewContainer getTopContainer() {
        return containers.isEmpty() ? null : containers.get(containers.size() - 1);
    }

    public synchronized boolean isTopContainer(String uniqueId) {
        FlutterViewContainer top = getTopContainer();
        return top != null && top.getUniqueId().equals(uniqueId);
    }

    public synchronized int getContainerSize() {
        return containers.size();
    }
}
